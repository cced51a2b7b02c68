// Stand-in of the OpenIM client SDK (in-memory, no network): connection events.
package io.openim.android.sdk.listener;

public interface OnConnListener {
    default void onConnecting() {}

    default void onConnectSuccess() {}

    default void onConnectFailed(int code, String error) {}

    default void onKickedOffline() {}

    default void onUserTokenExpired() {}

    default void onUserTokenInvalid(String reason) {}
}
