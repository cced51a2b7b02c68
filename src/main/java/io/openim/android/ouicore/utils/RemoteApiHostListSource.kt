/*
 * Holds the two host-list URLs. installFromApp must run before RemoteApiHostFetcher reads them;
 * until then both are empty and the fetch returns no hosts.
 */
package io.openim.android.ouicore.utils

import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * Where the remote API host list is read: the primary URL, then the fallback. The system property
 * [LOCAL_URL_PROPERTY], when set at start, replaces both (a host list served on this machine) and
 * makes that machine the build-time host as well.
 */
object RemoteApiHostListSource {
    const val LOCAL_URL_PROPERTY = "app.hostListUrl"

    var defaultTxtUrl: String = ""
        private set
    var fallbackTxtUrl: String = ""
        private set

    @JvmStatic
    fun installFromApp(defaultTxtUrl: String, fallbackTxtUrl: String) {
        val local = System.getProperty(LOCAL_URL_PROPERTY)
        this.defaultTxtUrl = local ?: defaultTxtUrl
        this.fallbackTxtUrl = local ?: fallbackTxtUrl
        local?.toHttpUrl()?.let {
            AppEndpointHosts.debugHost = "${it.host}:${it.port}"
            AppEndpointHosts.releaseHost = AppEndpointHosts.debugHost
        }
    }
}
