/*
 * Runs user or group searches into observable result lists and sends a friend request or a group
 * join application for the searched id. isPerson picks the target: searchContent is a user id when
 * it is true and a group id when it is false, and hail carries the message text for either.
 * addFriend overrides only onSuccess, so only success reaches the view.
 */
package io.openim.android.ouicore.vm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.openim.android.ouicore.base.BaseViewModel;
import io.openim.android.ouicore.base.IView;
import io.openim.android.ouicore.base.vm.State;
import io.openim.android.ouicore.im.IMBack;
import io.openim.android.sdk.OpenIMClient;
import io.openim.android.sdk.models.GroupInfo;
import io.openim.android.sdk.models.UserInfo;

/** Search of users (id, phone, nickname) or groups (id), and the friend request / join application. */
public class SearchVM extends BaseViewModel<IView> {
    private static final int JOIN_BY_SEARCH = 3;
    public boolean isPerson;
    public final State<String> searchContent = new State<>("");
    public final State<String> hail = new State<>();
    public final State<List<UserInfo>> userInfo = new State<>();
    public final State<List<GroupInfo>> groupsInfo = new State<>();

    public void searchUser(String keyword) {
        OpenIMClient.getInstance().userInfoManager.searchUsers(new Into<>(userInfo), keyword);
    }

    public void searchGroup(String groupID) {
        OpenIMClient.getInstance().groupManager.getGroupsInfo(new Into<>(groupsInfo), Collections.singletonList(groupID));
    }

    /** Friend request to the user, or join application to the group, in searchContent. */
    public void addFriend() {
        IMBack<String> back = new IMBack<String>() {
            @Override
            public void onSuccess(String data) {
                // The view is checked for null because the SDK may answer after the view is gone.
                if (getIView() != null) getIView().onSuccess(data);
            }
        };
        if (isPerson) OpenIMClient.getInstance().friendshipManager.addFriend(back, searchContent.val(), hail.val());
        else OpenIMClient.getInstance().groupManager.joinGroup(back, searchContent.val(), hail.val(), JOIN_BY_SEARCH);
    }

    /** Posts the result list; a failed search counts as no result. */
    private static class Into<T> extends IMBack<List<T>> {
        private final State<List<T>> target;

        Into(State<List<T>> target) {
            this.target = target;
        }

        @Override
        public void onError(int code, String error) {
            super.onError(code, error);
            // An empty list rather than null lets observers show no results without a null check.
            // Success passes the SDK's list through as it is, and that list may itself be null.
            target.setValue(new ArrayList<>());
        }

        @Override
        public void onSuccess(List<T> data) {
            target.setValue(data);
        }
    }
}
