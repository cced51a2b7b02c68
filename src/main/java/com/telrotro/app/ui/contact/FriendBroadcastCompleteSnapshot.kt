/*
 * Passes one Data value from one screen to another. set overwrites any value not yet taken;
 * consume returns the stored value and clears it, so a second consume returns null.
 */
package com.telrotro.app.ui.contact

import io.openim.android.ouicore.ex.MultipleChoice

object FriendBroadcastCompleteSnapshot {
    /**
     * Volatile makes a value written on one thread visible to reads on other threads.
     */
    @Volatile
    private var pending: Data? = null

    @JvmStatic
    fun set(data: Data) {
        pending = data
    }

    @JvmStatic
    fun consume(): Data? {
        return pending.also { pending = null }
    }

    data class Data(
        val preview: String,
        val contentType: Int,
        val contentJson: String = "",
        val sendAllFriends: Boolean,
        val recipients: List<MultipleChoice>,
        val estimatedCount: Int,
        val taskId: String = "",
        val status: Int = 2,
        val successCount: Int = 0,
        val failCount: Int = 0,
        val totalCount: Int = 0,
        val failReason: String = "",
    )
}
