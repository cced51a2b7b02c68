/*
 * Routes call-session logging through L under one tag: d writes only when L.isDebug is set, w and
 * e always write, and the helpers shrink room ids, service URLs and tokens to short loggable text.
 */
package io.openim.android.ouicore.logs

import io.openim.android.ouicore.utils.L
import java.net.URI
import kotlin.jvm.JvmStatic

/**
 * 通话会话相关运行时日志。
 *
 * 非 Debug 下 [d] 不写入任何输出（低噪声）。
 * [w]/[e] 经 [L] 输出，不受 Debug 限制。
 */
object CallSessionLog {
    const val TAG = "CallSession"

    /** Debug：输出；非 Debug：不输出 */
    @JvmStatic
    fun d(msg: String) {
        if (L.isDebug) {
            L.d(TAG, msg)
        }
    }

    /** 空 roomId 显示为 "null" */
    @JvmStatic
    fun safeRoomId(roomId: String?): String {
        // Null and empty ids both print as the literal text null.
        if (roomId.isNullOrEmpty()) return "null"
        return roomId
    }

    /** 会议服务根地址：打成 scheme/host/port/路径长度（不含 query 全文），避免票据与长链写入日志 */
    @JvmStatic
    fun redactServiceUrlForLog(url: String?): String {
        if (url.isNullOrEmpty()) return "null"
        return try {
            val u = URI(url)
            val scheme = u.scheme
            val host = u.host
            val port = u.port
            val pathLen = u.path?.length ?: 0
            "scheme=$scheme host=$host port=$port pathLen=$pathLen fullLen=${url.length}"
        } catch (_: Exception) {
            "parseFail len=${url.length}"
        }
    }

    @JvmStatic
    fun redactTokenLen(token: String?): String =
        token?.let { "len=${it.length}" } ?: "null"

    @JvmStatic
    fun w(msg: String) {
        L.w(TAG, msg)
    }

    @JvmStatic
    @JvmOverloads
    fun e(msg: String, t: Throwable? = null) {
        if (t != null) L.e(TAG, msg, t) else L.e(TAG, msg)
    }
}
