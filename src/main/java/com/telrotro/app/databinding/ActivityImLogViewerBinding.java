/*
 * Binds the activity_im_log_viewer layout: a title bar binding, the RecyclerView of log entries
 * and an empty-state label. inflate builds the tree without a parent and the constructor resolves
 * the three ids once.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.telrotro.app.R;

import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarTransparentBinding;

public final class ActivityImLogViewerBinding implements ViewBinding {
    private final View rootView;
    public final ViewCommonImmersiveTitleBarTransparentBinding immersiveTitle;
    public final RecyclerView rvLogs;
    public final TextView tvEmpty;

    /**
     * Any root element type is accepted because the root is stored as a plain View; a missing id
     * leaves its field null.
     */
    private ActivityImLogViewerBinding(View rootView) {
        this.rootView = rootView;
        immersiveTitle = ViewCommonImmersiveTitleBarTransparentBinding.bind(rootView.findViewById(R.id.immersiveTitle));
        rvLogs = rootView.findViewById(R.id.rvLogs);
        tvEmpty = rootView.findViewById(R.id.tvEmpty);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ActivityImLogViewerBinding inflate(LayoutInflater inflater) {
        return new ActivityImLogViewerBinding(inflater.inflate(R.layout.activity_im_log_viewer, null, false));
    }
}
