/*
 * Builds the app's base URLs from AppEndpointHosts.effectiveApiHost on every read, so a host
 * switch applies to the next call without any cached value. It also turns avatar or object
 * references into an object name, whether they are full URLs, proxy URLs or bare paths. It then
 * rewrites that name as a proxy URL under the auth base.
 */
package io.openim.android.ouicore.utils

import android.net.Uri

object AppEndpoints {
    private const val HTTPS = "https://"
    private const val WSS = ""

    /** 当前实际用于拼接 URL 的 API domain（含远端 override） */
    val DEFAULT_API_PATH: String
        get() = AppEndpointHosts.effectiveApiHost

    private val resolvedAppAuth: String
        get() = "$HTTPS${DEFAULT_API_PATH}/openChat/"

    private val resolvedImApi: String
        get() = "$HTTPS${DEFAULT_API_PATH}/api"

    private val resolvedImWs: String
        get() = "$WSS${DEFAULT_API_PATH}/msg_gateway"

    /** 业务 REST（OpenIMServer，一般为 …/api/…） */
    @JvmStatic
    fun getImApiUrl(): String = resolvedImApi

    /** 认证相关（openChat/…），不经过 IM 网关 /api 前缀 */
    @JvmStatic
    fun getAppAuthUrl(): String = resolvedAppAuth

    @JvmStatic
    fun getImWsUrl(): String = resolvedImWs

    /**
     * 拼 IM REST 完整 URL（协议 + host + /api/ + relativePath）。
     */
    @JvmStatic
    fun joinImApiPath(relativePath: String): String {
        val base = getImApiUrl()
        return "$base/$relativePath"
    }

    /**
     * IM 图片 objectName -> `/user/avatar?path=` 代理 URL。
     */
    @JvmStatic
    fun joinAvatarProxyUrl(relativePath: String): String {
        val objectName = toObjectName(relativePath)
        val base = getAppAuthUrl()
        // Uri.encode leaves "/" unescaped, so "a/b c.png" becomes path=a/b%20c.png.
        return "$base/user/avatar?path=${Uri.encode(objectName, "/")}"
    }

    /**
     * 将全 URL 或相对路径归一为 objectName。
     */
    @JvmStatic
    fun toObjectName(urlOrPath: String?): String {
        var value = urlOrPath?.trim().orEmpty()
        if (value.isEmpty()) return ""
        if (value.startsWith("http://", true) || value.startsWith("https://", true)) {
            val result = runCatching {
                val uri = Uri.parse(value)
                val proxyPath = uri.getQueryParameter("path")
                val path = uri.path.orEmpty()
                // A proxy URL ending in /user/avatar yields its path query value, so resolving an
                // already proxied URL does not nest proxies. Any other URL yields just its path.
                if (path.endsWith("/user/avatar") && !proxyPath.isNullOrBlank()) {
                    proxyPath
                } else {
                    uri.path.orEmpty()
                }
            }
            // If parsing throws or yields an empty path, the raw value with its query string
            // removed is used instead.
            val parsed = result.getOrNull().orEmpty()
            if (parsed.isNotEmpty()) return parsed
            return value.substringBefore('?')
        }
        // Relative input only loses its query string, so "img/a.png?x=1" becomes "img/a.png".
        return value.substringBefore('?')
    }

    @JvmStatic
    fun resolveObjectUrl(urlOrPath: String?): String {
        val objectName = toObjectName(urlOrPath)
        if (objectName.isEmpty()) return ""
        return joinAvatarProxyUrl(objectName)
    }
}
