package io.openim.android.ouicore.utils

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.Backend
import stubs.host.HostBackend

@RunWith(RobolectricTestRunner::class)
class RemoteApiHostHealthRankerTest {
    @Test
    fun healthyHostIsRankedBeforeAnUnhealthyOne() {
        val down = Backend(cert = HostBackend.cert).apply { this.down = Backend.Down.UNAVAILABLE }
        val up = Backend(cert = HostBackend.cert)
        assertEquals(listOf(up.host, down.host), RemoteApiHostHealthRanker.rankByHealthLatency(listOf(down.host, up.host)))
        down.close(); up.close()
    }
}
