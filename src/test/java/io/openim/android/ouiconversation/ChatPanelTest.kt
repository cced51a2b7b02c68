/*
 * Runs the chat screen end to end against ImServer and the host backend from the stubs package.
 * Before every test, the IM server is reset, the SDK is initialised and user 600001 is logged in.
 * A test then opens a ChatActivity on a peer and taps tiles in the chat panel's first child list.
 * Picker results are fed back with Robolectric's receiveResult. Outcomes are checked both in the
 * SDK's stored messages and in the laid-out message rows. Sending, uploading and backend calls
 * finish asynchronously, so every check that depends on them is polled on the main thread through
 * await.
 */
package io.openim.android.ouiconversation

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import com.telrotro.app.awaitMain
import android.net.Uri
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import io.openim.android.ouiconversation.vm.ChatVM
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import io.openim.android.ouiconversation.ui.ChatActivity
import io.openim.android.ouiconversation.ui.red.RedPacketDetailActivity
import io.openim.android.ouiconversation.ui.red.SendRedPacketActivity
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.entity.LoginCertificate
import io.openim.android.ouicore.im.IM
import io.openim.android.ouicore.utils.AppEndpoints
import io.openim.android.ouicore.utils.Constants
import io.openim.android.sdk.ImServer
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.listener.OnBase
import java.io.File
import java.net.URL
import java.time.Duration
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import stubs.host.HostBackend

@RunWith(RobolectricTestRunner::class)
class ChatPanelTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Server state is cleared for each test, so messages from an earlier test never show up in
        // getMessages or the rows.
        ImServer.reset()
        IM.initSdk(app, false)
        login("600001", "Alice")
    }

    /** As seeded user [uid] (Alice 600001, Bob 600002), to the backend and the IM SDK. */
    private fun login(uid: String, name: String) {
        // Both tokens are built from the uid, so a test switches users by calling this again, as
        // the red packet test does.
        BaseApp.inst().loginCertificate = LoginCertificate().apply { userID = uid; chatToken = "chat-token-$uid"; nickname = name }
        // The empty OnBase listener ignores the login result, and later checks poll instead.
        OpenIMClient.getInstance().login(object : OnBase<String> {}, uid, "im-token-$uid")
    }

    /**
     * Fails the test when awaitMain gives up before done becomes true.
     */
    private fun await(done: () -> Boolean) = assertTrue(awaitMain(done = done))

    /**
     * The peer's user id goes in the user_id extra, and setup() takes the activity through create,
     * start and resume.
     */
    private fun chat(peer: String): ChatActivity = Robolectric.buildActivity(ChatActivity::class.java,
        Intent(app, ChatActivity::class.java).putExtra("user_id", peer)).setup().get()

    /**
     * Measuring with zero specs and laying out at a fixed 1080 by 1920 makes the list bind its
     * visible rows. It is redone on every call because messages arrive between reads.
     */
    private fun ChatActivity.rows(): RecyclerView = findViewById<RecyclerView>(R.id.chatMessages).apply { measure(0, 0); layout(0, 0, 1080, 1920) }

    /**
     * The tile grid is the chat panel's first child, laid out at 1080 by 400 for the same reason.
     */
    private fun ChatActivity.tiles(): RecyclerView = (findViewById<ViewGroup>(R.id.chatPanel).getChildAt(0) as RecyclerView)
        .apply { measure(0, 0); layout(0, 0, 1080, 400) }

    /**
     * Finds the attached tile whose text equals the given string resource; first() throws when
     * none matches, which fails the test.
     */
    private fun ChatActivity.tile(title: Int) = tiles().let { t -> (0 until t.childCount).map(t::getChildAt) }.first { (it as TextView).text == getString(title) }

    private fun ChatActivity.rowText(i: Int) = rows().getChildAt(i).findViewById<TextView>(R.id.msgContent).text.toString()

    @Test
    fun albumImageIsUploadedAndSentAsImageMessage() {
        val chat = chat("600002")
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the picker ignores taps within 600 ms of start
        chat.tile(R.string.album).performClick()
        // The picker is started for a result, and its intent is reused below so the result answers
        // that same request.
        val picker = shadowOf(chat).nextStartedActivityForResult
        val image = File(app.cacheDir, "album.jpg")
        // A 4 by 4 bitmap compressed as JPEG into the cache dir gives the pick a real image file.
        image.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // putIntentResult packs the chosen media the way the picker library returns it.
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK,
            PictureSelector.putIntentResult(arrayListOf(LocalMedia.generateLocalMedia(chat, image.absolutePath))))
        // A lambda, so each poll reads the stored messages afresh.
        val stored = { OpenIMClient.getInstance().messageManager.getMessages("600002", null) }
        await { stored().isNotEmpty() }
        val url = stored().single().pictureElem.sourcePicture.url
        assertTrue(url, url.startsWith("upload/") && url.endsWith("album.jpg")) // the object name the backend gave
        assertArrayEquals(image.readBytes(), URL(AppEndpoints.resolveObjectUrl(url)).readBytes()) // kept, and served at the app's URL for it
        // The row shows the uploaded object name, so the message reached the list after the upload
        // finished.
        await { chat.rowText(0).contains(url) }
    }

    @Test
    fun redPacketSentByOneUserAndClaimedByAnotherShowsOnDetail() {
        // Opens the send screen for a one-to-one packet: the peer id goes in group_id, and
        // is_person is 1.
        val send = Robolectric.buildActivity(SendRedPacketActivity::class.java,
            Intent(app, SendRedPacketActivity::class.java).putExtra("group_id", "600002").putExtra("is_person", 1)).setup().get()
        // An amount of 0 is rejected with a toast and the screen stays open, so only the second
        // send, 8.80, goes through.
        send.binding.etRedAmount.setText("0")
        send.binding.btnRedSend.performClick()
        assertEquals(send.getString(R.string.red_amount_invalid), ShadowToast.getTextOfLatestToast())
        send.binding.etRedAmount.setText("8.80")
        send.binding.btnRedSend.performClick()
        // The screen finishes once sending has completed, which is when it is safe to switch
        // users.
        await { send.isFinishing }

        // Bob logs in on the same SDK and opens the chat with Alice, where the packet is the only
        // row.
        login("600002", "Bob")
        val chat = chat("600001")
        await { chat.rows().childCount == 1 }
        // The tap starts another activity asynchronously. Robolectric only records that intent, so
        // the detail screen is built from it by hand.
        chat.rows().getChildAt(0).performClick()
        await { shadowOf(app).peekNextStartedActivity() != null }
        val detail = Robolectric.buildActivity(RedPacketDetailActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // Waits until the list holds the one claim.
        await { detail.binding.rvMembers.adapter!!.itemCount == 1 }
        val row = detail.binding.rvMembers.apply { measure(0, 0); layout(0, 0, 1080, 1920) }.getChildAt(0)
        assertEquals("Bob", row.findViewById<TextView>(R.id.tvName).text.toString())
        assertEquals("8.80" + detail.getString(R.string.string_money), row.findViewById<TextView>(R.id.tvAmount).text.toString())
        // The second seeded user, Bob, now has 8.80 in the backend profile, so the claim was
        // credited on the server as well.
        assertEquals("8.80", HostBackend.main.users[1].getValue("profile").jsonObject["balance"]!!.jsonPrimitive.content)
        // The summary fills the all-done format with the claim count and total, here 1 and 8.80.
        assertEquals(detail.getString(R.string.red_detail_info_all_done_fmt, 1, "8.80"), detail.binding.infoText.text.toString())
    }

    @Test
    fun voiceCallTileRecordsTheUnansweredCall() {
        // A static set before the chat is built; it stays 1 for any later test in the same
        // process.
        Constants.voice_switch = 1
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val chat = chat("600002")
        chat.tile(R.string.voice_calls).performClick()
        // With no answer, the call ends up as a single timeout record row.
        await { chat.rows().childCount == 1 }
        assertEquals(chat.getString(R.string.call_record_timeout), chat.rowText(0))
    }

    @Test
    fun pickedFileReplacesItsPlaceholderRowWhenSent() {
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        val chat = chat("600002")
        // The file tile starts a picker for a result, answered below with a file URI as the
        // result's data.
        chat.tile(R.string.file).performClick()
        val file = File(app.cacheDir, "notes.txt").apply { writeText("hello") }
        shadowOf(chat).receiveResult(shadowOf(chat).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().setData(Uri.fromFile(file)))
        val stored = { OpenIMClient.getInstance().messageManager.getMessages("600002", null) }
        await { stored().isNotEmpty() }
        // The stored file message keeps a source URL that ends in the picked file's name.
        assertTrue(stored().single().fileElem.sourceUrl.endsWith("notes.txt"))
        // One row remains, now showing the file text, so the placeholder shown while sending was
        // replaced rather than joined by a second row.
        await { chat.rows().childCount == 1 && chat.rowText(0) == chat.getString(R.string.chat_msg_file_fmt, "notes.txt") }
        // The view model's only message has the stored message's client id, so the placeholder was
        // swapped for the sent message.
        assertEquals(stored().single().clientMsgID, ViewModelProvider(chat).get(ChatVM::class.java).messages.value!!.single().clientMsgID)
    }
}
