/*
 * Shows a file-type icon for a local file path, with a mask image on top, and opens that file when
 * the view is clicked. init builds both child images once. setRes stores the path that the click
 * handler reads later and picks the icon. setForegroundVisibility changes only the mask.
 */
package io.openim.android.ouicore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import io.openim.android.ouicore.R;
import io.openim.android.ouicore.utils.GetFilePathFromUri;
import io.openim.android.ouicore.utils.MediaFileUtil;
import io.openim.android.ouicore.utils.OnDedrepClickListener;

public class FileUploadView extends RelativeLayout {
    private ImageView res, bgMask;
    private String localUrl = "";

    public FileUploadView(Context context) {
        super(context);
        init();
    }

    public FileUploadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    void init() {
        res = new ImageView(getContext());
        bgMask = new ImageView(getContext());
        bgMask.setImageResource(R.drawable.ic_file_mask);
        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT, TRUE);
        // Width and height are in raw pixels. Both children share these centered bounds, and the
        // mask, added second, draws over the icon.
        params.width = 80;
        params.height = 80;
        addView(res, params);
        // The params are copied so that each child holds its own LayoutParams object instead of
        // sharing one instance.
        addView(bgMask, new LayoutParams(params));
        setOnClickListener(new OnDedrepClickListener() {
            @Override
            public void click(View v) {
                GetFilePathFromUri.openFile(getContext(), localUrl);
            }
        });
    }

    public void setRes(String localUrl) {
        this.localUrl = localUrl;
        // The checks run in this order and the first match wins; a path that matches none of them
        // gets the unknown-file icon.
        if (MediaFileUtil.isZIP(localUrl)) {
            res.setImageResource(R.drawable.ic_file_zip);
        } else if (MediaFileUtil.isWord(localUrl)) {
            res.setImageResource(R.drawable.ic_file_word);
        } else if (MediaFileUtil.isPPT(localUrl)) {
            res.setImageResource(R.drawable.ic_file_ppt);
        } else if (MediaFileUtil.isPDF(localUrl)) {
            res.setImageResource(R.drawable.ic_file_pdf);
        } else {
            res.setImageResource(R.drawable.ic_file_unknown);
        }
    }

    public void setForegroundVisibility(boolean show) {
        bgMask.setVisibility(show ? GONE : VISIBLE);
    }
}
