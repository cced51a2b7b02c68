// Stand-in of the OpenIM client SDK (in-memory, no network): incoming message listener.
package io.openim.android.sdk.listener;

import io.openim.android.sdk.models.Message;

public interface OnAdvanceMsgListener {
    default void onRecvNewMessage(Message msg) {}
}
