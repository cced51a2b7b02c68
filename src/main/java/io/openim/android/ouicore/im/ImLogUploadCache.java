/*
 * Stores, in a private SharedPreferences file, the download link already obtained for a particular
 * state of an IM log file. The key combines the path, length and modification time, so a file that
 * has grown or been touched no longer finds its old link and would need a new upload. Null files,
 * non-files and empty links are ignored on both read and write.
 */
package io.openim.android.ouicore.im;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.openim.android.ouicore.base.BaseApp;

import java.io.File;

/**
 * 使用 {@link BaseApp} 的 SharedPreferences，将 IM 日志文件（路径、大小、修改时间）映射到已上传下载链接。
 */
public final class ImLogUploadCache {
    private static final String PREF_NAME = "im_log_upload_cache";

    private ImLogUploadCache() {
    }

    @Nullable
    public static String getCachedLink(@Nullable File logFile) {
        if (logFile == null || !logFile.isFile()) return null;
        String url = prefs().getString(buildKey(logFile), null);
        // A stored empty string is reported the same as no entry.
        return url == null || url.isEmpty() ? null : url;
    }

    public static boolean hasCachedLink(@Nullable File logFile) {
        return getCachedLink(logFile) != null;
    }

    public static void saveLink(@Nullable File logFile, @Nullable String downloadUrl) {
        if (logFile == null || !logFile.isFile()) return;
        if (downloadUrl == null || downloadUrl.isEmpty()) return;
        // Entries are never removed here; apply writes asynchronously.
        prefs().edit().putString(buildKey(logFile), downloadUrl).apply();
    }

    private static SharedPreferences prefs() {
        return BaseApp.inst().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /** 路径 + 大小 + 修改时间；日志追加写入后键会变化。 */
    private static String buildKey(@NonNull File logFile) {
        // Produces a key such as "<absolute path>|1024|<mtime millis>"; any append changes both
        // length and mtime, so a stale link is never returned for newer content.
        return logFile.getAbsolutePath()
                + '|' + logFile.length()
                + '|' + logFile.lastModified();
    }
}
