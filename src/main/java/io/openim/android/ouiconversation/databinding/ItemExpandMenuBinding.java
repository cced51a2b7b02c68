/*
 * View binding for a layout that is one TextView. getRoot and menu both return that same view.
 */
package io.openim.android.ouiconversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import io.openim.android.ouiconversation.R;

public final class ItemExpandMenuBinding implements ViewBinding {
    private final TextView rootView;
    public final TextView menu;

    private ItemExpandMenuBinding(TextView rootView) {
        this.rootView = rootView;
        // menu points to the root itself, since there is no child view to look up.
        this.menu = rootView;
    }

    @Override
    public TextView getRoot() {
        return rootView;
    }

    public static ItemExpandMenuBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent, so the TextView's XML layout_ attributes are not applied.
        return bind(inflater.inflate(R.layout.item_expand_menu, null, false));
    }

    public static ItemExpandMenuBinding bind(View rootView) {
        return new ItemExpandMenuBinding((TextView) rootView);
    }
}
