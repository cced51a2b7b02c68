/*
 * Input checks by regular expression; matches must cover the whole string.
 */
package io.openim.android.ouicore.utils;

public class RegexValid {
    /** True for a non-empty string of ASCII digits only. */
    public static boolean isAllNumber(String s) {
        return s != null && s.matches("[0-9]+");
    }
}
