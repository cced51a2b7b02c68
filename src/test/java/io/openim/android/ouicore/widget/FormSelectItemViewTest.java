/*
 * Checks that FormSelectItemView's attributes reach the row: label text and px size, the select
 * text, and showArrow false hiding the arrow as GONE.
 */
package io.openim.android.ouicore.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import io.openim.android.ouicore.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "xxhdpi")
public class FormSelectItemViewTest {
    @Test
    public void attributesFillTheRowAndTheLabelSizeStaysInPixels() {
        FormSelectItemView v = new FormSelectItemView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.labelText, "City").addAttribute(R.attr.labelTextSize, "30px")
                .addAttribute(R.attr.selectText, "Lisbon").addAttribute(R.attr.showArrow, "false").build());
        TextView label = v.findViewById(R.id.labelTextView);
        assertEquals(30f, label.getTextSize(), 0f);
        assertEquals("Lisbon", v.getSelectText());
        assertEquals(View.GONE, v.getArrowView().getVisibility());
    }
}
