/*
 * Logs picture-message flow under the PictureMsg tag via L: d is dropped unless L.isDebug is set,
 * whereas w and e always write through.
 */
package io.openim.android.ouicore.logs

import io.openim.android.ouicore.utils.L
import kotlin.jvm.JvmStatic

/**
 * 图片消息专用日志。
 * 细粒度流程用 [d]（Debug），非 Debug 下不打印。
 */
object PictureMsgLog {
    const val TAG = "PictureMsg"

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
