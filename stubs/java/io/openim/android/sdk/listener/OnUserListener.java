// Stand-in of the OpenIM client SDK (in-memory, no network): self-info and user-status listener.
package io.openim.android.sdk.listener;

import io.openim.android.sdk.models.UserInfo;
import io.openim.android.sdk.models.UsersOnlineStatus;

public interface OnUserListener {
    default void onSelfInfoUpdated(UserInfo info) {}

    default void onUserStatusChanged(UsersOnlineStatus status) {}
}
