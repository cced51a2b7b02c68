/*
 * Exercises the nickname and gender dialogs through their views. Each dialog is shown on a fresh
 * activity, and the main looper is drained so its views are attached before they are looked up by
 * id on the decor view. The nickname test checks the prefilled text and that the confirmed name
 * arrives trimmed. The gender test checks that confirming without a choice reports nothing, and
 * that picking the female row reports 2.
 */
package com.telrotro.shybase.view

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.kongzue.dialogx.DialogX
import com.telrotro.shybase.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CommonDialogShowUtilsTest {
    private fun activity(): Activity {
        // DialogX is initialised with the application every time, before the activity and its
        // dialog are created.
        DialogX.init(RuntimeEnvironment.getApplication())
        return Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    private fun Activity.tap(id: Int) {
        // Drains posted show and layout work first, so the view looked up is present in the
        // window.
        shadowOf(Looper.getMainLooper()).idle()
        window.decorView.findViewById<View>(id).performClick()
    }

    @Test
    fun nicknameDialogHandsOnTheTrimmedName() {
        val a = activity()
        var name: String? = null
        CommonDialogShowUtils.showEditNicknameDialog(a, "Alice") { name = it }
        shadowOf(Looper.getMainLooper()).idle()
        val et = a.window.decorView.findViewById<EditText>(R.id.etNickname)
        assertEquals("Alice", et.text.toString())
        // The surrounding spaces must be gone by the time the callback receives the name.
        et.setText(" Alicia ")
        a.tap(R.id.tvConfirm)
        assertEquals("Alicia", name)
    }

    @Test
    fun genderDialogConfirmsOnlyAChosenGender() {
        val picked = mutableListOf<Int>()
        activity().let {
            CommonDialogShowUtils.showSelectGenderDialog(it) { g -> picked += g }
            it.tap(R.id.tvConfirm)
        }
        activity().let {
            // This dialog starts at 1, and only the newly picked female row is reported. The
            // earlier dialog, confirmed with nothing chosen, adds nothing, so the list ends with a
            // single value.
            CommonDialogShowUtils.showSelectGenderDialog(it, 1) { g -> picked += g }
            it.tap(R.id.layoutFemale)
            it.tap(R.id.tvConfirm)
        }
        assertEquals(listOf(2), picked)
    }
}
