package io.openim.android.ouicore.entity

/**
 * How a call ended: [duration] in ms, [type] "audio" or "video"; [failedState] when not [isSuccess]:
 * 0 none, 1 cancelled, 2/3 rejected, 4 timed out.
 */
class CallHistory(val duration: Long, val type: String, val isSuccess: Boolean, val failedState: Int)
