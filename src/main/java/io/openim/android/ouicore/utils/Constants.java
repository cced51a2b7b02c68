/*
 * ROOT is fixed once, when the class first loads. It is the app's files directory if BaseApp
 * already has an instance, otherwise the JVM temp directory, and every media and file directory
 * below hangs from it. The config values and the official id sets are plain statics, overwritten
 * whenever config is applied.
 */
package io.openim.android.ouicore.utils;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import io.openim.android.ouicore.base.BaseApp;

public class Constants {
    private static final String ROOT = (BaseApp.inst() != null ? BaseApp.inst().getFilesDir()
            : new File(System.getProperty("java.io.tmpdir"))).getAbsolutePath();
    public static final String AUDIO_DIR = ROOT + "/audio/";
    public static final String VIDEO_DIR = ROOT + "/video/";
    public static final String PICTURE_DIR = ROOT + "/picture/";
    public static final String File_DIR = ROOT + "/file/";

    /** Switches and flags from common/config. */
    public static int voice_switch;
    public static int video_switch;
    public static String h5_url_button;
    public static int group_lookMemberInfo;
    public static int group_applyMemberFriend;

    private static Set<String> gfUserIds = new HashSet<>();
    private static Set<String> gfGroupIds = new HashSet<>();

    /** The official (gf) user and group ids, each a comma-separated list. */
    public static void applyGfIdsFromConfig(String gfUserId, String gfGroupId) {
        // Both sets are replaced whole, so ids from an earlier config disappear.
        gfUserIds = split(gfUserId);
        gfGroupIds = split(gfGroupId);
    }

    private static Set<String> split(String ids) {
        Set<String> set = new HashSet<>();
        // Splits on commas, trims, and drops blanks, e.g. " u1, ,u2" gives {u1, u2}; null gives an
        // empty set.
        if (ids != null) for (String id : Arrays.asList(ids.split(","))) if (!id.trim().isEmpty()) set.add(id.trim());
        return set;
    }

    public static boolean isGfUser(String userId) {
        // Only the config side is trimmed, so a looked-up id with surrounding spaces does not
        // match.
        return userId != null && gfUserIds.contains(userId);
    }

    public static boolean isGfGroup(String groupId) {
        return groupId != null && gfGroupIds.contains(groupId);
    }

    public static class MsgType {
        /** Custom message type of an older, locally inserted call record (901 is the current one). */
        public static final int LOCAL_CALL_HISTORY = 1000;
    }
}
