/*
 * Builds a SettingItemView from an attribute set, then checks how its attributes and setters
 * decide which parts of the row are visible.
 */
package com.telrotro.shybase.view

import android.app.Application
import android.view.View
import com.telrotro.shybase.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingItemViewTest {
    @Test
    fun attributesFillTheRowAndSettersToggleItsParts() {
        // Sets the title and right text, names an icon and turns the arrow off.
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.itemTitle, "Language").addAttribute(R.attr.rightText, "English")
            .addAttribute(R.attr.itemIcon, "@drawable/ic_check").addAttribute(R.attr.showArrow, "false").build()
        val v = SettingItemView(RuntimeEnvironment.getApplication(), attrs)
        assertEquals("Language", v.getTitleView().text.toString())
        assertEquals(View.VISIBLE, v.getRightTextView().visibility)
        // Although an icon attribute is given, the icon is still hidden after construction;
        // setIcon below is what shows it.
        assertEquals(View.GONE, v.getIconView().visibility)
        assertEquals(View.GONE, v.getArrowView().visibility)
        // A null right text hides that view rather than leaving it empty.
        v.setRightText(null)
        v.setIcon(R.drawable.ic_check)
        assertEquals(View.GONE, v.getRightTextView().visibility)
        assertEquals(View.VISIBLE, v.getIconView().visibility)
    }
}
