package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.telrotro.app.R;

public final class ViewCommonImmersiveTitleBarTransparentBinding implements ViewBinding {
    private final RelativeLayout rootView;
    public final ImageView ivTitleBarLeft;
    public final TextView tvTitleBarCancel;
    public final TextView tvTitleBarTitle;
    public final TextView tvTitleBarSelectAll;

    private ViewCommonImmersiveTitleBarTransparentBinding(View rootView) {
        this.rootView = (RelativeLayout) rootView;
        ivTitleBarLeft = rootView.findViewById(R.id.ivTitleBarLeft);
        tvTitleBarCancel = rootView.findViewById(R.id.tvTitleBarCancel);
        tvTitleBarTitle = rootView.findViewById(R.id.tvTitleBarTitle);
        tvTitleBarSelectAll = rootView.findViewById(R.id.tvTitleBarSelectAll);
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static ViewCommonImmersiveTitleBarTransparentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ViewCommonImmersiveTitleBarTransparentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_common_immersive_title_bar_transparent, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ViewCommonImmersiveTitleBarTransparentBinding bind(View rootView) {
        return new ViewCommonImmersiveTitleBarTransparentBinding(rootView);
    }
}
