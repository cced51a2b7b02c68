/*
 * Dialog that inflates the common dialog layout once in its constructor and exposes the binding,
 * so callers fill in the texts and click handlers before showing it.
 */
package io.openim.android.ouicore.widget;

import android.app.Dialog;
import android.content.Context;

import io.openim.android.ouicore.databinding.LayoutCommonDialogBinding;

/** Tip with confirm and cancel; the caller sets the texts and clicks through {@link #getMainView()}. */
public class CommonDialog extends Dialog {
    private final LayoutCommonDialogBinding mainView;

    public CommonDialog(Context context) {
        super(context);
        mainView = LayoutCommonDialogBinding.inflate(getLayoutInflater());
        setContentView(mainView.getRoot());
    }

    public LayoutCommonDialogBinding getMainView() {
        return mainView;
    }
}
