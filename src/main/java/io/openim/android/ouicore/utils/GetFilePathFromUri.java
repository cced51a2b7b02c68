package io.openim.android.ouicore.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class GetFilePathFromUri {
    /** A file: uri's path; a content: uri's data copied into the cache (keeping its display name). Null on failure. */
    public static String getFileAbsolutePath(Context context, Uri uri) {
        if (context == null || uri == null) return null;
        if ("file".equals(uri.getScheme())) return uri.getPath();
        String name = null;
        try (Cursor c = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (c != null && c.moveToFirst()) name = c.getString(0);
        } catch (Exception ignored) {
        }
        File out = new File(context.getCacheDir(), "picked/" + (name != null ? name : String.valueOf(System.currentTimeMillis())));
        out.getParentFile().mkdirs();
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream o = new FileOutputStream(out)) {
            if (in == null) return null;
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) o.write(buf, 0, n);
            return out.getAbsolutePath();
        } catch (Exception e) {
            L.e("GetFilePathFromUri", e.getMessage());
            return null;
        }
    }
}
