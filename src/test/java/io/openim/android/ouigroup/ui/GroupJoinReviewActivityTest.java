/*
 * Owner 600001 opens GroupJoinReviewActivity for group 900001 and clicks the all-need-verify row.
 * Both tests expect ImServer to store needVerification 1 and the row to end enabled; the second
 * swaps the SDK's groupManager for one whose getGroupsInfo always fails, so the read-back after
 * the save fails while the save itself goes through.
 */
package io.openim.android.ouigroup.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import io.openim.android.ouicore.base.BaseApp;
import io.openim.android.ouigroup.GroupTestLogin;
import io.openim.android.ouigroup.R;
import io.openim.android.sdk.ImServer;
import io.openim.android.sdk.OpenIMClient;
import io.openim.android.sdk.listener.OnBase;
import io.openim.android.sdk.manager.GroupManager;
import io.openim.android.sdk.models.GroupInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class GroupJoinReviewActivityTest {
    /**
     * Logs in inside the helper, so each test starts from a fresh seed.
     */
    private static View ownerOpensAllNeedVerifyRow() {
        GroupTestLogin.as("600001");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), GroupJoinReviewActivity.class).putExtra("group_id", "900001");
        return Robolectric.buildActivity(GroupJoinReviewActivity.class, i).setup().get()
            .findViewById(R.id.optionAllNeedVerify);
    }

    @Test
    public void ownerChangesJoinModeAndTheServerKeepsIt() {
        View row = ownerOpensAllNeedVerifyRow();
        row.performClick();
        assertEquals(1, ImServer.groups.get("900001").getNeedVerification());
        assertTrue(row.isEnabled());
    }

    @Test
    public void loadingEndsWhenTheSavedModeCannotBeFetchedBack() {
        View row = ownerOpensAllNeedVerifyRow();
        GroupManager groups = OpenIMClient.getInstance().groupManager;
        // Installed after setup: only this subclass's getGroupsInfo fails, and the other methods
        // it inherits behave as before.
        ReflectionHelpers.setField(OpenIMClient.getInstance(), "groupManager", new GroupManager() {
            @Override
            public void getGroupsInfo(OnBase<List<GroupInfo>> callback, List<String> groupIDs) {
                callback.onError(500, "network down");
            }
        });
        try {
            row.performClick();
            // Advances the main looper one second so any delayed work after the failed fetch runs
            // before the asserts.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        } finally {
            // The client is a singleton, so the failing manager is put back even if the click
            // throws.
            ReflectionHelpers.setField(OpenIMClient.getInstance(), "groupManager", groups);
        }
        assertEquals(1, ImServer.groups.get("900001").getNeedVerification());
        assertTrue(row.isEnabled());
    }
}
