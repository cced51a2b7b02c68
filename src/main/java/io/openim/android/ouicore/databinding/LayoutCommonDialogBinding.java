/*
 * Holds the inflated common dialog view with its tips text and its cancel and confirm buttons,
 * each found by id once in the constructor. inflate is the only way to build it.
 */
package io.openim.android.ouicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import io.openim.android.ouicore.R;

/** View binding of layout layout_common_dialog (written by hand in the generated shape). */
public final class LayoutCommonDialogBinding implements ViewBinding {
    private final View rootView;
    public final TextView tips;
    public final TextView cancel;
    public final TextView confirm;

    private LayoutCommonDialogBinding(View rootView) {
        this.rootView = rootView;
        tips = rootView.findViewById(R.id.tips);
        cancel = rootView.findViewById(R.id.cancel);
        confirm = rootView.findViewById(R.id.confirm);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static LayoutCommonDialogBinding inflate(LayoutInflater inflater) {
        // No parent is passed, so the root comes back unattached and its own layout params are
        // dropped until the caller adds it to a container.
        return new LayoutCommonDialogBinding(inflater.inflate(R.layout.layout_common_dialog, null, false));
    }
}
