/*
 * Retries a failed OkHttp call on other API gateways when the error looks like a network failure
 * on a device that is online. intercept catches the first IOException and asks
 * ApiGatewayHostSwitcher for the next candidate from the remote TXT list. It then points
 * NetConfig.host at the new auth URL, moves the request onto that gateway and retries. This
 * repeats until a retry succeeds, the switcher has no more candidates, or the error no longer
 * qualifies.
 */
package com.telrotro.shybase.interceptor

import android.os.Looper
import com.drake.net.NetConfig
import com.drake.net.utils.isNetworking
import io.openim.android.ouicore.utils.ApiGatewayHostSwitcher
import io.openim.android.ouicore.utils.AppEndpointHosts
import io.openim.android.ouicore.utils.AppEndpoints
import io.openim.android.ouicore.utils.L
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * 域名切换拦截器：按远程 TXT 拉取的候选列表逐个切换。
 * 触发条件：未使用调试网关、设备有网（[isNetworking]）且异常带有非空 message/cause 文本（不含“无网络”）。
 */
class DomainSwitchInterceptor : Interceptor {

    companion object {
        private const val HEADER_DOMAIN_RETRY = "X-Api-Domain-Retry"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // A request that already carries the retry header is passed straight on, with no catch or
        // switching, so a rebuilt request that reaches this interceptor again cannot start a
        // nested switch round.
        if (request.header(HEADER_DOMAIN_RETRY) != null) {
            return chain.proceed(request)
        }
        return try {
            chain.proceed(request)
        } catch (e: IOException) {
            var lastError = e
            if (!shouldTriggerDomainSwitch(lastError)) {
                logDomainSwitchNotTriggered(request, lastError)
                throw lastError
            }
            L.w(
                "RemoteHost",
                "DomainSwitch: initial failure ${lastError.javaClass.simpleName} url=${request.url} msg=${lastError.message} causeMsg=${lastError.cause?.message}"
            )
            var attempt = 0
            // The condition is checked again after each failed retry. If a retry fails with a
            // blank message and a blank cause, the loop ends and that newer error is thrown.
            while (shouldTriggerDomainSwitch(lastError)) {
                // A false result means no candidate was switched to. The most recent error is
                // thrown then, not the original one.
                if (!trySwitchFromRemoteTxtOnIo()) {
                    L.w(
                        "RemoteHost",
                        "DomainSwitch: no more switch candidates, propagate last error"
                    )
                    throw lastError
                }
                attempt++
                NetConfig.host = AppEndpoints.getAppAuthUrl()
                // The rebuilt request keeps its method, headers and body. Only scheme, host and
                // port change, and the retry marker is added.
                val newRequest = request.newBuilder()
                    .url(newUrlWithCurrentGateway(request))
                    .header(HEADER_DOMAIN_RETRY, "1")
                    .build()
                L.i(
                    "RemoteHost",
                    "DomainSwitch: retry#$attempt newBase=${AppEndpoints.getAppAuthUrl()} requestUrl=${newRequest.url}"
                )
                try {
                    val response = chain.proceed(newRequest)
                    L.i(
                        "RemoteHost",
                        "DomainSwitch: retry#$attempt success url=${response.request.url} code=${response.code}"
                    )
                    return response
                } catch (e2: IOException) {
                    lastError = e2
                    L.w(
                        "RemoteHost",
                        "DomainSwitch: retry#$attempt still failed ${e2.javaClass.simpleName} msg=${e2.message}"
                    )
                }
            }
            L.d(
                "RemoteHost",
                "DomainSwitch: shouldTrigger false after loop, throw last (no longer retriable)"
            )
            throw lastError
        }
    }

    /**
     * Repeats the networking and message checks of shouldTriggerDomainSwitch only to log the
     * reason. It has no debug-gateway check, so a rejection caused only by useDebugApiHost logs
     * nothing.
     */
    private fun logDomainSwitchNotTriggered(request: Request, e: IOException) {
        if (!NetConfig.app.isNetworking()) {
            L.d(
                "RemoteHost",
                "DomainSwitch: skip (device not networking) url=${request.url} ex=${e.javaClass.simpleName}"
            )
            return
        }
        val text = e.message?.trim()?.takeIf { it.isNotEmpty() }
            ?: e.cause?.message?.trim()?.takeIf { it.isNotEmpty() }
        if (text.isNullOrEmpty()) {
            L.d(
                "RemoteHost",
                "DomainSwitch: skip (no message/cause text) url=${request.url} ex=${e.javaClass.simpleName}"
            )
            return
        }
        if (text.contains("无网络")) {
            L.d(
                "RemoteHost",
                "DomainSwitch: skip (message contains 无网络) url=${request.url}"
            )
        }
    }

    private fun shouldTriggerDomainSwitch(e: IOException): Boolean {
        if (AppEndpointHosts.useDebugApiHost) return false // 调试网关时不触发列表切换
        if (!NetConfig.app.isNetworking()) return false
        // Uses the message if it is non-blank after trimming, otherwise the cause's message. A
        // message of only spaces falls through to the cause.
        val text = e.message?.trim()?.takeIf { it.isNotEmpty() }
            ?: e.cause?.message?.trim()?.takeIf { it.isNotEmpty() }
        if (text.isNullOrEmpty()) return false
        return !text.contains("无网络")
    }

    /**
     * 在主线程时用 [kotlinx.coroutines.runBlocking] 切到 IO 线程执行切换。
     */
    private fun trySwitchFromRemoteTxtOnIo(): Boolean {
        // Any other thread runs the switch directly and waits for its result.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            return runBlocking {
                withContext(Dispatchers.IO) {
                    ApiGatewayHostSwitcher.trySwitchFromRemoteTxt()
                }
            }
        }
        return ApiGatewayHostSwitcher.trySwitchFromRemoteTxt()
    }

    /**
     * 用 [AppEndpoints.getAppAuthUrl()] 的 scheme/host/port 替换请求 URL 中对应部分。
     */
    private fun newUrlWithCurrentGateway(request: Request): HttpUrl {
        // Path, query and fragment come from the original request, and any path in the auth URL is
        // dropped. Example: host A, port 443, path /v1/login with an http base on host B, port
        // 8080 becomes http, B, 8080, /v1/login. toHttpUrl throws if the auth URL is not a valid
        // http(s) URL.
        val base = AppEndpoints.getAppAuthUrl().toHttpUrl()
        return request.url.newBuilder()
            .scheme(base.scheme)
            .host(base.host)
            .port(base.port)
            .build()
    }
}
