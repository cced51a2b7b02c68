package io.openim.android.ouicore.utils;

import java.util.Locale;

/** File-type checks by file name extension. */
public class MediaFileUtil {
    private static boolean endsWith(String path, String... exts) {
        if (path == null) return false;
        String p = path.toLowerCase(Locale.ROOT);
        for (String e : exts) if (p.endsWith("." + e)) return true;
        return false;
    }

    public static boolean isZIP(String path) {
        return endsWith(path, "zip", "rar", "7z", "tar", "gz");
    }

    public static boolean isWord(String path) {
        return endsWith(path, "doc", "docx");
    }

    public static boolean isPPT(String path) {
        return endsWith(path, "ppt", "pptx");
    }

    public static boolean isPDF(String path) {
        return endsWith(path, "pdf");
    }
}
