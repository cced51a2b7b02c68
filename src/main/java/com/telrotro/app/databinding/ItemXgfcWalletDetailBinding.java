/*
 * Gives typed access to the five text views of the item_xgfc_wallet_detail row, whose root must be
 * a LinearLayout. inflate creates the row and then delegates to bind, which casts the root; the
 * constructor looks up each child by id. Both entry points therefore produce the same binding.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.telrotro.app.R;

public final class ItemXgfcWalletDetailBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView tvTitle, tvAmountLabel, tvAmountValue, tvTime, tvStatus;

    private ItemXgfcWalletDetailBinding(LinearLayout root) {
        rootView = root;
        tvTitle = root.findViewById(R.id.tvTitle);
        tvAmountLabel = root.findViewById(R.id.tvAmountLabel);
        tvAmountValue = root.findViewById(R.id.tvAmountValue);
        tvTime = root.findViewById(R.id.tvTime);
        tvStatus = root.findViewById(R.id.tvStatus);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ItemXgfcWalletDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The row is inflated detached so it picks up the parent's layout params. Adding it
        // afterwards is optional, but a null parent with attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.item_xgfc_wallet_detail, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ItemXgfcWalletDetailBinding bind(View rootView) {
        return new ItemXgfcWalletDetailBinding((LinearLayout) rootView);
    }
}
