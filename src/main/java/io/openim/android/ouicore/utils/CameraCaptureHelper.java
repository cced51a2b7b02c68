/*
 * newCameraOutputFile names a fresh file under the picture directory's camera folder.
 * buildTakePhotoIntent wraps that file in a content uri that the camera app is granted to write.
 */
package io.openim.android.ouicore.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

/** Photo capture by the system camera into a file of the app, shared through the app's FileProvider. */
public class CameraCaptureHelper {
    public static File newCameraOutputFile() {
        File dir = new File(Constants.PICTURE_DIR, "camera");
        dir.mkdirs();
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    public static Intent buildTakePhotoIntent(Context context, File file) {
        // The authority must match the app's declared FileProvider and the folder must be among
        // its paths, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
}
