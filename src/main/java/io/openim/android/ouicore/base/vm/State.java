/*
 * MutableLiveData whose update re-sends the held value, so in-place edits of a mutable value reach
 * observers. It calls setValue on the main thread and postValue elsewhere, since setValue may only
 * run on the main thread.
 */
package io.openim.android.ouicore.base.vm;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

/** LiveData holding a value that observers are told about again after in-place changes. */
public class State<T> extends MutableLiveData<T> {
    public State() {
    }

    public State(T value) {
        super(value);
    }

    public T val() {
        return getValue();
    }

    /** Re-sends the current value, e.g. after its list was changed in place. */
    public void update() {
        // postValue delivers later on the main thread, and several posts made before delivery
        // collapse into one.
        if (Looper.myLooper() == Looper.getMainLooper()) setValue(getValue());
        else postValue(getValue());
    }
}
