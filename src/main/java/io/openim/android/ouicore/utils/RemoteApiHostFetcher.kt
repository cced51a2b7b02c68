/*
 * Downloads the host list from the configured URLs in order and returns the first non-empty list,
 * cleaned and then ranked by RemoteApiHostHealthRanker.
 */
package io.openim.android.ouicore.utils

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request

/** Reads the remote host list (one host a line) and orders it by health. */
object RemoteApiHostFetcher {
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder().connectTimeout(3, TimeUnit.SECONDS).readTimeout(5, TimeUnit.SECONDS).build()
    }

    @JvmStatic
    fun fetchPlainTextHosts(): List<String> {
        // distinct drops the fallback when it equals the primary, as it does when the local
        // property set both, and blank URLs are skipped. An error response gives null and moves on
        // without a log, while a thrown failure is logged first. execute blocks, so this must run
        // off the main thread.
        for (url in listOf(RemoteApiHostListSource.defaultTxtUrl, RemoteApiHostListSource.fallbackTxtUrl).distinct()) {
            if (url.isBlank()) continue
            val text = runCatching {
                client.newCall(Request.Builder().url(url).build()).execute().use { if (it.isSuccessful) it.body?.string() else null }
            }.onFailure { L.w("RemoteHost", "fetch $url failed: ${it.message}") }.getOrNull() ?: continue
            // Blank lines and lines starting with "#" are dropped, and " host1 " and "host1"
            // become one entry.
            val hosts = text.lines().map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }.distinct()
            if (hosts.isNotEmpty()) return RemoteApiHostHealthRanker.rankByHealthLatency(hosts)
        }
        return emptyList()
    }
}
