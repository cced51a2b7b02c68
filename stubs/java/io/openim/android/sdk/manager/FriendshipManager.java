// Stand-in of the OpenIM client SDK (in-memory, no network): friends of the logged-in user and friend requests.
package io.openim.android.sdk.manager;

import java.util.ArrayList;
import java.util.List;

import io.openim.android.sdk.ImServer;
import io.openim.android.sdk.listener.OnBase;
import io.openim.android.sdk.models.UserInfo;

public class FriendshipManager {
    public void getFriendList(OnBase<List<UserInfo>> callback) {
        ImServer.call(callback, () -> friends(new ArrayList<>(ImServer.friendsOf(ImServer.self()))));
    }

    /** Profiles of those of the given users who are friends of the logged-in user. */
    public void getFriendsInfo(OnBase<List<UserInfo>> callback, List<String> userIDs, boolean filterBlack) {
        ImServer.call(callback, () -> friends(userIDs));
    }

    private static List<UserInfo> friends(List<String> userIDs) {
        String self = ImServer.self();
        List<UserInfo> out = new ArrayList<>();
        for (String id : userIDs) {
            if (ImServer.friendsOf(self).contains(id)) out.add(ImServer.copy(ImServer.user(id), UserInfo.class));
        }
        return out;
    }

    /** Files a friend request, kept in ImServer.friendRequests. */
    public void addFriend(OnBase<String> callback, String userID, String reqMsg) {
        ImServer.call(callback, () -> {
            String self = ImServer.self();
            ImServer.user(userID);
            if (self.equals(userID)) throw ImServer.fail(ImServer.BAD_ARGS, "cannot add yourself");
            if (ImServer.friendsOf(self).contains(userID)) throw ImServer.fail(ImServer.BAD_ARGS, "already friends");
            ImServer.friendRequests.add(new String[]{self, userID, reqMsg});
            return "";
        });
    }
}
