/*
 * Binds the join-review screen: the immersive title bar and three option rows. The rows share one
 * item binding type, each wrapped around its own included view, so code sets every option's parts
 * through the same fields. inflate creates the layout with no parent and hands it to bind, which
 * can also wrap an existing view tree. All lookups happen once, when the binding is built.
 */
package io.openim.android.ouigroup.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.viewbinding.ViewBinding;

import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarTransparentBinding;
import io.openim.android.ouigroup.R;

/** View binding of layout activity_group_join_review (written by hand in the generated shape). */
public final class ActivityGroupJoinReviewBinding implements ViewBinding {
    private final View rootView;
    public final ViewCommonImmersiveTitleBarTransparentBinding immersiveTitle;
    public final ItemGroupJoinReviewOptionBinding optionInviteDirect;
    public final ItemGroupJoinReviewOptionBinding optionAllNeedVerify;
    public final ItemGroupJoinReviewOptionBinding optionDirectJoin;

    private ActivityGroupJoinReviewBinding(View rootView) {
        this.rootView = rootView;
        immersiveTitle = ViewCommonImmersiveTitleBarTransparentBinding.bind(rootView.findViewById(R.id.immersiveTitle));
        optionInviteDirect = ItemGroupJoinReviewOptionBinding.bind(rootView.findViewById(R.id.optionInviteDirect));
        optionAllNeedVerify = ItemGroupJoinReviewOptionBinding.bind(rootView.findViewById(R.id.optionAllNeedVerify));
        optionDirectJoin = ItemGroupJoinReviewOptionBinding.bind(rootView.findViewById(R.id.optionDirectJoin));
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ActivityGroupJoinReviewBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_group_join_review, null, false));
    }

    public static ActivityGroupJoinReviewBinding bind(View rootView) {
        return new ActivityGroupJoinReviewBinding(rootView);
    }
}
