/*
 * View binding for a row layout with a LinearLayout root and four text views. Each is found once
 * by id when bind wraps the root.
 */
package io.openim.android.ouiconversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import io.openim.android.ouiconversation.R;

public final class ItemMemberRedInfoBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView tvName, tvTime, tvAmount, tvBestLuck;

    private ItemMemberRedInfoBinding(LinearLayout rootView) {
        this.rootView = rootView;
        tvName = rootView.findViewById(R.id.tvName);
        tvTime = rootView.findViewById(R.id.tvTime);
        tvAmount = rootView.findViewById(R.id.tvAmount);
        tvBestLuck = rootView.findViewById(R.id.tvBestLuck);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ItemMemberRedInfoBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent, so the row root's XML layout_ attributes are not applied.
        return bind(inflater.inflate(R.layout.item_member_red_info, null, false));
    }

    public static ItemMemberRedInfoBinding bind(View rootView) {
        // Throws ClassCastException if the root is not a LinearLayout.
        return new ItemMemberRedInfoBinding((LinearLayout) rootView);
    }
}
