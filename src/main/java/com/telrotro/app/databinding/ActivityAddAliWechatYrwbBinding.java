/*
 * Wraps the views of the activity_add_ali_wechat_yrwb layout: a title bar, two text fields and a
 * text view. The static inflate methods create the view tree and pass it to bind, which looks up
 * every child once by id and keeps the references in final fields.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.telrotro.app.R;
import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarTransparentBinding;

public final class ActivityAddAliWechatYrwbBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ViewCommonImmersiveTitleBarTransparentBinding immersiveTitle;
    public final EditText etName, etNo;
    public final TextView tvBind;

    private ActivityAddAliWechatYrwbBinding(LinearLayout root) {
        rootView = root;
        // The included title bar gets its own binding object, built from the view with id
        // immersiveTitle.
        immersiveTitle = ViewCommonImmersiveTitleBarTransparentBinding.bind(root.findViewById(R.id.immersiveTitle));
        etName = root.findViewById(R.id.etName);
        etNo = root.findViewById(R.id.etNo);
        tvBind = root.findViewById(R.id.tvBind);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityAddAliWechatYrwbBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityAddAliWechatYrwbBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so parent, when given, only supplies layout params;
        // attaching happens separately on the next line.
        View root = inflater.inflate(R.layout.activity_add_ali_wechat_yrwb, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ActivityAddAliWechatYrwbBinding bind(View rootView) {
        return new ActivityAddAliWechatYrwbBinding((LinearLayout) rootView);
    }
}
