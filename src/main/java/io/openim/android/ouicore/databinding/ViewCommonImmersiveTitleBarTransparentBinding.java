package io.openim.android.ouicore.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import io.openim.android.ouicore.R;

/** View binding of layout view_common_immersive_title_bar_transparent (written by hand in the generated shape). */
public final class ViewCommonImmersiveTitleBarTransparentBinding implements ViewBinding {
    private final View rootView;
    public final ImageView ivTitleBarLeft;
    public final ImageView ivTitleBarRight;
    public final TextView tvTitleBarTitle;
    public final TextView submit2;

    private ViewCommonImmersiveTitleBarTransparentBinding(View rootView) {
        this.rootView = rootView;
        ivTitleBarLeft = rootView.findViewById(R.id.ivTitleBarLeft);
        ivTitleBarRight = rootView.findViewById(R.id.ivTitleBarRight);
        tvTitleBarTitle = rootView.findViewById(R.id.tvTitleBarTitle);
        submit2 = rootView.findViewById(R.id.submit2);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ViewCommonImmersiveTitleBarTransparentBinding bind(View rootView) {
        return new ViewCommonImmersiveTitleBarTransparentBinding(rootView);
    }
}
