/*
 * Opens GroupDetailActivity for group 900001 as non-member 600004: the join button first reads
 * group_btn_start_chat, a click adds the user to ImServer's member map for the group, and a newly
 * built detail screen then reads start_chat.
 */
package io.openim.android.ouigroup.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import io.openim.android.ouicore.base.BaseApp;
import io.openim.android.ouigroup.GroupTestLogin;
import io.openim.android.ouigroup.R;
import io.openim.android.sdk.ImServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class GroupDetailActivityTest {
    @Before
    public void login() {
        GroupTestLogin.as("600004");
    }

    /**
     * Builds a new activity each call, so the second screen reads membership from ImServer anew.
     */
    private TextView openJoinButton() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), GroupDetailActivity.class).putExtra("group_id", "900001");
        return Robolectric.buildActivity(GroupDetailActivity.class, i).setup().get().findViewById(R.id.joinGroup);
    }

    @Test
    public void nonMemberJoinsDirectJoinGroupThenDetailOffersChat() {
        TextView join = openJoinButton();
        assertEquals(join.getContext().getString(R.string.group_btn_start_chat), join.getText().toString());
        join.performClick();
        // Checked right after the click with no looper idling, so the join has to complete within
        // it.
        assertTrue(ImServer.members.get("900001").containsKey("600004"));
        TextView again = openJoinButton();
        assertEquals(again.getContext().getString(R.string.start_chat), again.getText().toString());
    }
}
