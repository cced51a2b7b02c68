/*
 * Holds the inflated member-action view and its add-friend and delete-friend buttons, each found
 * by id once when the binding is built. inflate is the only way to create it, and getRoot gives
 * back the view to show.
 */
package io.openim.android.ouicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import io.openim.android.ouicore.R;

/** View binding of layout layout_member_action (written by hand in the generated shape). */
public final class LayoutMemberActionBinding implements ViewBinding {
    private final View rootView;
    public final TextView addFriend;
    public final TextView deleteFriend;

    private LayoutMemberActionBinding(View rootView) {
        this.rootView = rootView;
        addFriend = rootView.findViewById(R.id.addFriend);
        deleteFriend = rootView.findViewById(R.id.deleteFriend);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static LayoutMemberActionBinding inflate(LayoutInflater inflater) {
        // No parent is passed, so the root is returned unattached and the caller must attach it
        // wherever it is shown.
        return new LayoutMemberActionBinding(inflater.inflate(R.layout.layout_member_action, null, false));
    }
}
