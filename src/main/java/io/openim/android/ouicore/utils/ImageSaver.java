/*
 * Writes a bitmap as a JPEG into the device's shared image collection through MediaStore, and
 * turns an image Uri into a file system path. The two static methods share no state.
 * saveImageToGallery inserts a MediaStore row, streams the compressed bitmap into it, then reports
 * through a toast or the OnResult callback. uriToAbsolutePath returns a path it can read directly,
 * and otherwise copies the content into the app cache directory and returns the path of that copy.
 */
package io.openim.android.ouicore.utils;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import io.openim.android.ouicore.R;
import io.openim.android.ouicore.ex.SafeExKt;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageSaver {
    /**
     * Only success is reported: every failure, a missing permission included, ends in the catch
     * block, so neither the toast nor onResult.suc runs.
     */
    public static void saveImageToGallery(
        Context context, Bitmap bitmap, OnResult onResult) {
        // The name has one-second resolution, so two saves within the same second get the same
        // display name.
        String fileName =
            new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US)
                .format(new Date()) + ".jpg";

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // The column exists from Q on; below Q the DATA path set further down places the file.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH,
                Environment.DIRECTORY_PICTURES + "/YourAppFolder");
        }

        ContentResolver resolver = context.getContentResolver();

        try {
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                uri = resolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                // Below Q, writing to the shared Pictures directory needs the legacy storage
                // permission; without it a SecurityException is thrown and swallowed by the outer
                // catch.
                int permissionCheck = ContextCompat.checkSelfPermission(
                    context, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                    // The file goes to Pictures/<package name>/<fileName>, which is a different
                    // folder from the RELATIVE_PATH used on Q and later.
                    values.put(MediaStore.Images.Media.DATA,
                        Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES) + "/" +
                            context.getPackageName() + "/" + fileName);
                    uri = resolver.insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                } else {
                    throw new SecurityException(
                        "Storage permission not granted");
                }
            }

            // insert can return null, in which case nothing is written and no result is reported.
            if (uri != null) {
                try (OutputStream outputStream = resolver.openOutputStream(uri)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                    outputStream.flush();
                }
                // Without a callback the user sees a toast; with one, the caller gets the new
                // content Uri instead.
                if (onResult == null)
                    SafeExKt.toast(context, context.getString(R.string.toast_image_saved_gallery), Toast.LENGTH_SHORT);
                else onResult.suc(uri);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a null Uri, for schemes other than file and content, and when copying
     * fails. On Q and later a content Uri is not resolved to a stored path; the result is a fresh
     * copy in the cache directory.
     */
    public static String uriToAbsolutePath(Context context, Uri uri) {
        if (uri == null) return null;

        // Handle file:// scheme URIs first, as they're most direct
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }

        // Handle content:// URIs
        if ("content".equals(uri.getScheme())) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                Cursor cursor = null;
                try {
                    String[] projection = {MediaStore.Images.Media.DATA};
                    cursor =
                        context
                            .getContentResolver()
                            .query(uri, projection, null, null, null);

                    // When the query yields no row or throws, control falls through to the copy
                    // below, so pre-Q devices also reach the cache fallback.
                    if (cursor != null && cursor.moveToFirst()) {
                        int columnIndex =
                            cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        return cursor.getString(columnIndex);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }

            // Fallback or Android 10+ handling
            // Copy to cache file and return path
            InputStream in = null;
            FileOutputStream out = null;
            try {
                in = context.getContentResolver().openInputStream(uri);
                if (in == null) return null;

                // Each call creates a new cache file named by the current millisecond, always with
                // a .jpg suffix whatever the content is, so repeated calls leave several copies
                // behind.
                String fileName = System.currentTimeMillis() + ".jpg";
                File outFile = new File(context.getCacheDir(), fileName);

                out = new FileOutputStream(outFile);
                byte[] buffer = new byte[4096];
                int bytesRead;
                while ((bytesRead = in.read(buffer)) != -1) {
                    out.write(buffer, 0, bytesRead);
                }
                out.flush();

                return outFile.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    // Both streams are closed here on every path, including the return of the
                    // copied file's path.
                    if (in != null) in.close();
                    if (out != null) out.close();
                } catch (Exception ignored) {
                }
            }
        }
        return null;
    }
}
