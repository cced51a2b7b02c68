/*
 * Process-wide voice player holder: init creates the shared instance, and instance() returns null
 * until init has run.
 */
package io.openim.android.ouicore.voice;

import android.content.Context;

/** Voice-message player: holds the cache folder where downloaded voice files go. */
public class SPlayer {
    private static SPlayer instance;
    private String cacheDirPath;

    public static void init(Context context) {
        // Each init call replaces the instance, dropping any cache path set on the old one.
        instance = new SPlayer();
    }

    public static SPlayer instance() {
        return instance;
    }

    public void setCacheDirPath(String cacheDirPath) {
        this.cacheDirPath = cacheDirPath;
    }
}
