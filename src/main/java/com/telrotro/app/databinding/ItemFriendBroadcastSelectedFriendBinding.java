/*
 * Binds one selected-friend item from item_friend_broadcast_selected_friend: a LinearLayout root
 * with an AvatarImage and a name label. inflate builds the view, bind wraps it, and the
 * constructor resolves both ids once so repeated updates reach them without searching again.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.LinearLayout;
import android.widget.TextView;
import io.openim.android.ouicore.widget.AvatarImage;

import androidx.viewbinding.ViewBinding;

import com.telrotro.app.R;

public final class ItemFriendBroadcastSelectedFriendBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final AvatarImage avatar;
    public final TextView tvName;

    private ItemFriendBroadcastSelectedFriendBinding(View rootView) {
        // The constructor accepts a View and casts it here, so bind works for any caller holding
        // the root but fails at once if the root type changes.
        this.rootView = (LinearLayout) rootView;
        avatar = rootView.findViewById(R.id.avatar);
        tvName = rootView.findViewById(R.id.tvName);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ItemFriendBroadcastSelectedFriendBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemFriendBroadcastSelectedFriendBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_friend_broadcast_selected_friend, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ItemFriendBroadcastSelectedFriendBinding bind(View rootView) {
        return new ItemFriendBroadcastSelectedFriendBinding(rootView);
    }
}
