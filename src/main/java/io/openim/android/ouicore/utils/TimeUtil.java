/*
 * Formats a count of whole seconds as a zero-padded minutes:seconds clock.
 */
package io.openim.android.ouicore.utils;

import java.util.Locale;

public class TimeUtil {
    /** 65 gives "01:05"; minutes grow past 59 ("61:00"). */
    public static String secondsToMmSs(long seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
