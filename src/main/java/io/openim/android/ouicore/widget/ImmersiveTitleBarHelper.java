/*
 * Static helpers for screens drawn under a transparent status bar. immerse changes the window, and
 * the other two make a title bar tall enough, or padded enough, to clear the status bar.
 */
package io.openim.android.ouicore.widget;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import io.openim.android.ouicore.utils.Common;

/** Title bars drawn under a transparent status bar. */
public final class ImmersiveTitleBarHelper {
    private ImmersiveTitleBarHelper() {
    }

    public static int statusBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // Read from the framework's status_bar_height dimension; 0 when the resource is not found.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** Makes the title bar {@code heightDp} tall plus the status bar ({@code statusBarPx}, else the real one). */
    public static void applyTitleBarBackgroundHeight(View titleRoot, float heightDp, @Nullable Integer statusBarPx) {
        ViewGroup.LayoutParams lp = titleRoot.getLayoutParams();
        // A view without layout params, such as one that has no parent yet, is left unchanged.
        if (lp == null) return;
        lp.height = Common.dp2px(heightDp) + (statusBarPx != null ? statusBarPx : statusBarHeight());
        titleRoot.setLayoutParams(lp);
    }

    /** Lays the activity out under a transparent status bar and moves {@code titleRoot}'s content below it. */
    public static void applyActivityImmersionBar(Activity activity, View titleRoot) {
        immerse(activity);
        // The height is added to the current top padding, so calling this twice on one view pads
        // it twice.
        titleRoot.setPadding(titleRoot.getPaddingLeft(), titleRoot.getPaddingTop() + statusBarHeight(),
            titleRoot.getPaddingRight(), titleRoot.getPaddingBottom());
    }

    @SuppressWarnings("deprecation")
    public static void immerse(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // The OR keeps the existing flags. LAYOUT_FULLSCREEN lets the content extend under the
        // status bar, and LAYOUT_STABLE keeps the insets steady as the system bars show and hide.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }
}
