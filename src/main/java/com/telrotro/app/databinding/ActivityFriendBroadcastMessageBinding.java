/*
 * Gives typed access to the views of the activity_friend_broadcast_message layout, whose root is a
 * ConstraintLayout. It exposes a title bar binding, a count label, a target list, and a bottom
 * input panel with emoji and more icons, a message field and an EmojiPickerView. inflate builds
 * the tree and bind wraps it; the constructor resolves each id exactly once.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.emoji2.emojipicker.EmojiPickerView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

import com.telrotro.app.R;

import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarTransparentBinding;

public final class ActivityFriendBroadcastMessageBinding implements ViewBinding {
    /**
     * Kept as ConstraintLayout so getRoot can return the concrete type without a cast at the call
     * site.
     */
    private final ConstraintLayout rootView;
    public final ViewCommonImmersiveTitleBarTransparentBinding immersiveTitle;
    public final TextView tvEstimated;
    public final RecyclerView rvTargets;
    public final LinearLayout bottomInputPanel;
    public final ImageView ivEmoji;
    public final EditText etMessage;
    public final ImageView ivMore;
    public final EmojiPickerView emojiPicker;

    private ActivityFriendBroadcastMessageBinding(View rootView) {
        // A root of any other type makes this cast throw, so the layout's root element and this
        // field type must change together.
        this.rootView = (ConstraintLayout) rootView;
        immersiveTitle = ViewCommonImmersiveTitleBarTransparentBinding.bind(rootView.findViewById(R.id.immersiveTitle));
        tvEstimated = rootView.findViewById(R.id.tvEstimated);
        rvTargets = rootView.findViewById(R.id.rvTargets);
        bottomInputPanel = rootView.findViewById(R.id.bottomInputPanel);
        ivEmoji = rootView.findViewById(R.id.ivEmoji);
        etMessage = rootView.findViewById(R.id.etMessage);
        ivMore = rootView.findViewById(R.id.ivMore);
        emojiPicker = rootView.findViewById(R.id.emojiPicker);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ActivityFriendBroadcastMessageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * inflate against parent for layout params, attach only if asked, then bind.
     */
    public static ActivityFriendBroadcastMessageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_friend_broadcast_message, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ActivityFriendBroadcastMessageBinding bind(View rootView) {
        return new ActivityFriendBroadcastMessageBinding(rootView);
    }
}
