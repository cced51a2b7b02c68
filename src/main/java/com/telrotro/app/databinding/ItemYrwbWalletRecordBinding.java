/*
 * Binds the item_yrwb_wallet_record row: a LinearLayout root holding title, amount label and
 * value, and time label and value text views. inflate builds the row detached, optionally adds it
 * to the parent, then goes through bind. bind casts the root, and the constructor resolves each
 * child once by id.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.telrotro.app.R;

public final class ItemYrwbWalletRecordBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView tvTitle, tvAmountLabel, tvAmountValue, tvTimeLabel, tvTime;

    private ItemYrwbWalletRecordBinding(LinearLayout root) {
        rootView = root;
        tvTitle = root.findViewById(R.id.tvTitle);
        tvAmountLabel = root.findViewById(R.id.tvAmountLabel);
        tvAmountValue = root.findViewById(R.id.tvAmountValue);
        tvTimeLabel = root.findViewById(R.id.tvTimeLabel);
        tvTime = root.findViewById(R.id.tvTime);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ItemYrwbWalletRecordBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_yrwb_wallet_record, parent, false);
        // The row is attached only after inflation, and only on request. A null parent with
        // attachToParent true throws here.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ItemYrwbWalletRecordBinding bind(View rootView) {
        // A root that is not a LinearLayout fails this cast with ClassCastException.
        return new ItemYrwbWalletRecordBinding((LinearLayout) rootView);
    }
}
