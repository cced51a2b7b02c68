/*
 * Inflates the layout_search_item row and keeps its single userId text view, so a list can show a
 * user's id without looking the view up on every bind.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.telrotro.app.R;

public final class LayoutSearchItemBinding implements ViewBinding {
    private final View rootView;
    public final TextView userId;

    private LayoutSearchItemBinding(View rootView) {
        this.rootView = rootView;
        userId = rootView.findViewById(R.id.userId);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static LayoutSearchItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_search_item, parent, false);
        // The row is always inflated detached; the flag only decides whether it is then added to
        // parent, which must be non-null in that case.
        if (attachToParent) parent.addView(root);
        return new LayoutSearchItemBinding(root);
    }
}
