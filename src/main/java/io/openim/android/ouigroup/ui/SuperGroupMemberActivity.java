/*
 * Shows every member of a group as a checkbox in a scroll list and feeds ticks into the
 * GroupMemberVM found under the tag from extra "result". In single mode the first tick finishes;
 * otherwise a Done row ends the pick. When the view model is in its second multiple mode, Done
 * first sets each picked member's role level to 60 and waits for every answer before onFinish
 * runs. In all other cases onFinish runs at once and the screen closes.
 */
package io.openim.android.ouigroup.ui;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import io.openim.android.ouicore.R;
import io.openim.android.ouicore.base.vm.injection.Easy;
import io.openim.android.ouicore.ex.MultipleChoice;
import io.openim.android.ouicore.im.IMBack;
import io.openim.android.ouicore.vm.GroupMemberVM;
import io.openim.android.sdk.OpenIMClient;
import io.openim.android.sdk.models.GroupMembersInfo;
import io.openim.android.sdk.models.SetGroupMemberInfo;

/** Member picker of the GroupMemberVM tagged by extra "result": one tap (single) or Done; SELECT_MULTIPLE2 makes the picked admins. */
public class SuperGroupMemberActivity extends AppCompatActivity {
    private GroupMemberVM vm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is looked up, not created, so the opener must have installed it under the
        // same tag before starting this screen.
        vm = Easy.find(GroupMemberVM.class, getIntent().getStringExtra("result"));
        setTitle(R.string.group_member);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
        // Single mode gets no Done row, because the first checked box already finishes.
        if (!vm.isSearchSingle) {
            TextView done = new TextView(this);
            done.setText(R.string.finish);
            done.setOnClickListener(v -> onDone());
            list.addView(done);
        }
        // Asks for members from offset 0 with Integer.MAX_VALUE as the count, which loads the
        // whole group in one call.
        OpenIMClient.getInstance().groupManager.getGroupMemberList(new IMBack<List<GroupMembersInfo>>() {
            @Override
            public void onSuccess(List<GroupMembersInfo> members) {
                for (GroupMembersInfo m : members) {
                    // With isRemoveOwnerAndAdmin, any member whose role level is above 20 is left
                    // out. A member given level 60 by onDone is therefore not offered again.
                    if (vm.isRemoveOwnerAndAdmin && m.getRoleLevel() > 20) continue;
                    MultipleChoice choice = new MultipleChoice(m.getUserID());
                    choice.name = m.getNickname();
                    choice.icon = m.getFaceURL();
                    CheckBox box = new CheckBox(SuperGroupMemberActivity.this);
                    box.setText(m.getNickname());
                    // Unticking removes the choice by equality and calls update only when
                    // something was actually removed, so observers are not woken for a box that
                    // never got in.
                    box.setOnCheckedChangeListener((b, on) -> {
                        if (on) vm.addChoice(choice);
                        else if (vm.choiceList.val().remove(choice)) vm.choiceList.update();
                        // Only a tick finishes in single mode; an untick never does.
                        if (on && vm.isSearchSingle) onDone();
                    });
                    list.addView(box);
                }
            }
        }, vm.groupId, 0, Integer.MAX_VALUE);
    }

    private void onDone() {
        List<MultipleChoice> picked = vm.choiceList.val();
        // Outside the second multiple mode, or with nothing picked, the pick ends at once with no
        // role change.
        if (!vm.isMultiple2() || picked.isEmpty()) {
            vm.onFinish(this);
            finish();
            return;
        }
        // Counts outstanding calls. Each answer runs end, and only the one that brings the count
        // to 0 finishes: with three picks the screen closes on the third answer, in whatever order
        // the answers come.
        AtomicInteger left = new AtomicInteger(picked.size());
        Runnable end = () -> {
            if (left.decrementAndGet() > 0) return;
            vm.onFinish(this);
            finish();
        };
        for (MultipleChoice c : picked) {
            SetGroupMemberInfo info = new SetGroupMemberInfo();
            info.setGroupID(vm.groupId);
            info.setUserID(c.key);
            // Every picked member gets role level 60. Failures are counted like successes, so one
            // error cannot keep the screen open.
            info.setRoleLevel(60);
            OpenIMClient.getInstance().groupManager.setGroupMemberInfo(info, new IMBack<String>() {
                @Override
                public void onError(int code, String error) {
                    // The default IMBack error handling runs before the counter moves.
                    super.onError(code, error);
                    end.run();
                }

                @Override
                public void onSuccess(String data) {
                    end.run();
                }
            });
        }
    }
}
