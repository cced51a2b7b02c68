/*
 * Owner 600001 opens the admin grid of group 900001 and demotes Bob. The GroupMemberVM is
 * installed under the key managers with the group ID before the activity starts, and the intent's
 * result extra names that key; the grid first shows four tiles, and a click on the last one shows
 * delete marks.
 */
package io.openim.android.ouigroup.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import io.openim.android.ouicore.base.BaseApp;
import io.openim.android.ouicore.base.vm.injection.Easy;
import io.openim.android.ouicore.vm.GroupMemberVM;
import io.openim.android.ouigroup.GroupTestLogin;
import io.openim.android.ouigroup.R;
import io.openim.android.ouigroup.ui.v3.GroupManagerListActivity;
import io.openim.android.sdk.ImServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class GroupManagerListActivityTest {
    @Test
    public void ownerDemotesAdminFromTheGrid() {
        GroupTestLogin.as("600001");
        Easy.installVM(GroupMemberVM.class, "managers").groupId = "900001";
        Intent i = new Intent(RuntimeEnvironment.getApplication(), GroupManagerListActivity.class).putExtra("result", "managers");
        RecyclerView grid = Robolectric.buildActivity(GroupManagerListActivity.class, i).setup().get().findViewById(R.id.recyclerview);
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals("Alice", this.<TextView>tile(grid, 0, R.id.nickName).getText().toString());
        assertEquals("Bob", this.<TextView>tile(grid, 1, R.id.nickName).getText().toString());
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        // The first tile gets no delete mark, unlike Bob's.
        assertFalse(tile(grid, 0, R.id.ivDel).isShown());
        View demote = tile(grid, 1, R.id.ivDel);
        assertTrue(demote.isShown());
        demote.performClick();
        assertEquals(20, (int) ImServer.members.get("900001").get("600002"));
        // The demotion reaches ImServer within the click, and the grid drops from four tiles to
        // one.
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    private <V extends View> V tile(RecyclerView grid, int pos, int id) {
        // Lays the grid out again before each lookup so holders exist for the current adapter
        // data, also after clicks change it; findViewHolderForAdapterPosition gives null for a
        // position with no laid-out holder.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        return grid.findViewHolderForAdapterPosition(pos).itemView.findViewById(id);
    }
}
