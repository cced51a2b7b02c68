package com.telrotro.app.ui.contact

import android.os.Looper
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import io.openim.android.ouicore.R
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.base.vm.injection.Easy
import io.openim.android.ouicore.vm.SelectTargetVM
import io.openim.android.sdk.ImServer
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.listener.OnBase
import io.openim.android.sdk.listener.OnConnListener
import io.openim.android.sdk.models.InitConfig
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class FriendBroadcastTest {
    @Before
    fun login() {
        ImServer.reset()
        OpenIMClient.getInstance().initSDK(RuntimeEnvironment.getApplication(), InitConfig("", "", ""), null)
        OpenIMClient.getInstance().login(null, "600001", "im-token")
    }

    @Test
    fun pickTwoFriendsAndRefuseAnEmptyMessage() {
        Easy.installVM(SelectTargetVM::class.java).setIntention(SelectTargetVM.Intention.friendBroadcast)
        val picker = Robolectric.buildActivity(AllFriendActivity::class.java).setup().get()
        val rows = picker.findViewById<RecyclerView>(R.id.rvFriends)
        rows.measure(0, 0); rows.layout(0, 0, 1000, 2000)
        (0 until rows.childCount).forEach { (rows.getChildAt(it) as CheckBox).isChecked = true }
        picker.findViewById<android.view.View>(R.id.tvNext).performClick()
        assertEquals(FriendBroadcastMessageActivity::class.java.name, shadowOf(picker).nextStartedActivity.component?.className)
        assertEquals(listOf("Bob", "Carol"), Easy.find(SelectTargetVM::class.java).metaData.value!!.map { it.name })

        val composer = Robolectric.buildActivity(FriendBroadcastMessageActivity::class.java).setup().get()
        composer.binding.etMessage.onEditorAction(EditorInfo.IME_ACTION_SEND)
        assertEquals("Please enter a message", ShadowToast.getTextOfLatestToast())
        assertEquals("To 2 friends", composer.binding.tvEstimated.text.toString())
        shadowOf(Looper.getMainLooper()).idle()
    }
}
