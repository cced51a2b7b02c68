/*
 * Single untyped result callback; the receiver casts data itself.
 */
package io.openim.android.ouicore.base;

/** The screen a {@link BaseViewModel} hands its results back to. */
public interface IView {
    void onSuccess(Object data);
}
