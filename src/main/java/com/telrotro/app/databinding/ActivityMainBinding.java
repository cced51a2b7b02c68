/*
 * Binds the activity_main layout, a FrameLayout root holding one FrameLayout named teamContainer.
 * inflate creates the tree, attaches it only on request, and bind looks up teamContainer and
 * passes both views to the constructor.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.telrotro.app.R;

public final class ActivityMainBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final FrameLayout teamContainer;

    private ActivityMainBinding(FrameLayout rootView, FrameLayout teamContainer) {
        this.rootView = rootView;
        this.teamContainer = teamContainer;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ActivityMainBinding bind(View rootView) {
        // Both the root cast and the lookup happen here, so a root that is not a FrameLayout fails
        // before any binding exists.
        return new ActivityMainBinding((FrameLayout) rootView, rootView.findViewById(R.id.teamContainer));
    }
}
