/*
 * Inflates the item_im_log_file layout and looks up its six child views once, keeping them as
 * public fields so a caller can reach them without further findViewById calls. inflate is the only
 * way in: it builds the root, optionally attaches it, and the private constructor resolves every
 * child from that root.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.telrotro.app.R;

public final class ItemImLogFileBinding implements ViewBinding {
    private final View rootView;
    public final View layoutOpenDetail;
    public final TextView tvName;
    public final TextView tvMeta;
    public final TextView btnUpload;
    public final TextView btnCopyLink;
    public final TextView btnExport;

    private ItemImLogFileBinding(View rootView) {
        this.rootView = rootView;
        // Any id the layout lacks leaves its field null, because findViewById returns null instead
        // of failing.
        layoutOpenDetail = rootView.findViewById(R.id.layoutOpenDetail);
        tvName = rootView.findViewById(R.id.tvName);
        tvMeta = rootView.findViewById(R.id.tvMeta);
        btnUpload = rootView.findViewById(R.id.btnUpload);
        btnCopyLink = rootView.findViewById(R.id.btnCopyLink);
        btnExport = rootView.findViewById(R.id.btnExport);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ItemImLogFileBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The row is always inflated detached, so the parent still supplies layout params.
        // Attaching is a separate step, and it needs a non-null parent when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.item_im_log_file, parent, false);
        if (attachToParent) parent.addView(root);
        return new ItemImLogFileBinding(root);
    }
}
