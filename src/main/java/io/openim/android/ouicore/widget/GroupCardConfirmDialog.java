/*
 * Confirmation dialog built in code: the card preview, a caption field and a confirm button
 * stacked vertically. bitmap is read once in the constructor, so it must be set before the dialog
 * is created; changing it later does not change an open dialog.
 */
package io.openim.android.ouicore.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.openim.android.ouicore.R;

/** Shows the group card to forward ({@link #bitmap}) with a caption field; confirm hands the caption on. */
public class GroupCardConfirmDialog extends Dialog {
    /** The rendered card, set by the screen that forwards it. */
    public static Bitmap bitmap;

    public interface OnConfirm {
        void confirm(String msg);
    }

    public GroupCardConfirmDialog(Context context, OnConfirm onConfirm) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        ImageView preview = new ImageView(context);
        preview.setImageBitmap(bitmap);
        EditText caption = new EditText(context);
        caption.setHint(R.string.group_card_caption_hint);
        TextView confirm = new TextView(context);
        confirm.setText(R.string.confirm);
        confirm.setOnClickListener(v -> {
            // The dialog closes before the callback runs, and an untouched field hands on an empty
            // string.
            dismiss();
            onConfirm.confirm(caption.getText().toString());
        });
        root.addView(preview);
        root.addView(caption);
        root.addView(confirm);
        setContentView(root);
    }
}
