/*
 * Drives the team screen under Robolectric and checks what it shows. A login certificate with a
 * chat token is set before the activity starts. The fragment's binding is reached through the
 * activity's only fragment, and the member rows are read with rowTexts while polling the main
 * thread until the expected list appears. The invite code is checked on screen and on the
 * clipboard after the copy view is tapped. The second-level tab is then selected and its members
 * are polled for.
 */
package com.telrotro.app.ui.team

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.telrotro.app.awaitMain
import com.telrotro.app.databinding.ItemTeamMemberBinding
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.entity.LoginCertificate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Lays [rv] out and reads the shown text of each row's [text] view. */
fun rowTexts(rv: RecyclerView, text: (View) -> CharSequence): List<String> {
    // A RecyclerView only attaches rows during layout, so it is measured at an exact 800 pixel
    // width with an unspecified height and then laid out at its measured height.
    rv.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), 0)
    rv.layout(0, 0, 800, rv.measuredHeight)
    return (0 until rv.childCount).map { text(rv.getChildAt(it)).toString() }
}

@RunWith(RobolectricTestRunner::class)
class TeamFragmentTest {
    @Test
    fun showsInviteCodeAndMembersOfEachLevel() {
        // Set before the activity is built, so anything the screen requests during setup() already
        // finds a certificate.
        BaseApp.inst().loginCertificate = LoginCertificate().apply { chatToken = "chat-token-600001" }
        val activity = Robolectric.buildActivity(TeamActivity::class.java).setup().get()
        val b = (activity.supportFragmentManager.fragments.single() as TeamFragment).binding
        val members = { rowTexts(b.rvMembers) { ItemTeamMemberBinding.bind(it).tvInvitedUser.text } }
        // The first row shows a masked phone number and the second a nickname.
        assertTrue(awaitMain { members() == listOf("138****0002", "Carol") })
        assertEquals("A10001", b.tvInviteCode.text.toString())
        b.tvCopy.performClick()
        val clip = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("A10001", clip.primaryClip!!.getItemAt(0).text.toString())

        // The second-level list is polled for, not read at once, because it arrives asynchronously
        // like the first.
        b.tvTabLevelTwo.performClick()
        assertTrue(awaitMain { members() == listOf("138****0005") })
    }
}
