/*
 * Parses red packet JSON with Gson and checks isBondPacket. A type of 2 under either field
 * spelling makes a bond packet, and so does a bizType of BOND. A plain type of 2 with another
 * bizType does not.
 */
package io.openim.android.ouicore.entity

import com.google.gson.Gson
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class RedPacketMsgBeanTest {
    private fun parse(json: String) = Gson().fromJson(json, RedPacketMsgBean::class.java)

    @Test
    fun eitherTypeSpellingOrTheBondBizTypeMakesABondPacket() {
        assertTrue(parse("""{"red_packet_type":2}""").isBondPacket())
        assertTrue(parse("""{"redPacketType":2}""").isBondPacket())
        assertTrue(parse("""{"bizType":"BOND","type":3}""").isBondPacket())
        assertFalse(parse("""{"bizType":"red","type":2,"allAmount":10}""").isBondPacket())
    }
}
