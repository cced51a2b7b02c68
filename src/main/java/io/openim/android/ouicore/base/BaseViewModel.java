/*
 * View model that refers back to its screen through a WeakReference, so a destroyed screen can be
 * collected while the model lives on. Callers of getIView must handle null.
 */
package io.openim.android.ouicore.base;

import androidx.lifecycle.ViewModel;

import java.lang.ref.WeakReference;

public class BaseViewModel<V extends IView> extends ViewModel {
    private WeakReference<V> iView;

    public void setIView(V view) {
        iView = new WeakReference<>(view);
    }

    /** The bound screen, or null once it is gone. */
    public V getIView() {
        return iView == null ? null : iView.get();
    }
}
