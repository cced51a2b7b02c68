/*
 * Wraps an existing common title-bar view and finds each part by id once in the constructor: the
 * status-bar view, the back icon, the centered title, and a right-side container with its icon.
 * bind only searches the given view's tree and never inflates or attaches anything.
 */
package io.openim.android.ouicore.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import io.openim.android.ouicore.R;

/** View binding of layout view_common_title_bar (written by hand in the generated shape). */
public final class ViewCommonTitleBarBinding implements ViewBinding {
    private final View rootView;
    public final View statusBarView;
    public final ImageView backIv;
    public final TextView titleCenterTv;
    /**
     * Typed as plain View, so any view class in the layout fits; cast it to reach container
     * methods.
     */
    public final View titleRightLayout;
    public final ImageView titleRightIv;

    private ViewCommonTitleBarBinding(View rootView) {
        this.rootView = rootView;
        statusBarView = rootView.findViewById(R.id.statusBarView);
        backIv = rootView.findViewById(R.id.backIv);
        titleCenterTv = rootView.findViewById(R.id.titleCenterTv);
        titleRightLayout = rootView.findViewById(R.id.titleRightLayout);
        titleRightIv = rootView.findViewById(R.id.titleRightIv);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ViewCommonTitleBarBinding bind(View rootView) {
        return new ViewCommonTitleBarBinding(rootView);
    }
}
