/*
 * Measures the soft keyboard as the gap between the decor view's height and the window's visible
 * frame, minus the navigation bar height from the system dimen resource. navigationBarHeight is
 * shared static state that these methods neither read nor write.
 */
package io.openim.android.ouiconversation.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

public class EmojiUtils {
    /** The navigation bar height last read from window insets. */
    public static int navigationBarHeight;

    /** The navigation bar height from the system dimension, 0 when there is none. */
    public static int getNavigationBarHeightLegacy(Activity activity) {
        // getIdentifier returns 0 when no such resource exists.
        int id = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id == 0 ? 0 : activity.getResources().getDimensionPixelSize(id);
    }

    /** The height the soft keyboard covers, 0 while it is hidden (less than a quarter of the window). */
    public static int getRealKeyboardHeight(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        // The pixels below the visible frame, which hold the keyboard plus the navigation bar.
        int covered = root.getHeight() - visible.bottom;
        // Quarter threshold: with a root of 2000 px and a visible bottom of 1100, 900 > 500, so a
        // 120 px bar gives 780. A 120 px gap alone is under 500 and gives 0.
        return covered > root.getHeight() / 4 ? covered - getNavigationBarHeightLegacy(activity) : 0;
    }
}
