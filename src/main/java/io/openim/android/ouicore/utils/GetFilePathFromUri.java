/*
 * getFileAbsolutePath gives back a real file path for a picked uri, copying the content into the
 * cache dir when needed. openFile passes a local file to a viewer app through a content uri.
 */
package io.openim.android.ouicore.utils;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class GetFilePathFromUri {
    /** A file path for the uri: file:// as is, content:// copied into the cache under its display name; null on failure. */
    public static String getFileAbsolutePath(Context context, Uri uri) {
        if (uri == null) return null;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) return uri.getPath();
        // Fallback name, "file_" plus the current millisecond count, kept when the provider gives
        // no display name.
        String name = "file_" + System.currentTimeMillis();
        try (Cursor c = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            // getName drops any folder part of the display name, so the copy lands directly in the
            // cache dir. Query errors are swallowed and keep the fallback name.
            if (c != null && c.moveToFirst() && c.getString(0) != null) name = new File(c.getString(0)).getName();
        } catch (Exception ignored) {
        }
        File out = new File(context.getCacheDir(), name);
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            // read returns -1 at end of stream and never 0 for a non-empty buffer. A null stream
            // or any I/O error ends in the catch, which returns null.
            for (int n; (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
            return out.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    /** Opens a local file in an app that views its type (through this app's FileProvider). */
    public static void openFile(Context context, String path) {
        // A null path becomes empty, which isFile rejects, so nothing happens.
        File file = new File(path == null ? "" : path);
        if (!file.isFile()) return;
        String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
        // NEW_TASK lets a non-activity context start the viewer, and the read grant lets it open
        // the content uri. An unknown extension falls back to any type.
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type == null ? "*/*" : type)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            L.w("GetFilePathFromUri", "no app opens " + type);
        }
    }
}
