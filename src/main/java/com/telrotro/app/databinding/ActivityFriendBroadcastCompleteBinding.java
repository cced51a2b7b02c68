/*
 * Binds the views of the activity_friend_broadcast_complete layout so code can fill them without
 * repeated lookups. The fields cover a message preview area (text, a media frame with image, mask,
 * play icon and duration, and a file row with name and size), a sender avatar, two count labels
 * and a target RecyclerView. inflate creates the tree and hands it to bind, which resolves every
 * id once in the constructor.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import io.openim.android.ouicore.widget.AvatarImage;

import androidx.viewbinding.ViewBinding;

import com.telrotro.app.R;

import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarTransparentBinding;

public final class ActivityFriendBroadcastCompleteBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ViewCommonImmersiveTitleBarTransparentBinding immersiveTitle;
    public final TextView tvMessagePreview;
    public final FrameLayout mediaPreviewGroup;
    public final ImageView ivMediaPreview;
    public final View mediaMask;
    public final ImageView ivVideoPlay;
    public final TextView tvVideoDuration;
    public final LinearLayout filePreviewGroup;
    public final TextView tvFileName;
    public final TextView tvFileSize;
    public final AvatarImage ivSenderAvatar;
    public final TextView tvEstimated;
    public final TextView tvDelivered;
    public final RecyclerView rvTargets;

    private ActivityFriendBroadcastCompleteBinding(View rootView) {
        // Casting here means a layout whose root is not a LinearLayout fails at bind time, not
        // later at getRoot.
        this.rootView = (LinearLayout) rootView;
        immersiveTitle = ViewCommonImmersiveTitleBarTransparentBinding.bind(rootView.findViewById(R.id.immersiveTitle));
        // Each lookup below returns null if the layout lacks that id, so the field is then null
        // rather than the bind failing.
        tvMessagePreview = rootView.findViewById(R.id.tvMessagePreview);
        mediaPreviewGroup = rootView.findViewById(R.id.mediaPreviewGroup);
        ivMediaPreview = rootView.findViewById(R.id.ivMediaPreview);
        mediaMask = rootView.findViewById(R.id.mediaMask);
        ivVideoPlay = rootView.findViewById(R.id.ivVideoPlay);
        tvVideoDuration = rootView.findViewById(R.id.tvVideoDuration);
        filePreviewGroup = rootView.findViewById(R.id.filePreviewGroup);
        tvFileName = rootView.findViewById(R.id.tvFileName);
        tvFileSize = rootView.findViewById(R.id.tvFileSize);
        ivSenderAvatar = rootView.findViewById(R.id.ivSenderAvatar);
        tvEstimated = rootView.findViewById(R.id.tvEstimated);
        tvDelivered = rootView.findViewById(R.id.tvDelivered);
        rvTargets = rootView.findViewById(R.id.rvTargets);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityFriendBroadcastCompleteBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityFriendBroadcastCompleteBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent is passed so the root gets layout params matching that parent type, but false
        // keeps the inflater from attaching it; the next line does that when asked.
        View root = inflater.inflate(R.layout.activity_friend_broadcast_complete, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ActivityFriendBroadcastCompleteBinding bind(View rootView) {
        return new ActivityFriendBroadcastCompleteBinding(rootView);
    }
}
