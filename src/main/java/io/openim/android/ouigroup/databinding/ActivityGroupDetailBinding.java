/*
 * Binds the group detail screen's views by id in one pass: the immersive title bar, avatar, name,
 * tip text, message field and join button. inflate creates the layout without a parent and passes
 * it to bind, and bind alone wraps a view tree already built elsewhere. findViewById gives null
 * for an id the layout lacks, which leaves that plain view field null.
 */
package io.openim.android.ouigroup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarTransparentBinding;
import io.openim.android.ouigroup.R;

/** View binding of layout activity_group_detail (written by hand in the generated shape). */
public final class ActivityGroupDetailBinding implements ViewBinding {
    private final View rootView;
    public final ViewCommonImmersiveTitleBarTransparentBinding immersiveTitle;
    public final ImageView avatarView;
    public final TextView tvName;
    public final TextView tvTip;
    public final EditText etContent;
    public final TextView joinGroup;

    private ActivityGroupDetailBinding(View rootView) {
        this.rootView = rootView;
        immersiveTitle = ViewCommonImmersiveTitleBarTransparentBinding.bind(rootView.findViewById(R.id.immersiveTitle));
        avatarView = rootView.findViewById(R.id.avatarView);
        tvName = rootView.findViewById(R.id.tvName);
        tvTip = rootView.findViewById(R.id.tvTip);
        etContent = rootView.findViewById(R.id.etContent);
        joinGroup = rootView.findViewById(R.id.joinGroup);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ActivityGroupDetailBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_group_detail, null, false));
    }

    public static ActivityGroupDetailBinding bind(View rootView) {
        return new ActivityGroupDetailBinding(rootView);
    }
}
