/*
 * Binds the activity_splash layout, whose FrameLayout root has no child views referenced here, so
 * the binding only exposes getRoot. inflate builds the tree, attaches it only when asked, and bind
 * casts the root and wraps it.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.telrotro.app.R;

public final class ActivitySplashBinding implements ViewBinding {
    private final FrameLayout rootView;

    private ActivitySplashBinding(FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivitySplashBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivitySplashBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_splash, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ActivitySplashBinding bind(View rootView) {
        // A root that is not a FrameLayout makes this cast throw a ClassCastException.
        return new ActivitySplashBinding((FrameLayout) rootView);
    }
}
