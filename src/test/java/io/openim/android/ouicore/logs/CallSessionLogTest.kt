/*
 * Checks what CallSessionLog logs for a service URL (scheme, host, port and lengths only), for a
 * token (its length only) and for an empty room id (null).
 */
package io.openim.android.ouicore.logs

import org.junit.Assert.assertEquals
import org.junit.Test

class CallSessionLogTest {
    @Test
    fun serviceUrlAndTokenAreLoggedWithoutTheirSecrets() {
        assertEquals("scheme=wss host=127.0.0.1 port=7880 pathLen=4 fullLen=40",
            CallSessionLog.redactServiceUrlForLog("wss://127.0.0.1:7880/rtc?token=abcdefghi"))
        assertEquals("len=5", CallSessionLog.redactTokenLen("abcde"))
        assertEquals("null", CallSessionLog.safeRoomId(""))
    }
}
