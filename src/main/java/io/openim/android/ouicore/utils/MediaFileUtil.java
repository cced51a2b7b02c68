/*
 * Classifies files by MIME type or by the text after a path's last dot, reads a media file's
 * duration, and writes a bitmap to a JPEG file. The type checks all go through extension, which
 * lowercases with the root locale, so "PHOTO.JPG" counts as an image whatever the device locale.
 * Both I/O methods turn any failure into a plain return value (0 or null) instead of throwing.
 */
package io.openim.android.ouicore.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class MediaFileUtil {
    private static final List<String> IMAGES = Arrays.asList("jpg", "jpeg", "png", "gif", "webp", "bmp", "heic", "heif");
    private static final List<String> VIDEOS = Arrays.asList("mp4", "3gp", "mov", "webm", "mkv", "avi");

    public static boolean isImageMimeType(String mimeType) {
        return mimeType != null && mimeType.startsWith("image/");
    }

    public static boolean isVideoMimeType(String mimeType) {
        return mimeType != null && mimeType.startsWith("video/");
    }

    public static boolean isImageType(String path) {
        return IMAGES.contains(extension(path));
    }

    public static boolean isVideoType(String path) {
        return VIDEOS.contains(extension(path));
    }

    public static boolean isZIP(String path) {
        return Arrays.asList("zip", "rar", "7z", "tar", "gz").contains(extension(path));
    }

    public static boolean isWord(String path) {
        return Arrays.asList("doc", "docx").contains(extension(path));
    }

    public static boolean isPPT(String path) {
        return Arrays.asList("ppt", "pptx").contains(extension(path));
    }

    public static boolean isPDF(String path) {
        return "pdf".equals(extension(path));
    }

    private static String extension(String path) {
        // With no dot, lastIndexOf gives -1, so the substring starts at 0 and the whole path is
        // the extension: "jpg" alone counts as an image. A null path gives "", which matches no
        // list.
        return path == null ? "" : path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
    }

    /** The duration of a media file in ms, 0 when it cannot be read. */
    public static long getDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A missing duration key gives 0. A value that is not a number makes parseLong throw,
            // and the catch turns that into 0 as well.
            return d == null ? 0 : Long.parseLong(d);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                // release runs on every path, including a failed setDataSource. Its own exception
                // is swallowed so it cannot replace the result.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** Saves the bitmap as a JPEG in dir and returns its path (null on failure); recycle frees the bitmap after. */
    public static String saveBitmap(Bitmap bitmap, String dir, boolean recycle) {
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // 90 is the JPEG quality on the 0 to 100 scale. The stream is closed by
            // try-with-resources before the path is returned.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        } finally {
            // The bitmap is recycled whether the write succeeded or not, so a caller passing true
            // must not draw it again.
            if (recycle) bitmap.recycle();
        }
    }
}
