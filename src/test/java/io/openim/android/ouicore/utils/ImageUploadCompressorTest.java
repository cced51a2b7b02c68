/*
 * Builds a JPEG that is over the upload size limit and carries an orientation segment. It passes
 * the file to ImageUploadCompressor.prepareUploadFile and decodes the returned file to check that
 * width and height come out swapped.
 */
package io.openim.android.ouicore.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import javax.imageio.ImageIO;

import io.openim.android.ouicore.base.BaseApp;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class ImageUploadCompressorTest {
    @Test
    public void photoOverTheLimitStoredSidewaysIsUploadedUpright() throws Exception {
        // a camera JPEG stored 400x300 whose EXIF orientation says "turn 90 degrees", over 5 MB with its trailing data
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        byte[] b = jpeg.toByteArray();
        // This segment is written right after the first two bytes of the encoded image and ahead
        // of the rest, among the header segments where decoders read it.
        byte[] exif = {(byte) 0xFF, (byte) 0xE1, 0, 34, 'E', 'x', 'i', 'f', 0, 0, 'M', 'M', 0, 42, 0, 0, 0, 8,
            0, 1, 1, 0x12, 0, 3, 0, 0, 0, 1, 0, 6, 0, 0, 0, 0, 0, 0};
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "camera.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(b, 0, 2);
            out.write(exif);
            out.write(b, 2, b.length - 2);
            // MAX_UPLOAD_BYTES of zeros after the image data push the file over the limit without
            // changing the decoded picture.
            out.write(new byte[(int) ImageUploadCompressor.MAX_UPLOAD_BYTES]);
        }
        BufferedImage sent = ImageIO.read(ImageUploadCompressor.prepareUploadFile(photo));
        // Stored as 400 by 300 and sent as 300 by 400, so the width and height swapped when the
        // picture was turned upright.
        assertEquals("300x400", sent.getWidth() + "x" + sent.getHeight());
    }
}
