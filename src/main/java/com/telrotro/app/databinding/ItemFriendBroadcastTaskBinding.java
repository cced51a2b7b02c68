/*
 * Binds one task row from item_friend_broadcast_task: a LinearLayout root with an inner
 * LinearLayout clRoot and title, preview and time labels. inflate creates the row, bind wraps it,
 * and the constructor resolves every id once.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.telrotro.app.R;

public final class ItemFriendBroadcastTaskBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final LinearLayout clRoot;
    public final TextView tvTitle;
    public final TextView tvPreview;
    public final TextView tvTime;

    private ItemFriendBroadcastTaskBinding(View rootView) {
        this.rootView = (LinearLayout) rootView;
        // clRoot is found by id inside rootView; findViewById also checks the root itself, so if
        // the root carried the clRoot id both fields would point to the same view.
        clRoot = rootView.findViewById(R.id.clRoot);
        tvTitle = rootView.findViewById(R.id.tvTitle);
        tvPreview = rootView.findViewById(R.id.tvPreview);
        tvTime = rootView.findViewById(R.id.tvTime);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ItemFriendBroadcastTaskBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemFriendBroadcastTaskBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_friend_broadcast_task, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ItemFriendBroadcastTaskBinding bind(View rootView) {
        return new ItemFriendBroadcastTaskBinding(rootView);
    }
}
