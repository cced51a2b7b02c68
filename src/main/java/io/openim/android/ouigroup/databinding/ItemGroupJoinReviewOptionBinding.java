/*
 * Wraps an already inflated review-option row. bind looks up the title, hint and switch once, and
 * getRoot hands back that same row view, so an adapter can keep one binding per row.
 */
package io.openim.android.ouigroup.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import io.openim.android.ouicore.widget.SlideButton;
import io.openim.android.ouigroup.R;

/** View binding of layout item_group_join_review_option (written by hand in the generated shape). */
public final class ItemGroupJoinReviewOptionBinding implements ViewBinding {
    private final View rootView;
    public final TextView tvTitle;
    public final TextView tvHint;
    public final SlideButton sbSwitch;

    private ItemGroupJoinReviewOptionBinding(View rootView) {
        this.rootView = rootView;
        tvTitle = rootView.findViewById(R.id.tvTitle);
        tvHint = rootView.findViewById(R.id.tvHint);
        sbSwitch = rootView.findViewById(R.id.sbSwitch);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Creates no views. A findViewById that finds no match leaves its field null, and that only
     * shows when the field is used.
     */
    public static ItemGroupJoinReviewOptionBinding bind(View rootView) {
        return new ItemGroupJoinReviewOptionBinding(rootView);
    }
}
