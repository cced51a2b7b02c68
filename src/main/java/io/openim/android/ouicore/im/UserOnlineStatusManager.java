/*
 * Keeps a cache of user online statuses, decides which users the IM SDK should be subscribed to,
 * and passes status changes on to registered listeners. The wanted set is the union of a list
 * scope and one chat scope user. Each time either changes, recomputeSubscriptionsLocked compares
 * it with the ids already subscribed and sends subscribe or unsubscribe calls for the difference.
 * Status data comes from subscribe results, explicit refreshes and pushed events through
 * onUserStatusChanged. cacheAndNotify stores it and notifies listeners only when the value differs
 * from the cached one. A connection listener registered at construction clears the subscribed set
 * on reconnect so every wanted user is subscribed again.
 */
package io.openim.android.ouicore.im;

import android.text.TextUtils;

import io.openim.android.ouicore.utils.L;
import io.openim.android.sdk.OpenIMClient;
import io.openim.android.sdk.listener.OnBase;
import io.openim.android.sdk.listener.OnConnListener;
import io.openim.android.sdk.models.UsersOnlineStatus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * IM 用户在线状态统一管理（订阅 + 缓存 + 事件分发）.
 */
public final class UserOnlineStatusManager {

    public static final int STATUS_ONLINE = 1;
    public static final int STATUS_OFFLINE = 0;

    private static final String TAG = "UserOnlineStatusManager";
    /**
     * Created eagerly; building it registers the connection listener, so reconnect handling is
     * wired up as soon as the class initializes.
     */
    private static final UserOnlineStatusManager INSTANCE = new UserOnlineStatusManager();

    public interface StatusListener {
        void onUserOnlineStatusChanged(String userId, int status);
    }

    /**
     * Guards listScopeUserIds, subscribedUserIds and chatScopeUserId, which are plain collections
     * and a plain field; statusCache and listeners are concurrent collections and are used without
     * it.
     */
    private final Object lock = new Object();
    private final Map<String, Integer> statusCache = new ConcurrentHashMap<>();
    /**
     * Users wanted because they appear in a list; updateListScopeUserIds replaces the whole set
     * each time.
     */
    private final Set<String> listScopeUserIds = new HashSet<>();
    /**
     * Ids are added here only in subscribe success callbacks, and removed as soon as an
     * unsubscribe request is sent.
     */
    private final Set<String> subscribedUserIds = new HashSet<>();
    /**
     * A copy-on-write set lets listeners be added or removed while a notification loop is
     * iterating, and a listener added twice is kept once.
     */
    private final Set<StatusListener> listeners = new CopyOnWriteArraySet<>();
    private String chatScopeUserId;
    /**
     * Checked only from the constructor, so the connection listener is registered once per
     * instance.
     */
    private boolean connListenerRegistered;

    private UserOnlineStatusManager() {
        ensureConnListener();
    }

    public static UserOnlineStatusManager getInstance() {
        return INSTANCE;
    }

    private void ensureConnListener() {
        if (connListenerRegistered) {
            return;
        }
        connListenerRegistered = true;
        IMEvent.getInstance().addConnListener(new OnConnListener() {
            @Override
            public void onConnectSuccess() {
                L.d(TAG, "IM connected, resubscribe online status");
                synchronized (lock) {
                    // Clearing makes the diff treat every wanted id as new, so the whole set is
                    // subscribed again on the fresh connection and nothing is unsubscribed.
                    subscribedUserIds.clear();
                    recomputeSubscriptionsLocked();
                }
                // Called outside the lock; it takes the lock itself only for its emptiness check.
                refreshSubscribedStatuses();
            }

            @Override
            public void onConnectFailed(int errCode, String errMsg) {
            }

            @Override
            public void onConnecting() {
            }

            @Override
            public void onKickedOffline() {
            }

            @Override
            public void onUserTokenExpired() {
            }

            @Override
            public void onUserTokenInvalid(String errMsg) {
            }
        });
    }

    public void addListener(StatusListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(StatusListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Returns null both for an empty id and for a user with no cached status, so callers can tell
     * unknown apart from offline (0).
     */
    public Integer getStatus(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        return statusCache.get(userId);
    }

    public boolean isOnline(String userId) {
        Integer status = getStatus(userId);
        // A user with no cached status counts as offline.
        return status != null && status == STATUS_ONLINE;
    }

    /**
     * Entry point for pushed status events and for results fetched by this class; entries with no
     * user id are dropped.
     */
    public void onUserStatusChanged(UsersOnlineStatus onlineStatus) {
        if (onlineStatus == null || TextUtils.isEmpty(onlineStatus.getUserID())) {
            return;
        }
        cacheAndNotify(onlineStatus.getUserID(), onlineStatus.getStatus());
    }

    /**
     * Null or empty ids are skipped, and passing null or an empty list clears the list scope,
     * which unsubscribes those users unless one is still the chat scope user.
     */
    public void updateListScopeUserIds(List<String> userIds) {
        synchronized (lock) {
            listScopeUserIds.clear();
            if (userIds != null) {
                for (String id : userIds) {
                    if (!TextUtils.isEmpty(id)) {
                        listScopeUserIds.add(id);
                    }
                }
            }
            recomputeSubscriptionsLocked();
        }
    }

    /**
     * 单聊会话用户
     */
    public void setChatScopeUser(String userId) {
        synchronized (lock) {
            // An empty id is stored as null, which means there is no chat scope user.
            chatScopeUserId = TextUtils.isEmpty(userId) ? null : userId;
            recomputeSubscriptionsLocked();
        }
    }

    /**
     * 拉取已订阅用户状态
     */
    public void refreshSubscribedStatuses() {
        synchronized (lock) {
            // Skips the SDK call when nothing is confirmed subscribed; the fetch itself runs
            // outside the lock.
            if (subscribedUserIds.isEmpty()) {
                return;
            }
        }
        // The request carries no ids; each status the SDK returns is routed through
        // onUserStatusChanged.
        OpenIMClient.getInstance().userInfoManager.getSubscribeOnlineUsersStatus(new OnBase<List<UsersOnlineStatus>>() {
            @Override
            public void onError(int code, String error) {
                L.w(TAG, "getSubscribeOnlineUsersStatus error code=" + code + " " + error);
            }

            @Override
            public void onSuccess(List<UsersOnlineStatus> data) {
                if (data == null) {
                    return;
                }
                for (UsersOnlineStatus status : data) {
                    onUserStatusChanged(status);
                }
            }
        });
    }

    /**
     * Must be called with lock held. Example: list scope {a, b}, chat user c and subscribed {b, d}
     * give desired {a, b, c}, toSubscribe [a, c] and toUnsubscribe [d]; b is left alone.
     */
    private void recomputeSubscriptionsLocked() {
        Set<String> desired = new HashSet<>(listScopeUserIds);
        if (!TextUtils.isEmpty(chatScopeUserId)) {
            desired.add(chatScopeUserId);
        }

        List<String> toSubscribe = new ArrayList<>();
        for (String userId : desired) {
            if (!subscribedUserIds.contains(userId)) {
                toSubscribe.add(userId);
            }
        }
        List<String> toUnsubscribe = new ArrayList<>();
        for (String userId : subscribedUserIds) {
            if (!desired.contains(userId)) {
                toUnsubscribe.add(userId);
            }
        }

        // Unsubscribing runs before subscribing; unsubscribeSdk takes lock again, which Java
        // monitors allow from the thread that already holds it.
        if (!toUnsubscribe.isEmpty()) {
            unsubscribeSdk(toUnsubscribe);
        }
        if (!toSubscribe.isEmpty()) {
            subscribeSdk(toSubscribe);
        }
    }

    private void subscribeSdk(final List<String> userIds) {
        if (userIds == null || userIds.isEmpty()) {
            return;
        }
        L.d(TAG, "subscribeUsersOnlineStatus count=" + userIds.size());
        OpenIMClient.getInstance().userInfoManager.subscribeUsersOnlineStatus(new OnBase<List<UsersOnlineStatus>>() {
            @Override
            public void onError(int code, String error) {
                L.w(TAG, "subscribeUsersOnlineStatus error code=" + code + " " + error
                    + " userIds=" + userIds);
            }

            @Override
            public void onSuccess(List<UsersOnlineStatus> data) {
                synchronized (lock) {
                    // Ids are recorded only on success, so after a failed subscribe they stay out
                    // of the set and the next recompute asks for them again.
                    subscribedUserIds.addAll(userIds);
                }
                L.d(TAG, "subscribeUsersOnlineStatus success count=" + userIds.size()
                    + " result=" + (data == null ? 0 : data.size()));
                // The subscribe reply carries current statuses, so the cache is filled without a
                // separate refresh.
                if (data != null) {
                    for (UsersOnlineStatus status : data) {
                        onUserStatusChanged(status);
                    }
                }
            }
        }, userIds);
    }

    private void unsubscribeSdk(final List<String> userIds) {
        if (userIds == null || userIds.isEmpty()) {
            return;
        }
        OpenIMClient.getInstance().userInfoManager.unsubscribeOnlineUsersStatus(new OnBase<String>() {
            @Override
            public void onError(int code, String error) {
                L.w(TAG, "unsubscribeOnlineUsersStatus error code=" + code + " " + error);
            }

            @Override
            public void onSuccess(String data) {
            }
        }, userIds);
        // Bookkeeping is updated right after the request is sent, without waiting for its
        // callback; once cached statuses are dropped, isOnline reports those users offline and
        // getStatus returns null.
        synchronized (lock) {
            subscribedUserIds.removeAll(userIds);
        }
        for (String id : userIds) {
            statusCache.remove(id);
        }
    }

    private void cacheAndNotify(String userId, int status) {
        // Comparing with the cached value means a repeated report of the same status notifies
        // nobody; the first report for a user always notifies, with previous null.
        Integer previous = statusCache.get(userId);
        if (previous != null && previous == status) {
            return;
        }
        statusCache.put(userId, status);
        L.d(TAG, "status changed userId=" + userId + " " + previous + " -> " + status);
        // Listeners run on whichever thread delivered the status.
        for (StatusListener listener : listeners) {
            listener.onUserOnlineStatusChanged(userId, status);
        }
    }
}
