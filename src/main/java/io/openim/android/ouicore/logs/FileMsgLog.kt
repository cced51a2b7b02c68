/*
 * Logs file-message flow under the FileMsg tag through L; d writes only when L.isDebug is set,
 * while w and e always write.
 */
package io.openim.android.ouicore.logs

import io.openim.android.ouicore.utils.L
import kotlin.jvm.JvmStatic

/**
 * 文件消息专用日志。
 * 细粒度流程使用 [d]（仅 Debug 输出）。
 */
object FileMsgLog {
    const val TAG = "FileMsg"

    @JvmStatic
    fun d(msg: String) {
        if (L.isDebug) {
            L.d(TAG, msg)
        }
    }

    @JvmStatic
    fun w(msg: String) {
        L.w(TAG, msg)
    }

    @JvmStatic
    fun e(msg: String, t: Throwable? = null) {
        if (t != null) L.e(TAG, msg, t) else L.e(TAG, msg)
    }
}
