/*
 * Holds the debug and release API hosts installed at startup, plus an optional runtime override,
 * and derives the host actually used. A non-blank override, once normalized, wins. Otherwise
 * useDebugApiHost picks the debug or the release host.
 */
package io.openim.android.ouicore.utils

/**
 * API host 状态：[useDebugApiHost] 时用 [debugHost]，否则用 [releaseHost]；
 * 可应用远端 override host，[effectiveApiHost] 为实际使用的域名。
 */
object AppEndpointHosts {
    private const val FALLBACK_DEBUG = "api.dev.example"
    private const val FALLBACK_RELEASE = "api.prod.example"

    /** 运行时远端覆盖（仅 trim）；null 表示用编译时 [buildTimeApiHost] */
    @JvmField
    var overrideHost: String? = null

    @JvmField
    var debugHost: String = FALLBACK_DEBUG
    @JvmField
    var releaseHost: String = FALLBACK_RELEASE
    @JvmField
    var useDebugApiHost: Boolean = true

    /** 当前编译/安装注入的默认 API host（不含远端 override） */
    val buildTimeApiHost: String
        get() = if (useDebugApiHost) debugHost else releaseHost

    /** 实际请求用的 API domain：有远端 override 则用 override，否则用 [buildTimeApiHost] */
    val effectiveApiHost: String
        get() {
            val backup = overrideHost?.trim()
            return if (backup.isNullOrEmpty()) buildTimeApiHost else normalizeHost(backup)
        }

    /**
     * Each call overwrites all three fields. From Java, the overload without useDebugApiHost
     * defaults it to true.
     */
    @JvmStatic
    @JvmOverloads
    fun installFromApp(
        debugHost: String,
        releaseHost: String,
        useDebugApiHost: Boolean = true
    ) {
        this.debugHost = debugHost
        this.releaseHost = releaseHost
        this.useDebugApiHost = useDebugApiHost
    }

    /** 设置远端返回的 API domain（trim 后） */
    @JvmStatic
    fun applyRemoteOverrideHost(rawHost: String) {
        val normalized = rawHost.trim()
        // previous is kept only for the log line.
        val previous = overrideHost
        overrideHost = normalized
        L.i(
            "RemoteHost",
            "AppEndpointHosts.applyRemoteOverride: previousOverride=$previous newOverride=$normalized buildTimeHost=${buildTimeApiHost} effectiveApiHost=${effectiveApiHost}"
        )
    }

    /** 清除远端覆盖，回退到编译期 [buildTimeApiHost] */
    @JvmStatic
    fun clearRemoteOverride() {
        // Logs only when an override was set. Clearing when none is set does nothing.
        overrideHost?.let { previous ->
            overrideHost = null
            L.i("RemoteHost", "AppEndpointHosts.clearRemoteOverride: previousOverride=$previous effectiveApiHost=${effectiveApiHost}")
        }
    }

    private fun normalizeHost(raw: String): String {
        val trimmed = raw.trim()
        if (trimmed.isEmpty()) return ""
        var working = trimmed
        val cut = working.indexOfAny(charArrayOf())
        if (cut >= 0) {
            working = working.substring(0, cut).trim()
        }
        // Scheme prefixes match case-insensitively, and at most one of https or http is stripped.
        if (working.startsWith("https://", ignoreCase = true)) {
            working = working.substring("https://".length)
        } else if (working.startsWith("http://", ignoreCase = true)) {
            working = working.substring("http://".length)
        }
        // Everything from the first slash on, such as a path, is dropped, which leaves the host
        // and any port.
        val slash = working.indexOf('/')
        if (slash >= 0) {
            working = working.substring(0, slash)
        }
        return working.trim()
    }
}
