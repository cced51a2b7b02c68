/*
 * Groups holder classes. ItemViewHo2 inflates the member tile into the parent's context without
 * attaching it and keeps the binding, so callers reach the avatar, name and delete badge as
 * fields.
 */
package io.openim.android.ouicore.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import io.openim.android.ouicore.databinding.ItemMemberTileBinding;

public class ViewHol {
    /** Member tile: avatar, name and a delete badge. */
    public static class ItemViewHo2 extends RecyclerView.ViewHolder {
        public final ItemMemberTileBinding view;

        public ItemViewHo2(ViewGroup parent) {
            // attachToParent is false because RecyclerView adds the row itself.
            this(ItemMemberTileBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        private ItemViewHo2(ItemMemberTileBinding view) {
            super(view.getRoot());
            this.view = view;
        }
    }
}
