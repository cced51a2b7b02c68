/*
 * Binds one item of the item_friend_broadcast_action layout: a FrameLayout root holding a single
 * ImageView. inflate creates the view, attaching it to parent only on request, and bind wraps it;
 * ivAction is looked up once in the constructor.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

import com.telrotro.app.R;

public final class ItemFriendBroadcastActionBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final ImageView ivAction;

    private ItemFriendBroadcastActionBinding(View rootView) {
        this.rootView = (FrameLayout) rootView;
        ivAction = rootView.findViewById(R.id.ivAction);
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ItemFriendBroadcastActionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemFriendBroadcastActionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false gives the root layout params from the container it will
        // live in, without adding it yet.
        View root = inflater.inflate(R.layout.item_friend_broadcast_action, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ItemFriendBroadcastActionBinding bind(View rootView) {
        return new ItemFriendBroadcastActionBinding(rootView);
    }
}
