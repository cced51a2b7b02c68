/*
 * Loads one group's info into an observable value and publishes group events to lifecycle-bound
 * observers. groupId must be set before any call, because every SDK request uses it. Member
 * lookups go straight to the SDK with the caller's callback, while a successful kick publishes a
 * Subject that subscribed screens receive.
 */
package io.openim.android.ouicore.vm;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import java.util.Collections;
import java.util.List;

import io.openim.android.ouicore.base.BaseViewModel;
import io.openim.android.ouicore.base.vm.State;
import io.openim.android.ouicore.im.IMBack;
import io.openim.android.sdk.OpenIMClient;
import io.openim.android.sdk.listener.OnBase;
import io.openim.android.sdk.models.GroupInfo;
import io.openim.android.sdk.models.GroupMembersInfo;

/** One group: its latest snapshot (null when it cannot be loaded) and the member calls on it. */
public class GroupVM extends BaseViewModel {
    public String groupId;
    public final State<GroupInfo> groupsInfo = new State<>();
    /** Group events by key (e.g. "10006": owners and admins changed). */
    public final State<Subject> subject = new State<>();

    public static class Subject {
        public final Object key;

        public Subject(Object key) {
            this.key = key;
        }
    }

    public void getGroupsInfo() {
        OpenIMClient.getInstance().groupManager.getGroupsInfo(new IMBack<List<GroupInfo>>() {
            @Override
            public void onError(int code, String error) {
                super.onError(code, error);
                // Posting null on failure means observers cannot tell a failed load from a group
                // that was not found.
                groupsInfo.setValue(null);
            }

            @Override
            public void onSuccess(List<GroupInfo> data) {
                // Only one id is requested, so the first element is that group. A null or empty
                // list gives null.
                groupsInfo.setValue(data == null || data.isEmpty() ? null : data.get(0));
            }
        }, Collections.singletonList(groupId));
    }

    public void getGroupMembersInfo(OnBase<List<GroupMembersInfo>> callback, List<String> userIds) {
        OpenIMClient.getInstance().groupManager.getGroupMembersInfo(callback, groupId, userIds);
    }

    public void subscribe(LifecycleOwner owner, Observer<Subject> observer) {
        subject.observe(owner, observer);
    }

    public void kickGroupMember(List<String> userIds) {
        OpenIMClient.getInstance().groupManager.kickGroupMember(new IMBack<String>() {
            @Override
            public void onSuccess(String data) {
                // A successful kick publishes key "10006", and a failed kick publishes nothing.
                subject.setValue(new Subject("10006"));
            }
        }, groupId, userIds, "");
    }
}
