/*
 * Fragment base that only carries a vm field, of any type, for subclasses to set.
 */
package io.openim.android.ouicore.base;

import androidx.fragment.app.Fragment;

public class BaseFragment<T> extends Fragment {
    protected T vm;
}
