/*
 * Walks the friend broadcast flow end to end. The assistant's create button opens the friend
 * picker, the checked friends go to the composer, and sending moves on to the completion screen.
 * The assistant then lists the finished task, and opening it shows the same completion details.
 * session stores the certificate both in LoginManager and on the app, lets the splash route, and
 * logs the SDK in, so the screens and the stub IM server agree on user 600001. Each next screen is
 * built by hand from the recorded start.
 */
package com.telrotro.app.ui.contact

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.util.Consumer
import androidx.emoji2.emojipicker.EmojiViewItem
import androidx.recyclerview.widget.RecyclerView
import com.telrotro.app.SplashActivity
import com.telrotro.app.awaitMain
import com.telrotro.app.nextScreen
import io.openim.android.ouicore.R
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.data.LoginManager
import io.openim.android.ouicore.entity.LoginCertificate
import io.openim.android.sdk.ImServer
import io.openim.android.sdk.OpenIMClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class FriendBroadcastTest {
    private val complete = FriendBroadcastCompleteActivity::class.java.name

    @Before
    fun session() {
        ImServer.reset()
        val cert = LoginCertificate().apply { userID = "600001"; imToken = "im-token-600001"; chatToken = "chat-token-600001" }
        LoginManager.getInstance().save(cert)
        // Also placed on BaseApp, so code reading the app's current certificate sees the same one
        // LoginManager stored.
        BaseApp.inst().loginCertificate = cert
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // Consumes the splash's route, so later nextScreen calls see only the flow's own starts.
        nextScreen()
        OpenIMClient.getInstance().login(null, "600001", "im-token-600001")
    }

    /** The rows a RecyclerView shows, laid out. */
    private fun RecyclerView.rows(): List<View> {
        // Measuring with 0 specs (unspecified) and laying out at 1000 by 2000 makes the
        // RecyclerView create its child views. Only the rows that fit in that area are returned.
        measure(0, 0); layout(0, 0, 1000, 2000)
        return (0 until childCount).map { getChildAt(it) }
    }

    private fun RecyclerView.names() = rows().map { it.findViewById<TextView>(R.id.tvName).text.toString() }

    @Test
    fun broadcastTextToTwoFriendsThenSeeItInTheAssistant() {
        Robolectric.buildActivity(FriendBroadcastAssistantActivity::class.java).setup().get().binding.btnCreate.performClick()
        assertEquals(AllFriendActivity::class.java.name, nextScreen())
        val picker = Robolectric.buildActivity(AllFriendActivity::class.java).setup().get()
        // Each row view is itself the CheckBox, so checking every row picks every friend shown.
        picker.findViewById<RecyclerView>(R.id.rvFriends).rows().forEach { (it as CheckBox).isChecked = true }
        picker.findViewById<View>(R.id.tvNext).performClick()
        assertEquals(FriendBroadcastMessageActivity::class.java.name, nextScreen())

        val composer = Robolectric.buildActivity(FriendBroadcastMessageActivity::class.java).setup().get().binding
        // Bob and Carol, in that order, are the friends picked above.
        assertEquals(listOf("Bob", "Carol"), composer.rvTargets.rows().take(2).map { it.findViewById<TextView>(R.id.tvName).text.toString() })
        composer.etMessage.onEditorAction(EditorInfo.IME_ACTION_SEND)
        // Sending an empty message only toasts and starts nothing.
        assertEquals("Please enter a message", ShadowToast.getTextOfLatestToast())
        composer.etMessage.setText("hi all")
        // The selection start, 6, is after its end, 3. The picked emoji must still replace
        // characters 3 to 6, turning "hi all" into "hi 🙂".
        composer.etMessage.setSelection(6, 3) // "all" selected by dragging backwards, then an emoji picked
        // The picker's private listener is called through reflection, as if an emoji had been
        // tapped.
        ReflectionHelpers.getField<Consumer<EmojiViewItem>>(composer.emojiPicker, "onEmojiPickedListener").accept(EmojiViewItem("🙂", emptyList()))
        assertEquals("hi 🙂", composer.etMessage.text.toString())
        composer.etMessage.setText("hello friends")
        composer.etMessage.onEditorAction(EditorInfo.IME_ACTION_SEND)
        assertEquals(complete, nextScreen())
        // The text must have reached the conversation with 600003, one of the picked friends.
        assertEquals("hello friends", OpenIMClient.getInstance().messageManager.getMessages("600003", null).last().textElem.content)

        val result = Robolectric.buildActivity(FriendBroadcastCompleteActivity::class.java).setup().get().binding
        assertEquals("hello friends", result.tvMessagePreview.text.toString())
        // Sends finish asynchronously, so the delivered label is waited for before the counts are
        // read: two delivered and none failed.
        assertTrue(awaitMain { result.tvDelivered.text.toString() == "Delivered" })
        assertEquals("To 2 friends\n2 delivered, 0 failed", result.tvEstimated.text.toString())
        assertEquals(listOf("Bob", "Carol"), result.rvTargets.names())

        val tasks = Robolectric.buildActivity(FriendBroadcastAssistantActivity::class.java).setup().get().binding.rvTasks
        // The assistant loads its tasks asynchronously. Exactly one is expected, the broadcast
        // just sent.
        assertTrue(awaitMain { tasks.adapter!!.itemCount == 1 })
        val row = tasks.rows().single()
        assertEquals("Sent to 2 friends", row.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals("hello friends", row.findViewById<TextView>(R.id.tvPreview).text.toString())
        // Opening the task must show the same targets and delivery state as right after sending.
        row.performClick()
        assertEquals(complete, nextScreen())
        val detail = Robolectric.buildActivity(FriendBroadcastCompleteActivity::class.java).setup().get().binding
        assertEquals(listOf("Bob", "Carol"), detail.rvTargets.names())
        assertEquals("Delivered", detail.tvDelivered.text.toString())
    }
}
