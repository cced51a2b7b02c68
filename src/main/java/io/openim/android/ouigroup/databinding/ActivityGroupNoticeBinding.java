/*
 * Binds the group-notice layout. inflate builds the view tree with no parent, and the private
 * constructor looks up the title bar include and the text field once, so callers read them as
 * final fields. setGroupVM only stores the view model in a private field.
 */
package io.openim.android.ouigroup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.databinding.ViewDataBinding;

import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarTransparentBinding;
import io.openim.android.ouicore.vm.GroupVM;
import io.openim.android.ouigroup.R;

/** Data binding of layout activity_group_notice, variable groupVM (written by hand in the generated shape). */
public final class ActivityGroupNoticeBinding extends ViewDataBinding {
    public final ViewCommonImmersiveTitleBarTransparentBinding immersiveTitle;
    public final EditText etContent;
    private GroupVM groupVM;

    private ActivityGroupNoticeBinding(View root) {
        super(root);
        // bind is given the view found by id immersiveTitle as the included title bar's root, so
        // the include in the layout must carry that id.
        immersiveTitle = ViewCommonImmersiveTitleBarTransparentBinding.bind(root.findViewById(R.id.immersiveTitle));
        etContent = root.findViewById(R.id.etContent);
    }

    public void setGroupVM(GroupVM groupVM) {
        this.groupVM = groupVM;
    }

    public static ActivityGroupNoticeBinding inflate(LayoutInflater inflater) {
        // Inflating with a null parent and attachToRoot false returns a detached root, so the
        // caller has to set it as content itself.
        return new ActivityGroupNoticeBinding(inflater.inflate(R.layout.activity_group_notice, null, false));
    }
}
