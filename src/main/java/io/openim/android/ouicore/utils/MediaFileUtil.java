package io.openim.android.ouicore.utils;

import java.net.URLConnection;
import java.util.Locale;

public class MediaFileUtil {
    /** True when the file name's extension is of an image type. */
    public static boolean isImageType(String path) {
        String type = path == null ? null : URLConnection.guessContentTypeFromName(path);
        return type != null && type.startsWith("image/");
    }

    public static boolean isZIP(String path) {
        return hasExtension(path, "zip", "rar", "7z", "tar", "gz");
    }

    public static boolean isWord(String path) {
        return hasExtension(path, "doc", "docx");
    }

    public static boolean isPPT(String path) {
        return hasExtension(path, "ppt", "pptx");
    }

    public static boolean isPDF(String path) {
        return hasExtension(path, "pdf");
    }

    private static boolean hasExtension(String path, String... extensions) {
        String p = path == null ? "" : path.toLowerCase(Locale.ROOT);
        for (String e : extensions) if (p.endsWith("." + e)) return true;
        return false;
    }
}
