package io.openim.android.ouicore.utils

import android.os.SystemClock

import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import kotlin.jvm.JvmStatic

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

import org.json.JSONObject

/**
 * Probe each host: GET https://{host}/openChat/health
 * Only body JSON with {"status":"ok"} counts as reachable.
 * Faster successful probes come first. If none returns status=ok, keep original order.
 */
object RemoteApiHostHealthRanker {

    /**
     * Appended to the normalized host in probe, so every probe targets this path over https.
     */
    const val OPEN_CHAT_HEALTH_PATH = "/openChat/health"

    /**
     * Created on first use and shared by all probes; the 3 s connect and 5 s read limits bound how
     * long a single probe can block a pool thread.
     */
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(3, TimeUnit.SECONDS)
            .readTimeout(5, TimeUnit.SECONDS)
            .writeTimeout(5, TimeUnit.SECONDS)
            .build()
    }

    @JvmStatic
    fun rankByHealthLatency(hosts: List<String>): List<String> {
        // Zero or one host needs no ordering, so the list is returned without probing or creating
        // a pool.
        if (hosts.isEmpty() || hosts.size == 1) return hosts
        // At most 8 threads run probes at once; with 20 hosts, 8 probe in parallel and the rest
        // queue.
        val pool = Executors.newFixedThreadPool(minOf(8, maxOf(1, hosts.size)))
        return try {
            val futures = hosts.map { h -> pool.submit(Callable { probe(h) }) }
            // Futures are awaited in input order, each up to 12 s; a timeout or probe failure
            // throws into the catch below, which returns the original list.
            val results = futures.map { it.get(12, TimeUnit.SECONDS) }
            val ok = results.filter { it.healthy }
            val bad = results.filter { !it.healthy }
            val okSorted = ok.sortedBy { it.latencyMs }
            // Unhealthy hosts keep their input order; indexOf finds the first match, so duplicate
            // hosts share a position.
            val badSorted = bad.sortedBy { hosts.indexOf(it.host) }
            val out = (okSorted + badSorted).map { it.host }
            // Example: hosts [a, b, c] with b ok at 80 ms, c ok at 40 ms and a failing give [c, b,
            // a]; if none is ok, [a, b, c] is returned.
            val ranked = if (okSorted.isEmpty()) {
                L.w("RemoteHost", "health: no host returned status=ok, keep original order")
                hosts
            } else {
                out
            }
            L.i("RemoteHost", "health: ranked (status=ok, faster first) -> $ranked")
            ranked
        } catch (e: Exception) {
            L.w("RemoteHost", "health: ranking failed, use original list: ${e.message}")
            hosts
        } finally {
            // Runs on every path; shutdown lets any queued or running probes finish but accepts no
            // new ones.
            pool.shutdown()
        }
    }

    private data class HealthProbeResult(
        val host: String,
        val healthy: Boolean,
        val latencyMs: Long,
    )

    private fun probe(host: String): HealthProbeResult {
        val trimmed = host.trim().trimEnd('.')
        if (trimmed.isEmpty()) return HealthProbeResult(host, false, Long.MAX_VALUE)
        val domainPort = trimmed
            .removePrefix("https://")
            .removePrefix("http://")
            .substringBefore('/')
        val url: HttpUrl = try {
            "https://$domainPort$OPEN_CHAT_HEALTH_PATH".toHttpUrl()
        } catch (e: Exception) {
            L.d("RemoteHost", "health: bad host string host=$host err=${e.message}")
            return HealthProbeResult(host, false, Long.MAX_VALUE)
        }
        /**
         * The elapsed time covers the connection and the response headers, but not reading the
         * body.
         */
        val start = SystemClock.elapsedRealtime()
        return try {
            val request = Request.Builder()
                .url(url)
                .get()
                .build()
            client.newCall(request).execute().use { resp ->
                val elapsed = SystemClock.elapsedRealtime() - start
                if (!resp.isSuccessful) {
                    L.d("RemoteHost", "health: $url -> HTTP ${resp.code} ${elapsed}ms")
                    return HealthProbeResult(host, false, elapsed)
                }
                // The body is read inside use, so the response is closed on every path.
                val bodyText = resp.body?.string().orEmpty()
                val healthy = isHealthStatusOk(bodyText)
                L.d("RemoteHost", "health: $url -> ok=$healthy ${elapsed}ms")
                HealthProbeResult(host, healthy, elapsed)
            }
        } catch (e: Exception) {
            L.d("RemoteHost", "health: $url err=${e.javaClass.simpleName} ${e.message}")
            HealthProbeResult(host, false, Long.MAX_VALUE)
        }
    }

    private fun isHealthStatusOk(body: String): Boolean {
        return try {
            // A body that is not a JSON object, or that has no "status" field, counts as
            // unhealthy.
            JSONObject(body.trim()).optString("status") == "ok"
        } catch (_: Exception) {
            false
        }
    }
}
