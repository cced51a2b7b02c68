// Stand-in of the OpenIM client SDK (in-memory, no network): result callback of SDK calls.
package io.openim.android.sdk.listener;

public interface OnBase<T> {
    default void onError(int code, String error) {}

    default void onSuccess(T data) {}
}
