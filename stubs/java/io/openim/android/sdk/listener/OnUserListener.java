// Stand-in of the OpenIM client SDK (in-memory, no network): user-status listener.
package io.openim.android.sdk.listener;

import io.openim.android.sdk.models.UsersOnlineStatus;

public interface OnUserListener {
    default void onUserStatusChanged(UsersOnlineStatus status) {}
}
