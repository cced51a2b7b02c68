/*
 * Logs voice-message flow under the VoiceMsg tag via L, gating only d on L.isDebug; w and e always
 * pass on, and e attaches t when given.
 */
package io.openim.android.ouicore.logs

import io.openim.android.ouicore.utils.L
import kotlin.jvm.JvmStatic

/**
 * 语音消息专用日志。
 * 规则与 [FileMsgLog] 一致：细粒度用 [d]（Debug），其余用 [e]/[w]。
 */
object VoiceMsgLog {
    const val TAG = "VoiceMsg"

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
