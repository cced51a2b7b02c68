/*
 * A process-wide singleton that fans SDK events out to the app. connListener is the single
 * OnConnListener object, and each of its callbacks passes the same arguments on to every listener
 * added through addConnListener, in the order they were added. init separately installs a user
 * listener that routes online-status changes to UserOnlineStatusManager.
 */
package io.openim.android.ouicore.im;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.openim.android.sdk.OpenIMClient;
import io.openim.android.sdk.listener.OnConnListener;
import io.openim.android.sdk.listener.OnUserListener;
import io.openim.android.sdk.models.UsersOnlineStatus;

/** The IM SDK's listener hub: hands each SDK callback on to every added listener. */
public class IMEvent {
    private static final IMEvent INSTANCE = new IMEvent();
    /**
     * Copy-on-write, so each dispatch loop works on a snapshot: a listener added during a callback
     * first receives the next event, and iteration never throws ConcurrentModificationException.
     */
    private final List<OnConnListener> connListeners = new CopyOnWriteArrayList<>();

    public static IMEvent getInstance() {
        return INSTANCE;
    }

    public final OnConnListener connListener = new OnConnListener() {
        @Override
        public void onConnecting() {
            for (OnConnListener l : connListeners) l.onConnecting();
        }

        @Override
        public void onConnectSuccess() {
            for (OnConnListener l : connListeners) l.onConnectSuccess();
        }

        @Override
        public void onConnectFailed(int code, String error) {
            for (OnConnListener l : connListeners) l.onConnectFailed(code, error);
        }

        @Override
        public void onKickedOffline() {
            for (OnConnListener l : connListeners) l.onKickedOffline();
        }

        @Override
        public void onUserTokenExpired() {
            for (OnConnListener l : connListeners) l.onUserTokenExpired();
        }

        @Override
        public void onUserTokenInvalid(String reason) {
            for (OnConnListener l : connListeners) l.onUserTokenInvalid(reason);
        }
    };

    /** Registers the SDK's other listeners; runs after initSDK. */
    public void init() {
        OpenIMClient.getInstance().userInfoManager.setOnUserListener(new OnUserListener() {
            @Override
            public void onUserStatusChanged(UsersOnlineStatus status) {
                UserOnlineStatusManager.getInstance().onUserStatusChanged(status);
            }
        });
    }

    public void addConnListener(OnConnListener listener) {
        // contains compares with equals, so adding the same listener twice still delivers each
        // event to it once.
        if (!connListeners.contains(listener)) connListeners.add(listener);
    }
}
