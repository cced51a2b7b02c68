/*
 * Binds the activity_xgfc_wallet_detail layout, whose ConstraintLayout root holds a title bar
 * binding, a gradient view, and a tab row with three tab labels. It also holds a header with title
 * and balance labels, and a record area with a RecyclerView, a record title and an empty-state
 * label. inflate builds the tree, bind casts the root, and the constructor resolves each id once,
 * so callers reach the views through these final fields.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.telrotro.app.R;
import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarTransparentBinding;

public final class ActivityXgfcWalletDetailBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final ViewCommonImmersiveTitleBarTransparentBinding immersiveTitle;
    public final View topGradient;
    public final LinearLayout tabContainer, yrwbWalletHeader;
    public final FrameLayout recordContainer;
    public final RecyclerView rvRecord;
    /**
     * All seven names here are TextViews; a view with one of these ids that is not a TextView
     * fails the cast at runtime when it is assigned.
     */
    public final TextView tvTabSalary, tvTabPension, tvTabScore, tvYrwbWalletHeaderTitle, tvYrwbWalletHeaderBalance, tvYrwbWalletRecordTitle, tvEmpty;

    /**
     * Takes the already cast root; the lookups search its whole subtree, so nested views such as
     * those inside tabContainer are found directly.
     */
    private ActivityXgfcWalletDetailBinding(ConstraintLayout root) {
        rootView = root;
        immersiveTitle = ViewCommonImmersiveTitleBarTransparentBinding.bind(root.findViewById(R.id.immersiveTitle));
        topGradient = root.findViewById(R.id.topGradient);
        tabContainer = root.findViewById(R.id.tabContainer);
        yrwbWalletHeader = root.findViewById(R.id.yrwbWalletHeader);
        recordContainer = root.findViewById(R.id.recordContainer);
        rvRecord = root.findViewById(R.id.rvRecord);
        tvTabSalary = root.findViewById(R.id.tvTabSalary);
        tvTabPension = root.findViewById(R.id.tvTabPension);
        tvTabScore = root.findViewById(R.id.tvTabScore);
        tvYrwbWalletHeaderTitle = root.findViewById(R.id.tvYrwbWalletHeaderTitle);
        tvYrwbWalletHeaderBalance = root.findViewById(R.id.tvYrwbWalletHeaderBalance);
        tvYrwbWalletRecordTitle = root.findViewById(R.id.tvYrwbWalletRecordTitle);
        tvEmpty = root.findViewById(R.id.tvEmpty);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ActivityXgfcWalletDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityXgfcWalletDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_xgfc_wallet_detail, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ActivityXgfcWalletDetailBinding bind(View rootView) {
        return new ActivityXgfcWalletDetailBinding((ConstraintLayout) rootView);
    }
}
