package io.openim.android.ouigroup.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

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
public class GroupJoinReviewActivityTest {
    @Test
    public void ownerChangesJoinModeAndTheServerKeepsIt() {
        GroupTestLogin.as("600001");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), GroupJoinReviewActivity.class).putExtra("group_id", "900001");
        View row = Robolectric.buildActivity(GroupJoinReviewActivity.class, i).setup().get()
            .findViewById(R.id.optionAllNeedVerify);
        row.performClick();
        assertEquals(1, ImServer.groups.get("900001").getNeedVerification());
        assertTrue(row.isEnabled());
    }
}
