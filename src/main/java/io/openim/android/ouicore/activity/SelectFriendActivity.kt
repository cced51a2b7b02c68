/*
 * Builds a scrolling list with a finish row at the top and one check box per friend from the SDK.
 * Ticking a box adds that friend to picked, keyed by user id. Finishing with nothing picked does
 * nothing. Otherwise the picked users go back at once as JSON, or, when the screen was started
 * with type 99, only after the group card dialog supplies a caption. start builds the launching
 * intent with its type and title extras.
 */
package io.openim.android.ouicore.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import io.openim.android.ouicore.R
import io.openim.android.ouicore.im.IMBack
import io.openim.android.ouicore.widget.GroupCardConfirmDialog
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.models.UserInfo

/** Picks friends; the result holds "data" (JSON array of UserInfo) and, for the group card (type 99), "msg" (caption). */
class SelectFriendActivity : AppCompatActivity() {
    /**
     * A LinkedHashMap keeps tick order; unticking and ticking again moves a friend to the end.
     */
    private val picked = LinkedHashMap<String, UserInfo>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra(TITLE)
        val list = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        setContentView(ScrollView(this).apply { addView(list) })
        // The finish row is added first, so it stays above the friends added later.
        list.addView(TextView(this).apply {
            setText(R.string.finish)
            setOnClickListener { done() }
        })
        OpenIMClient.getInstance().friendshipManager.getFriendList(object : IMBack<List<UserInfo>>() {
            // Boxes are appended only once the friend list arrives.
            override fun onSuccess(data: List<UserInfo>) = data.forEach { u ->
                list.addView(CheckBox(this@SelectFriendActivity).apply {
                    text = u.nickname
                    // Keyed by userID, so each friend is held once however often the box is
                    // toggled.
                    setOnCheckedChangeListener { _, on -> if (on) picked[u.userID] = u else picked.remove(u.userID) }
                })
            }
        })
    }

    private fun done() {
        // With nothing ticked the screen stays open and sets no result.
        if (picked.isEmpty()) return
        val data = Intent().putExtra("data", Gson().toJson(ArrayList(picked.values)))
        // Any type other than 99 finishes at once with only data.
        if (intent.getIntExtra(TYPE, 0) != GROUP_CARD) return finishWith(data)
        // The result is set only from the dialog's callback, with its caption added as msg.
        GroupCardConfirmDialog(this) { msg -> finishWith(data.putExtra("msg", msg)) }.show()
    }

    private fun finishWith(data: Intent) {
        setResult(RESULT_OK, data)
        finish()
    }

    companion object {
        private const val TYPE = "type"
        private const val TITLE = "title"
        const val GROUP_CARD = 99

        /**
         * Returns the intent without starting it; the caller launches it for a result.
         */
        fun start(context: Context, type: Int, title: String): Intent =
            Intent(context, SelectFriendActivity::class.java).putExtra(TYPE, type).putExtra(TITLE, title)
    }
}
