package com.telrotro.app.ui.contact;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.telrotro.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import io.openim.android.ouicore.base.BaseApp;
import io.openim.android.ouicore.im.IM;
import io.openim.android.sdk.ImServer;
import io.openim.android.sdk.OpenIMClient;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class ContactSearchTest {
    @Before
    public void login() {
        ImServer.reset();
        IM.initSdk(RuntimeEnvironment.getApplication(), false);
        OpenIMClient.getInstance().login(null, "600001", "t");
    }

    private SearchContactActivity search(String text) {
        SearchContactActivity a = Robolectric.buildActivity(SearchContactActivity.class).setup().get();
        ((io.openim.android.ouicore.widget.SearchView) a.findViewById(R.id.searchView)).getEditText().setText(text);
        a.findViewById(R.id.cancel).performClick();
        ShadowLooper.idleMainLooper();
        return a;
    }

    @Test
    public void phoneSearchListsTheUserAndOpensTheirDetail() {
        SearchContactActivity a = search("13800000004");
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        RecyclerView.ViewHolder row = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(row, 0);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertTrue(((TextView) row.itemView.findViewById(R.id.userId)).getText().toString().endsWith("13800000004"));
        row.itemView.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("600004", next.getStringExtra("Id"));
        PersonDetailActivity detail = Robolectric.buildActivity(PersonDetailActivity.class, next).setup().get();
        assertEquals("Dave", ((TextView) detail.findViewById(R.id.nickName)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.addFriend).getVisibility());
    }

    @Test
    public void unknownNumberShowsNotFind() {
        SearchContactActivity a = search("13899999999");
        assertEquals(View.VISIBLE, a.findViewById(R.id.notFind).getVisibility());
    }

    @Test
    public void sendingAFriendRequestReachesTheImServer() {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), SendVerifyActivity.class).putExtra("Id", "600004");
        SendVerifyActivity a = Robolectric.buildActivity(SendVerifyActivity.class, in).setup().get();
        TextView hail = a.findViewById(R.id.hail);
        assertEquals(a.getString(io.openim.android.ouicore.R.string.default_friend_request_reason), hail.getText().toString());
        hail.setText("hello");
        a.findViewById(R.id.submit2).performClick();
        assertArrayEquals(new String[]{"600001", "600004", "hello"}, ImServer.friendRequests.get(0));
        assertEquals(20000, shadowOf(a).getResultCode());
        assertEquals("600004", shadowOf(a).getResultIntent().getStringExtra("groupId"));
        assertTrue(a.isFinishing());
    }
}
