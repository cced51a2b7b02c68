/*
 * Wraps an already inflated title bar whose root is a FrameLayout and exposes its left image and
 * its title text. Only bind creates this binding, so the bar view has to be inflated elsewhere
 * first.
 */
package com.telrotro.app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.telrotro.app.R;

public final class ViewMainTabTitleBarBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final ImageView ivTitleBarLeft;
    public final TextView tvTitleBarTitle;

    private ViewMainTabTitleBarBinding(FrameLayout rootView, ImageView ivTitleBarLeft, TextView tvTitleBarTitle) {
        this.rootView = rootView;
        this.ivTitleBarLeft = ivTitleBarLeft;
        this.tvTitleBarTitle = tvTitleBarTitle;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ViewMainTabTitleBarBinding bind(View rootView) {
        // Both children are resolved by id inside the given root; the cast fails if that root is
        // not a FrameLayout.
        return new ViewMainTabTitleBarBinding((FrameLayout) rootView, rootView.findViewById(R.id.ivTitleBarLeft),
                rootView.findViewById(R.id.tvTitleBarTitle));
    }
}
