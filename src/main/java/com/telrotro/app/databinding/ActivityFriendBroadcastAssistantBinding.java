/*
 * Holds direct references to the views of the activity_friend_broadcast_assistant layout: a title
 * bar binding, a PageRefreshLayout, a RecyclerView and a create button. Both inflate overloads end
 * in bind, which runs the private constructor. The constructor is the only place the ids are
 * resolved, so the fields never change afterwards.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.drake.brv.PageRefreshLayout;

import androidx.viewbinding.ViewBinding;

import com.telrotro.app.R;

import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarTransparentBinding;

public final class ActivityFriendBroadcastAssistantBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ViewCommonImmersiveTitleBarTransparentBinding immersiveTitle;
    public final PageRefreshLayout page;
    public final RecyclerView rvTasks;
    public final TextView btnCreate;

    private ActivityFriendBroadcastAssistantBinding(View rootView) {
        // The root must be a LinearLayout in the layout file; any other root type fails this cast
        // with a ClassCastException.
        this.rootView = (LinearLayout) rootView;
        immersiveTitle = ViewCommonImmersiveTitleBarTransparentBinding.bind(rootView.findViewById(R.id.immersiveTitle));
        page = rootView.findViewById(R.id.page);
        rvTasks = rootView.findViewById(R.id.rvTasks);
        btnCreate = rootView.findViewById(R.id.btnCreate);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityFriendBroadcastAssistantBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityFriendBroadcastAssistantBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_friend_broadcast_assistant, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it
        // directly.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ActivityFriendBroadcastAssistantBinding bind(View rootView) {
        return new ActivityFriendBroadcastAssistantBinding(rootView);
    }
}
