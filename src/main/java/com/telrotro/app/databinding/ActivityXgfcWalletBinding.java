/*
 * Gives typed references to the views of the activity_xgfc_wallet layout: a title bar binding,
 * four card containers plus a details container, and text views for balances, titles, a withdraw
 * button and three detail entries. Both inflate overloads end in bind, which casts the root to
 * LinearLayout and runs the constructor, where every id is looked up once.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.telrotro.app.R;
import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarTransparentBinding;

public final class ActivityXgfcWalletBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ViewCommonImmersiveTitleBarTransparentBinding immersiveTitle;
    /**
     * Each comma-separated name is its own final field, assigned once in the constructor; adding
     * one here needs a matching assignment there or the class does not compile.
     */
    public final LinearLayout clBondCard, clSalaryCard, clScoreCard, clPensionCard, layoutWalletDetails;
    /**
     * clWalletDetail, clBondDetail and clRedDetail are declared as TextView, so the views with
     * those ids must be TextViews or subclasses, otherwise the generic findViewById result fails
     * its cast.
     */
    public final TextView btnWithdraw, clWalletDetail, clBondDetail, clRedDetail, tvBondBalance, tvSalaryBalance, tvScore, tvPensionBalance, tvBondTitle, tvSalaryTitle, tvScoreTitle;

    private ActivityXgfcWalletBinding(LinearLayout root) {
        rootView = root;
        immersiveTitle = ViewCommonImmersiveTitleBarTransparentBinding.bind(root.findViewById(R.id.immersiveTitle));
        clBondCard = root.findViewById(R.id.clBondCard);
        clSalaryCard = root.findViewById(R.id.clSalaryCard);
        clScoreCard = root.findViewById(R.id.clScoreCard);
        clPensionCard = root.findViewById(R.id.clPensionCard);
        layoutWalletDetails = root.findViewById(R.id.layoutWalletDetails);
        btnWithdraw = root.findViewById(R.id.btnWithdraw);
        clWalletDetail = root.findViewById(R.id.clWalletDetail);
        clBondDetail = root.findViewById(R.id.clBondDetail);
        clRedDetail = root.findViewById(R.id.clRedDetail);
        tvBondBalance = root.findViewById(R.id.tvBondBalance);
        tvSalaryBalance = root.findViewById(R.id.tvSalaryBalance);
        tvScore = root.findViewById(R.id.tvScore);
        tvPensionBalance = root.findViewById(R.id.tvPensionBalance);
        tvBondTitle = root.findViewById(R.id.tvBondTitle);
        tvSalaryTitle = root.findViewById(R.id.tvSalaryTitle);
        tvScoreTitle = root.findViewById(R.id.tvScoreTitle);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityXgfcWalletBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent only supplies layout params here; attaching happens next, and only when
     * attachToParent is true.
     */
    public static ActivityXgfcWalletBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_xgfc_wallet, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ActivityXgfcWalletBinding bind(View rootView) {
        return new ActivityXgfcWalletBinding((LinearLayout) rootView);
    }
}
