/*
 * Edits group 900001's notice through GroupNoticeActivity: the owner's change is stored by
 * ImServer and broadcast as exactly one Obs message with tag 10007, while a plain member's change
 * is refused, leaving the saved notice in the field and a toast ending in ImServer.NO_PERMISSION.
 */
package io.openim.android.ouigroup.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import io.openim.android.ouicore.base.BaseApp;
import io.openim.android.ouicore.utils.Obs;
import io.openim.android.ouigroup.GroupTestLogin;
import io.openim.android.ouigroup.R;
import io.openim.android.sdk.ImServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class GroupNoticeActivityTest {
    /** Logs in as uid, opens group 900001's notice, writes "Tea at five" and finishes; returns the field. */
    private static EditText editNoticeAs(String uid) {
        GroupTestLogin.as(uid);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), GroupNoticeActivity.class).putExtra("group_id", "900001");
        GroupNoticeActivity a = Robolectric.buildActivity(GroupNoticeActivity.class, i).setup().get();
        EditText content = a.findViewById(R.id.etContent);
        View edit = a.findViewById(R.id.submit2);
        assertEquals("Welcome, say hi!", content.getText().toString());
        // The same submit2 button is clicked before and after the text change; the second click
        // comes with the new text in the field.
        edit.performClick();
        content.setText("Tea at five");
        edit.performClick();
        // Runs posted main-looper work so the server's answer is handled before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return content;
    }

    @Test
    public void ownerEditsNoticeAndTheServerKeepsIt() {
        List<Integer> tags = new ArrayList<>();
        // Records the tag of each Obs message sent during the edit; the observer is removed right
        // after so later messages don't reach the list.
        Observer o = (obs, msg) -> tags.add(((Obs.Message) msg).tag);
        Obs.inst().addObserver(o);
        editNoticeAs("600001");
        Obs.inst().deleteObserver(o);
        assertEquals("Tea at five", ImServer.groups.get("900001").getNotification());
        assertEquals(List.of(10007), tags);
    }

    @Test
    public void aRejectedEditShowsTheErrorAndTheSavedNotice() {
        EditText content = editNoticeAs("600003"); // a plain member: the server refuses the change
        // The field goes back to the saved notice instead of keeping the refused text.
        assertEquals("Welcome, say hi!", content.getText().toString());
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(String.valueOf(ImServer.NO_PERMISSION)));
    }
}
