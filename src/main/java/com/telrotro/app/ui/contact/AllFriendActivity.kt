package com.telrotro.app.ui.contact

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.visible
import io.openim.android.ouicore.R
import io.openim.android.ouicore.base.vm.injection.Easy
import io.openim.android.ouicore.ex.MultipleChoice
import io.openim.android.ouicore.vm.SelectTargetVM
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.listener.OnBase
import io.openim.android.sdk.models.UserInfo

/** Friend picker: the checked friends go into SelectTargetVM.metaData, then on to the screen of its intention. */
@Route(path = "/contact/AllFriendActivity")
class AllFriendActivity : AppCompatActivity() {
    private lateinit var selectTargetVM: SelectTargetVM

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_friend)
        // The selection that this screen reads and writes lives in this looked-up view model, not
        // in the activity.
        selectTargetVM = Easy.find(SelectTargetVM::class.java)
        findViewById<View>(R.id.ivTitleBarLeft).click { finish() }
        findViewById<TextView>(R.id.tvTitleBarTitle).setText(R.string.friend_broadcast_select_friend)
        findViewById<TextView>(R.id.tvTitleBarSelectAll).apply {
            visible()
            setText(R.string.friend_broadcast_all_friends)
            // Sets the flag without clearing the checked entries, so metaData may still hold a
            // partial selection when next runs.
            click { selectTargetVM.friendBroadcastSendAllFriends = true; next() }
        }
        findViewById<TextView>(R.id.tvNext).click { selectTargetVM.friendBroadcastSendAllFriends = false; next() }
        val rv = findViewById<RecyclerView>(R.id.rvFriends)
        rv.setup {
            addType<UserInfo>(R.layout.item_all_friend)
            onBind {
                val user = getModel<UserInfo>()
                (itemView as CheckBox).apply {
                    // The listener is detached before isChecked is set. A recycled row still
                    // carries the previous user's listener, which would otherwise write this
                    // bind's state into the selection under that other user.
                    setOnCheckedChangeListener(null)
                    text = displayName(user)
                    // The probe carries only the userID; the row shows as checked when metaData
                    // holds an entry equal to it. A null metaData value reads as an empty
                    // selection.
                    isChecked = selectTargetVM.metaData.value.orEmpty().contains(MultipleChoice(user.userID))
                    setOnCheckedChangeListener { _, checked -> check(user, checked) }
                }
            }
        }
        OpenIMClient.getInstance().friendshipManager.getFriendList(object : OnBase<List<UserInfo>> {
            override fun onSuccess(data: List<UserInfo>?) {
                // The rows come from this list, but each checkbox state comes from metaData at
                // bind time.
                rv.models = data
            }

            override fun onError(code: Int, error: String?) {
                Toast.makeText(this@AllFriendActivity, error, Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * A remark that is null or blank falls back to the nickname. For example, a remark of "  "
     * shows the nickname, while a remark of "Ann" shows Ann.
     */
    private fun displayName(user: UserInfo) = user.remark?.takeIf { it.isNotBlank() } ?: user.nickname

    private fun check(user: UserInfo, checked: Boolean) {
        // If there is no selection list yet, the toggle is dropped. The screen therefore needs
        // metaData initialised before it opens.
        val choices = selectTargetVM.metaData.value ?: return
        // The old entry is always removed first and re-added only when checked, so one toggle
        // leaves at most one fresh entry with the current name and icon. Unchecking only removes
        // it.
        choices.remove(MultipleChoice(user.userID))
        if (checked) choices.add(MultipleChoice(user.userID).apply { name = displayName(user); icon = user.faceURL })
        // The list is changed in place, so update is the step that tells metaData's observers.
        selectTargetVM.metaData.update()
    }

    /** For a broadcast: back to (or on to) the composer. */
    private fun next() {
        if (selectTargetVM.intention == SelectTargetVM.Intention.friendBroadcast) {
            // CLEAR_TOP together with SINGLE_TOP returns to a composer already on the back stack,
            // handing it this intent, instead of stacking a new instance.
            startActivity(Intent(this, FriendBroadcastMessageActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
        }
        // finish runs for every intention; only the broadcast intention opens another screen
        // first.
        finish()
    }
}
