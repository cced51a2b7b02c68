/*
 * Binds the fragment_team layout: a main-tab title bar with its own binding, a NestedScrollView,
 * row and container layouts, a level badge, a divider, invite and team labels, two level tab
 * labels, empty and load-more labels, and a member RecyclerView. Only the three-argument inflate
 * exists, so callers always supply a parent and an attach flag. bind casts the root and the
 * constructor resolves every id once.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.telrotro.app.R;

public final class FragmentTeamBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ViewMainTabTitleBarBinding mainTabTitleBar;
    public final NestedScrollView teamScrollView;
    public final LinearLayout llMyLevelRow, llMyTeamRow, llInviteStats, memberListContainer;
    public final ImageView ivMyLevelBadge;
    public final View vInviteStatsDivider;
    public final TextView tvInviteCode, tvCopy, tvMyTeamCount, tvInviteTotal, tvInviteToday, tvInviteLevel,
            tvTabLevelOne, tvTabLevelTwo, tvEmpty, tvLoadMore;
    public final RecyclerView rvMembers;

    private FragmentTeamBinding(LinearLayout root) {
        rootView = root;
        // The view with this id is wrapped in a separate ViewMainTabTitleBarBinding, so its
        // children are reached through that object, not through fields here.
        mainTabTitleBar = ViewMainTabTitleBarBinding.bind(root.findViewById(R.id.mainTabTitleBar));
        teamScrollView = root.findViewById(R.id.teamScrollView);
        llMyLevelRow = root.findViewById(R.id.llMyLevelRow);
        llMyTeamRow = root.findViewById(R.id.llMyTeamRow);
        llInviteStats = root.findViewById(R.id.llInviteStats);
        memberListContainer = root.findViewById(R.id.memberListContainer);
        ivMyLevelBadge = root.findViewById(R.id.ivMyLevelBadge);
        vInviteStatsDivider = root.findViewById(R.id.vInviteStatsDivider);
        tvInviteCode = root.findViewById(R.id.tvInviteCode);
        tvCopy = root.findViewById(R.id.tvCopy);
        tvMyTeamCount = root.findViewById(R.id.tvMyTeamCount);
        tvInviteTotal = root.findViewById(R.id.tvInviteTotal);
        tvInviteToday = root.findViewById(R.id.tvInviteToday);
        tvInviteLevel = root.findViewById(R.id.tvInviteLevel);
        tvTabLevelOne = root.findViewById(R.id.tvTabLevelOne);
        tvTabLevelTwo = root.findViewById(R.id.tvTabLevelTwo);
        tvEmpty = root.findViewById(R.id.tvEmpty);
        tvLoadMore = root.findViewById(R.id.tvLoadMore);
        rvMembers = root.findViewById(R.id.rvMembers);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentTeamBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // When attachToParent is false, parent still supplies layout params for the root, and
        // attaching is left to the caller.
        View root = inflater.inflate(R.layout.fragment_team, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static FragmentTeamBinding bind(View rootView) {
        // The root must be a LinearLayout; any other root type throws ClassCastException here.
        return new FragmentTeamBinding((LinearLayout) rootView);
    }
}
