/*
 * Wraps an already inflated row whose root is a LinearLayout and holds its invited-user and
 * invite-time text views. bind is the only entry: it looks up both children and passes them to the
 * private constructor.
 */
package com.telrotro.app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.telrotro.app.R;

public final class ItemTeamMemberBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView tvInvitedUser;
    public final TextView tvInviteTime;

    private ItemTeamMemberBinding(LinearLayout rootView, TextView tvInvitedUser, TextView tvInviteTime) {
        this.rootView = rootView;
        this.tvInvitedUser = tvInvitedUser;
        this.tvInviteTime = tvInviteTime;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ItemTeamMemberBinding bind(View rootView) {
        // The cast throws ClassCastException if the view passed in is not the row's LinearLayout
        // root.
        return new ItemTeamMemberBinding((LinearLayout) rootView, rootView.findViewById(R.id.tvInvitedUser),
                rootView.findViewById(R.id.tvInviteTime));
    }
}
