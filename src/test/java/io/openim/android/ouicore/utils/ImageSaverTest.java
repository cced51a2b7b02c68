/*
 * Saves a 4 by 4 bitmap through ImageSaver.saveImageToGallery into Robolectric's content resolver.
 * It checks the values inserted into the MediaStore images table and the URI passed to the
 * callback. The resolver answers the insert with a row URI under the external images URI. An
 * output stream registered for that exact URI collects whatever is written to the row. The second
 * test sets SDK_INT to 28 to take the path below Android 10, where the row gets a file path
 * instead of a relative path.
 */
package io.openim.android.ouicore.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageSaverTest {
    @Test
    public void savedJpegRowIsHandedToTheCallback() {
        Application app = RuntimeEnvironment.getApplication();
        // A one-element array, so the lambda can pass the URI out.
        Uri[] saved = new Uri[1];
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Uri row = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
        // Registered before saving, so the bytes written to the new row end up in jpeg and can be
        // measured.
        shadowOf(app.getContentResolver()).registerOutputStream(row, jpeg);
        ImageSaver.saveImageToGallery(app, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), uri -> saved[0] = uri);
        assertEquals(row, saved[0]);
        // The first insert statement holds the values the row was created with.
        ContentValues v = shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("image/jpeg", v.getAsString(MediaStore.Images.Media.MIME_TYPE));
        // A non-empty stream shows the compressed image was actually written, not just the row
        // created.
        assertTrue(jpeg.size() > 0);
    }

    @Test
    public void belowAndroid10TheRowCarriesAFilePathAndNoRelativePath() {
        Application app = RuntimeEnvironment.getApplication();
        // Below Android 10, writing to shared storage needs this permission, so it is granted
        // before the save.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowContentResolver.registerProviderInternal("media", null); // the resolver answers the insert itself
        Uri row = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
        shadowOf(app.getContentResolver()).registerOutputStream(row, new ByteArrayOutputStream());
        Uri[] saved = new Uri[1];
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is swapped by reflection and restored in finally, so a failing save cannot leave
        // later tests on version 28.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            ImageSaver.saveImageToGallery(app, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), uri -> saved[0] = uri);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        ContentValues v = shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues();
        // On this path the row carries a file path ending in .jpg and has no RELATIVE_PATH key.
        assertTrue(v.getAsString(MediaStore.Images.Media.DATA).endsWith(".jpg"));
        assertFalse(v.containsKey(MediaStore.Images.Media.RELATIVE_PATH));
        assertEquals(row, saved[0]);
    }
}
