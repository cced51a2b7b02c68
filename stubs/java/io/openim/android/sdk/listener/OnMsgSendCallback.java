// Stand-in of the OpenIM client SDK (in-memory, no network): message send callback.
package io.openim.android.sdk.listener;

import io.openim.android.sdk.models.Message;

public interface OnMsgSendCallback {
    default void onError(int code, String error) {}

    default void onProgress(long progress) {}

    default void onSuccess(Message message) {}
}
