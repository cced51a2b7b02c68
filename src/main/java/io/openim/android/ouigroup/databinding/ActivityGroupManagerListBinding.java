/*
 * Binds the group manager list screen: the immersive title bar, the atAll view and the
 * RecyclerView, each looked up once by id. inflate creates the layout with no parent, so a caller
 * must attach the root, and there is no separate bind method.
 */
package io.openim.android.ouigroup.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarTransparentBinding;
import io.openim.android.ouigroup.R;

/** View binding of layout activity_group_manager_list (written by hand in the generated shape). */
public final class ActivityGroupManagerListBinding implements ViewBinding {
    private final View rootView;
    public final ViewCommonImmersiveTitleBarTransparentBinding immersiveTitle;
    public final View atAll;
    public final RecyclerView recyclerview;

    private ActivityGroupManagerListBinding(View rootView) {
        this.rootView = rootView;
        immersiveTitle = ViewCommonImmersiveTitleBarTransparentBinding.bind(rootView.findViewById(R.id.immersiveTitle));
        atAll = rootView.findViewById(R.id.atAll);
        recyclerview = rootView.findViewById(R.id.recyclerview);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ActivityGroupManagerListBinding inflate(LayoutInflater inflater) {
        return new ActivityGroupManagerListBinding(inflater.inflate(R.layout.activity_group_manager_list, null, false));
    }
}
