package io.openim.android.ouicore.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URLConnection;

public class MediaFileUtil {
    /** True when the file name's extension is of an image type. */
    public static boolean isImageType(String path) {
        return isImageMimeType(path == null ? null : URLConnection.guessContentTypeFromName(path));
    }

    public static boolean isVideoType(String path) {
        return isVideoMimeType(path == null ? null : URLConnection.guessContentTypeFromName(path));
    }

    public static boolean isImageMimeType(String mimeType) {
        return mimeType != null && mimeType.startsWith("image/");
    }

    public static boolean isVideoMimeType(String mimeType) {
        return mimeType != null && mimeType.startsWith("video/");
    }

    /** Length of the video at path in ms, 0 when it cannot be read. */
    public static long getDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return ms == null ? 0 : Long.parseLong(ms);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** Saves bitmap as a new file in dir, JPEG when jpg (else PNG); returns its path, or "" on failure. */
    public static String saveBitmap(Bitmap bitmap, String dir, boolean jpg) {
        File file = new File(dir, System.currentTimeMillis() + (jpg ? ".jpg" : ".png"));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(jpg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 90, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            L.e("MediaFileUtil", "saveBitmap " + e.getMessage());
            return "";
        }
    }
}
