/*
 * Detects the business auth-expired code, given as an int or a numeric string, and posts the
 * callback stored by install to the main thread after logging a warning. Calls within 1500 ms of
 * the last notification still return true but post nothing, and with no callback installed the
 * code is only logged.
 */
package io.openim.android.ouicore.auth

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import io.openim.android.ouicore.utils.L
import kotlin.jvm.JvmStatic

/**
 * 业务鉴权过期（code 20101）的统一处理。
 */
object AuthExpiredHandler {

    const val AUTH_EXPIRED_CODE = 20101

    /** 鉴权过期时在主线程调用的回调 */
    @Volatile
    private var handler: (() -> Unit)? = null

    @Volatile
    private var lastNotifyAt = 0L

    private val mainHandler = Handler(Looper.getMainLooper())

    private const val MIN_NOTIFY_INTERVAL_MS = 1500L

    @JvmStatic
    fun install(handler: () -> Unit) {
        this.handler = handler
    }

    /**
     * 若 [code] 为 20101，在最小间隔外于主线程触发已注册的回调。
     * @return 是否命中 20101
     */
    @JvmStatic
    @Synchronized
    fun notifyIfAuthExpired(code: Int, message: String? = null): Boolean {
        if (code != AUTH_EXPIRED_CODE) return false
        val now = SystemClock.elapsedRealtime()
        if (now - lastNotifyAt < MIN_NOTIFY_INTERVAL_MS) return true
        lastNotifyAt = now
        L.w("AuthExpired", "business auth expired code=$code msg=${message.orEmpty()}")
        val h = handler ?: return true
        mainHandler.post { h() }
        return true
    }

    @JvmStatic
    fun notifyIfAuthExpired(code: String?, message: String? = null): Boolean {
        // A null or non-numeric string, such as "abc", returns false without touching the
        // throttle.
        val c = code?.toIntOrNull() ?: return false
        return notifyIfAuthExpired(c, message)
    }
}
