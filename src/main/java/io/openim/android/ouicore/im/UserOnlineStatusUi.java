/*
 * Shows a user's cached online status from UserOnlineStatusManager on views: a text label with a
 * matching colour for single chat, and a coloured dot for avatars. Both read the cache once per
 * call and register nothing, so the views change only when they are bound again.
 */
package io.openim.android.ouicore.im;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hjq.shape.view.ShapeView;

import io.openim.android.ouicore.R;

/**
 * 在线状态 UI 辅助绑定.
 */
public final class UserOnlineStatusUi {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private UserOnlineStatusUi() {
    }

    /**
     * 单聊在线状态文案（在线 / 离线）.
     */
    public static void bindSingleChatStatus(TextView tvStatus, String userId) {
        if (tvStatus == null) {
            return;
        }
        // An empty id hides the view, and a valid id makes it visible again, which matters when
        // the same view is reused for another user.
        if (TextUtils.isEmpty(userId)) {
            tvStatus.setVisibility(View.GONE);
            return;
        }
        tvStatus.setVisibility(View.VISIBLE);
        // A user with no cached status is shown as offline.
        boolean online = UserOnlineStatusManager.getInstance().isOnline(userId);
        tvStatus.setText(tvStatus.getContext().getString(online
            ? R.string.user_status_online
            : R.string.user_status_offline));
        tvStatus.setTextColor(ContextCompat.getColor(tvStatus.getContext(),
            online ? R.color.color_3EA06C : R.color.color_B6B6B6));
    }

    /**
     * 头像在线状态角标.
     */
    public static void bindAvatarOnlineDot(ShapeView dot, String userId) {
        if (dot == null) {
            return;
        }
        if (TextUtils.isEmpty(userId)) {
            dot.setVisibility(View.GONE);
            return;
        }
        dot.setVisibility(View.VISIBLE);
        boolean online = UserOnlineStatusManager.getInstance().isOnline(userId);
        // Recolours the shape's fill and applies the result as the view's background.
        dot.getShapeDrawableBuilder()
            .setSolidColor(ContextCompat.getColor(dot.getContext(),
                online ? R.color.color_00BF32 : R.color.color_CAC9C9))
            .intoBackground();
    }
}
