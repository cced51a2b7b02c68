/*
 * Logs startup milestones through L under one tag, each prefixed with the milliseconds elapsed
 * since one process-wide anchor. markProcessAnchor should run first, because until it does every
 * prefix reads +0.
 */
package io.openim.android.ouicore.startup

import android.os.SystemClock
import io.openim.android.ouicore.utils.L

/**
 * 启动阶段打点（主线程同步执行），对应 [L] 反馈查看。
 *
 * 时间戳前缀为「相对 [anchorMs] 的毫秒数」，[anchorMs] 来自 [markProcessAnchor]。
 */
object StartupTrace {
    private const val TAG = "AppStartup"
    @Volatile
    private var anchorMs: Long = 0L

    @JvmStatic
    fun markProcessAnchor() {
        // Only the first call sets the anchor, so later calls leave the time origin unchanged.
        if (anchorMs == 0L) {
            anchorMs = SystemClock.elapsedRealtime()
        }
    }

    @JvmStatic
    fun elapsedSinceAnchorMs(): Long {
        if (anchorMs == 0L) return 0L
        return SystemClock.elapsedRealtime() - anchorMs
    }

    @JvmStatic
    fun phase(phase: String) {
        L.i(TAG, "startup +${elapsedSinceAnchorMs()}$phase")
    }

    @JvmStatic
    fun phase(phase: String, extra: String) {
        L.i(TAG, "startup +${elapsedSinceAnchorMs()}$phase | $extra")
    }

    /**
     * 主线程阻塞段耗时（含其中任意打印的 logcat/L，已计入）。
     */
    @JvmStatic
    fun <T> measure(phase: String, block: () -> T): T {
        val t0 = SystemClock.elapsedRealtime()
        return try {
            block()
        } finally {
            // The duration is computed in finally so it is logged even when block throws, and the
            // exception still propagates to the caller.
            val elapsedMs = SystemClock.elapsedRealtime() - t0
            L.i(TAG, "startup +${elapsedSinceAnchorMs()}$phase | block=${elapsedMs}")
        }
    }
}
