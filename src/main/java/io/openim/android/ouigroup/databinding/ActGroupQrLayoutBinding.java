/*
 * Binds the group QR screen's views once by id when it is created, with the nested title bar
 * wrapped in its own binding. inflate creates the layout with no parent, so the root has no parent
 * layout params until a caller adds it, for instance through setContentView. A missing id leaves
 * its field null. This binding has no separate bind method, so it cannot wrap a view inflated
 * elsewhere.
 */
package io.openim.android.ouigroup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import io.openim.android.ouicore.databinding.ViewCommonTitleBarBinding;
import io.openim.android.ouigroup.R;

/** View binding of layout act_group_qr_layout (written by hand in the generated shape). */
public final class ActGroupQrLayoutBinding implements ViewBinding {
    private final View rootView;
    public final View layRoot;
    public final ViewCommonTitleBarBinding titleBar;
    public final View shadowLayout;
    public final ImageView avatarView;
    public final TextView nameTv;
    public final ImageView qrIv;
    public final TextView qrDescTv;
    public final View scanLayout;

    private ActGroupQrLayoutBinding(View rootView) {
        this.rootView = rootView;
        layRoot = rootView.findViewById(R.id.layRoot);
        titleBar = ViewCommonTitleBarBinding.bind(rootView.findViewById(R.id.titleBar));
        shadowLayout = rootView.findViewById(R.id.shadowLayout);
        avatarView = rootView.findViewById(R.id.avatarView);
        nameTv = rootView.findViewById(R.id.nameTv);
        qrIv = rootView.findViewById(R.id.qrIv);
        qrDescTv = rootView.findViewById(R.id.qrDescTv);
        scanLayout = rootView.findViewById(R.id.scanLayout);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ActGroupQrLayoutBinding inflate(LayoutInflater inflater) {
        return new ActGroupQrLayoutBinding(inflater.inflate(R.layout.act_group_qr_layout, null, false));
    }
}
