/*
 * Small view helpers plus a shared Handler on the main thread.
 */
package io.openim.android.ouicore.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class Common {
    /** Runs posted work on the main thread. */
    public static final Handler UIHandler = new Handler(Looper.getMainLooper());

    public static int dp2px(float dp) {
        // Uses the system display density, e.g. 10dp at density 2.75 gives 27.5, which rounds to
        // 28 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static void hideKeyboard(Context context, View view) {
        // The view only supplies its window token, so any view attached to the same window works.
        inputMethod(context).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Shows the keyboard for the focused view of {@code context}, if it is an activity. */
    public static void pushKeyboard(Context context) {
        View focused = context instanceof Activity ? ((Activity) context).getCurrentFocus() : null;
        // Nothing happens for a non-activity context or when no view has focus; SHOW_IMPLICIT lets
        // the system decline.
        if (focused != null) inputMethod(context).showSoftInput(focused, InputMethodManager.SHOW_IMPLICIT);
    }

    private static InputMethodManager inputMethod(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
