/*
 * Keeps references to the views of the activity_im_log_detail layout: a title bar binding, a
 * search field, five filter labels, an empty-state label and a content label. The single inflate
 * method inflates with no parent and passes the tree straight to the private constructor, which
 * looks up each id once.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.telrotro.app.R;

import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarTransparentBinding;

public final class ActivityImLogDetailBinding implements ViewBinding {
    /**
     * Typed as View, so the constructor accepts any root element without a cast.
     */
    private final View rootView;
    public final ViewCommonImmersiveTitleBarTransparentBinding immersiveTitle;
    public final EditText etSearch;
    public final TextView tvFilterAll;
    public final TextView tvFilterError;
    public final TextView tvFilterWarn;
    public final TextView tvFilterInfo;
    public final TextView tvFilterSummary;
    public final TextView tvEmpty;
    public final TextView tvContent;

    private ActivityImLogDetailBinding(View rootView) {
        this.rootView = rootView;
        immersiveTitle = ViewCommonImmersiveTitleBarTransparentBinding.bind(rootView.findViewById(R.id.immersiveTitle));
        etSearch = rootView.findViewById(R.id.etSearch);
        tvFilterAll = rootView.findViewById(R.id.tvFilterAll);
        tvFilterError = rootView.findViewById(R.id.tvFilterError);
        tvFilterWarn = rootView.findViewById(R.id.tvFilterWarn);
        tvFilterInfo = rootView.findViewById(R.id.tvFilterInfo);
        tvFilterSummary = rootView.findViewById(R.id.tvFilterSummary);
        tvEmpty = rootView.findViewById(R.id.tvEmpty);
        tvContent = rootView.findViewById(R.id.tvContent);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ActivityImLogDetailBinding inflate(LayoutInflater inflater) {
        // With a null parent the inflater creates no layout params for the root; they are assigned
        // when the caller adds it, for example through setContentView.
        return new ActivityImLogDetailBinding(inflater.inflate(R.layout.activity_im_log_detail, null, false));
    }
}
