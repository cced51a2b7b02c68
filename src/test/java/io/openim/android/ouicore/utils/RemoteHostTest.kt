/*
 * Runs the app's config fetch against backends served in the test process. HostBackend.main serves
 * the remote host list and the config, and extra Backend instances can be marked down. One test
 * checks that the listed host becomes the API host and that its config is read. The other ranks a
 * healthy host first, then takes hosts down one by one. The API host moves to the other listed
 * host and finally back to the main host, with no override left.
 */
package io.openim.android.ouicore.utils

import com.telrotro.app.ShyApplication
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.backend.Backend
import stubs.host.HostBackend

/** The app takes its API host from the remote host list served on this machine, and fails over along it. */
@RunWith(RobolectricTestRunner::class)
class RemoteHostTest {
    /**
     * Cast because the fetch with host fallback is defined on ShyApplication.
     */
    private val app = RuntimeEnvironment.getApplication() as ShyApplication
    private val main = HostBackend.main

    @Test
    fun startReadsConfigFromTheListedHost() {
        main.config["gf_user_id"] = JsonPrimitive("u20000")
        val config = runBlocking { app.fetchAppConfigWithRemoteHostFallback() }
        assertEquals(main.host, AppEndpointHosts.effectiveApiHost)
        assertEquals("u20000", config.gf_user_id)
    }

    @Test
    fun failsOverToTheNextHostThenToTheBuildTimeHost() {
        val a = Backend(cert = HostBackend.cert)
        val b = Backend(cert = HostBackend.cert).apply { down = Backend.Down.UNAVAILABLE }
        main.hostList = listOf(b.host, a.host)
        // The release host points at the main backend, so bootstrapping reads its host list and
        // the last fallback lands on it.
        AppEndpointHosts.releaseHost = main.host
        ApiGatewayHostSwitcher.bootstrapReleaseHost()
        assertEquals(a.host, AppEndpointHosts.effectiveApiHost) // the healthy host ranks first

        // a now drops connections and b recovers, so the next fetch has to move off a.
        a.down = Backend.Down.DROP
        b.down = null
        runBlocking { app.fetchAppConfigWithRemoteHostFallback() }
        assertEquals(b.host, AppEndpointHosts.effectiveApiHost)

        // With both listed hosts dropping, nothing in the list is left to fail over to.
        b.down = Backend.Down.DROP
        runBlocking { app.fetchAppConfigWithRemoteHostFallback() }
        // Once every listed host fails, the override is cleared and the effective host is the
        // release host again.
        assertNull(AppEndpointHosts.overrideHost)
        assertEquals(main.host, AppEndpointHosts.effectiveApiHost)
        a.close(); b.close()
    }
}
