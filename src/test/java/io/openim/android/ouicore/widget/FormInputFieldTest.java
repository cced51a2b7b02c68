/*
 * Builds FormInputField from Robolectric attribute sets and checks that the label, its px size and
 * the inputType value reach the child views, that the password field's right icon reveals the
 * text, and that setting text hides a shown error.
 */
package io.openim.android.ouicore.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.InputType;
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
@Config(application = Application.class)
public class FormInputFieldTest {
    /**
     * Only the inputType value changes between tests; it is passed by name as in a layout file.
     */
    private FormInputField field(String type) {
        return new FormInputField(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.labelText, "Mail").addAttribute(R.attr.labelTextSize, "20px")
                .addAttribute(R.attr.inputType, type).build());
    }

    @Test
    public void emailTypeIsATextClassInputAndTheLabelKeepsItsPixelSize() {
        FormInputField f = field("email");
        TextView label = f.findViewById(R.id.labelTextView);
        assertEquals("Mail", label.getText().toString());
        // A px size is not scaled by density, so 20px reads back as exactly 20.
        assertEquals(20f, label.getTextSize(), 0f);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, f.getEditText().getInputType());
    }

    @Test
    public void passwordEyeTogglesVisibilityAndTypingHidesTheError() {
        FormInputField f = field("password");
        // One click on the eye switches the password to the visible-password variation.
        f.findViewById(R.id.rightIconImageView).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, f.getEditText().getInputType());
        f.showError("Too short");
        f.setText("secret");
        assertEquals(View.GONE, f.findViewById(R.id.errorTextView).getVisibility());
    }
}
