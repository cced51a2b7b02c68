// Stand-in of the OpenIM client SDK (in-memory, no network): users, self profile and online-status subscriptions.
package io.openim.android.sdk.manager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import io.openim.android.sdk.ImServer;
import io.openim.android.sdk.listener.OnBase;
import io.openim.android.sdk.listener.OnUserListener;
import io.openim.android.sdk.models.PublicUserInfo;
import io.openim.android.sdk.models.UserInfo;
import io.openim.android.sdk.models.UsersOnlineStatus;

public class UserInfoManager {
    private final Set<String> subscribed = new LinkedHashSet<>();
    private OnUserListener listener;

    public void setOnUserListener(OnUserListener listener) {
        this.listener = listener;
    }

    public void getUsersInfo(OnBase<List<PublicUserInfo>> callback, List<String> userIDs) {
        ImServer.call(callback, () -> {
            ImServer.self();
            List<PublicUserInfo> out = new ArrayList<>();
            for (String id : userIDs) {
                UserInfo u = ImServer.users.get(id);
                if (u != null) out.add(ImServer.copy(u, PublicUserInfo.class));
            }
            return out;
        });
    }

    /** Users whose id or phone number equals the keyword, or whose nickname contains it (any case). */
    public void searchUsers(OnBase<List<UserInfo>> callback, String keyword) {
        ImServer.call(callback, () -> {
            ImServer.self();
            String k = keyword == null ? "" : keyword.trim().toLowerCase(Locale.ROOT);
            List<UserInfo> out = new ArrayList<>();
            for (UserInfo u : ImServer.users.values()) {
                if (!k.isEmpty() && (k.equals(u.getUserID()) || k.equals(u.getPhoneNumber())
                        || (u.getNickname() != null && u.getNickname().toLowerCase(Locale.ROOT).contains(k)))) {
                    out.add(ImServer.copy(u, UserInfo.class));
                }
            }
            return out;
        });
    }

    public void subscribeUsersOnlineStatus(OnBase<List<UsersOnlineStatus>> callback, List<String> userIDs) {
        ImServer.call(callback, () -> {
            ImServer.self();
            subscribed.addAll(userIDs);
            return statusesOf(userIDs);
        });
    }

    public void unsubscribeOnlineUsersStatus(OnBase<String> callback, List<String> userIDs) {
        ImServer.call(callback, () -> {
            ImServer.self();
            userIDs.forEach(subscribed::remove);
            return "";
        });
    }

    public void getSubscribeOnlineUsersStatus(OnBase<List<UsersOnlineStatus>> callback) {
        ImServer.call(callback, () -> {
            ImServer.self();
            return statusesOf(subscribed);
        });
    }

    private static List<UsersOnlineStatus> statusesOf(Iterable<String> userIDs) {
        List<UsersOnlineStatus> out = new ArrayList<>();
        for (String id : userIDs) out.add(new UsersOnlineStatus(id, ImServer.statuses.getOrDefault(id, 0)));
        return out;
    }

    /** Server push: tells the listener when the user is subscribed. */
    public void statusChanged(String userID, int status) {
        if (listener != null && subscribed.contains(userID)) {
            listener.onUserStatusChanged(new UsersOnlineStatus(userID, status));
        }
    }

    public void clear() {
        subscribed.clear();
    }
}
