/*
 * View binding whose layout is a single RecyclerView. That view is its own root, so the binding
 * has no child fields and getRoot returns the list.
 */
package io.openim.android.ouiconversation.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import io.openim.android.ouiconversation.R;

public final class FragmentInputExpandBinding implements ViewBinding {
    private final RecyclerView rootView;

    private FragmentInputExpandBinding(RecyclerView rootView) {
        this.rootView = rootView;
    }

    @Override
    public RecyclerView getRoot() {
        return rootView;
    }

    public static FragmentInputExpandBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent, so the root's XML layout_ attributes are not applied.
        return bind(inflater.inflate(R.layout.fragment_input_expand, null, false));
    }

    public static FragmentInputExpandBinding bind(View rootView) {
        // Throws ClassCastException if the layout's root is not a RecyclerView.
        return new FragmentInputExpandBinding((RecyclerView) rootView);
    }
}
