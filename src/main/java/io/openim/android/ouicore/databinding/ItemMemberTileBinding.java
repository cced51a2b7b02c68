/*
 * Binds the member tile layout. inflate builds the view, and bind looks up the avatar, delete
 * badge and name views by id once, so holders reach them as fields. findViewById gives null for an
 * id missing from the layout, and the field then stays null.
 */
package io.openim.android.ouicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import io.openim.android.ouicore.R;
import io.openim.android.ouicore.widget.AvatarImage;

/** View binding of layout item_member_tile (written by hand in the generated shape). */
public final class ItemMemberTileBinding implements ViewBinding {
    private final View rootView;
    public final AvatarImage avatar;
    public final ImageView ivDel;
    public final TextView nickName;

    private ItemMemberTileBinding(View rootView) {
        this.rootView = rootView;
        avatar = rootView.findViewById(R.id.avatar);
        ivDel = rootView.findViewById(R.id.ivDel);
        nickName = rootView.findViewById(R.id.nickName);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    public static ItemMemberTileBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, inflate returns the parent, and bind would then search the
        // parent instead of the tile.
        return bind(inflater.inflate(R.layout.item_member_tile, parent, attachToParent));
    }

    public static ItemMemberTileBinding bind(View rootView) {
        return new ItemMemberTileBinding(rootView);
    }
}
