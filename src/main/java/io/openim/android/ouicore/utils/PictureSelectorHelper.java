package io.openim.android.ouicore.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;

/**
 * PictureSelector 辅助方法。 统一处理返回的路径字段 兼容 content:// 与 file://
 */
public final class PictureSelectorHelper {
    private PictureSelectorHelper() {
    }

    public static String resolveAbsolutePath(Context context, LocalMedia media) {
        if (media == null) {
            return null;
        }

        // Order sets priority: with an empty real path and a sandbox path of "/a.jpg", "/a.jpg" is
        // returned even if the other fields are set.
        String path = firstNonEmpty(
                media.getRealPath(),
                media.getSandboxPath(),
                media.getAvailablePath(),
                media.getPath(),
                media.getCompressPath(),
                media.getCutPath()
        );
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        // With a null context no conversion is tried and the URI string itself is returned.
        if ((path.startsWith("content://") || path.startsWith("file://")) && context != null) {
            String converted = GetFilePathFromUri.getFileAbsolutePath(
                    context,
                    Uri.parse(path));
            if (!TextUtils.isEmpty(converted)) {
                return converted;
            }
        }
        return path;
    }

    public static String cameraOutputDir() {
        // Creates the folder and any missing parents on the first call, then returns its absolute
        // path.
        File dir = new File(Constants.PICTURE_DIR, "camera");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Returns null when every value is null or empty, and when none are passed.
     */
    private static String firstNonEmpty(String... values) {
        for (String value : values) {
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return null;
    }
}
