/*
 * Subclasses put their click handling in click, which onClick calls only when the debounce lets
 * the tap through.
 */
package io.openim.android.ouicore.utils;

import android.os.SystemClock;
import android.view.View;

/** Click listener that drops a repeated click within {@link #INTERVAL_MS} of the last one taken. */
public abstract class OnDedrepClickListener implements View.OnClickListener {
    private static final long INTERVAL_MS = 500;
    /**
     * Starting at -500 lets the first click pass even while elapsedRealtime is still under 500.
     * The window counts from the last taken click: taps at 1000, 1300 and 1600 ms run at 1000 and
     * 1600 only.
     */
    private long lastClick = -INTERVAL_MS;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick < INTERVAL_MS) return;
        lastClick = now;
        click(v);
    }

    public abstract void click(View v);
}
