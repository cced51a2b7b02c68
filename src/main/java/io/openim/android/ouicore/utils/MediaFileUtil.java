package io.openim.android.ouicore.utils;

import java.net.URLConnection;

public class MediaFileUtil {
    /** True when the file name's extension is of an image type. */
    public static boolean isImageType(String path) {
        String type = path == null ? null : URLConnection.guessContentTypeFromName(path);
        return type != null && type.startsWith("image/");
    }
}
