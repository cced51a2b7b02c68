/*
 * Fetches the friend list, shows it as a dialog on the topmost activity, and sends the chosen
 * friend one text message. Nothing happens when no activity is on top. A failed send shows a
 * toast, while the friend-list request overrides only onSuccess.
 */
package com.telrotro.app.utils

import android.app.AlertDialog
import com.telrotro.app.R
import com.telrotro.shybase.utils.showToast
import io.openim.android.ouicore.im.IMBack
import io.openim.android.ouicore.utils.ActivityManager
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.listener.OnMsgSendCallback
import io.openim.android.sdk.models.UserInfo

object ImLogLinkShareHelper {
    /** Lets the user pick a friend on the top screen and sends them "title\nlink" as a text message. */
    fun openForwardPicker(title: String, link: String) {
        // The dialog needs an activity context, so with no activity on top the share is dropped
        // silently.
        val activity = ActivityManager.top() ?: return
        OpenIMClient.getInstance().friendshipManager.getFriendList(object : IMBack<List<UserInfo>>() {
            override fun onSuccess(friends: List<UserInfo>) {
                AlertDialog.Builder(activity).setTitle(R.string.share_to_friends)
                    .setItems(friends.map { it.nickname }.toTypedArray()) { _, i -> send(friends[i].userID, "$title\n$link") }
                    .show()
            }
        })
    }

    private fun send(userID: String, text: String) {
        val msg = OpenIMClient.getInstance().messageManager.createTextMessage(text)
        OpenIMClient.getInstance().messageManager.sendMessage(object : OnMsgSendCallback {
            // Only failures are reported; a successful send shows nothing.
            override fun onError(code: Int, error: String?) = showToast(error)
        }, msg, userID, null, null)
    }
}
