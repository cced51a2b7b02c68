/*
 * Prepares an image file for upload by shrinking it only when it is too large to send as is.
 * prepareUploadFile filters by size and type and calls compress. compress decodes a subsampled
 * bitmap, limits its long edge, applies the EXIF rotation and hands the result to
 * writeUnderMaxSize. That loop writes JPEGs at falling quality and, if they are still too large,
 * at smaller sizes, overwriting one output file each time. Each bitmap step recycles its input
 * when it returns a new bitmap, so only the latest bitmap may be used. Any failure yields the
 * original file.
 */
package io.openim.android.ouicore.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import androidx.exifinterface.media.ExifInterface;

import io.openim.android.ouicore.base.BaseApp;
import io.openim.android.ouicore.im.ImLogExporter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.UUID;

/** 超过阈值（5MB）才压缩，压缩结果写入缓存目录的临时文件用于上传。 */
public final class ImageUploadCompressor {

    /**
     * 5 MiB is 5,242,880 bytes. A file of exactly this size is not compressed, and each written
     * JPEG must come in at or under it.
     */
    public static final long MAX_UPLOAD_BYTES = 5L * 1024 * 1024;
    private static final String COMPRESS_DIR = "upload_compress";
    /**
     * Longest edge, in pixels, of the bitmap before the size loop starts; decoding alone allows up
     * to twice this.
     */
    private static final int MAX_EDGE = 2048;
    /**
     * Lowest JPEG quality allowed. With steps of 10 from 85, the loop tries 85, 75, 65 and 55, and
     * never 50 itself.
     */
    private static final int MIN_QUALITY = 50;

    private ImageUploadCompressor() {
    }

    /**
     * Returns either source itself or a new file in the cache subdirectory. A null, missing or
     * non-regular source is returned as is, so a null input gives null.
     */
    public static File prepareUploadFile(File source) {
        if (source == null || !source.isFile() || !source.exists()) {
            L.w(
                "ImageUpload", "prepare skip: file missing path="
                + (source == null ? "null" : source.getAbsolutePath()));
            return source;
        }

        long originalSize = source.length();
        String originalSizeFormatted = ImLogExporter.formatSize(originalSize);
        if (originalSize <= MAX_UPLOAD_BYTES) {
            L.d(
                "ImageUpload", "prepare skip compress: name=" + source.getName()
                + " size=" + originalSizeFormatted
                + " threshold=" + ImLogExporter.formatSize(MAX_UPLOAD_BYTES));
            return source;
        }

        if (!isCompressibleImage(source)) {
            L.w(
                "ImageUpload", "prepare skip compress (not image): name=" + source.getName()
                + " size=" + originalSizeFormatted);
            return source;
        }

        L.d(
            "ImageUpload", "prepare compress: name=" + source.getName()
            + " size=" + originalSizeFormatted
            + " threshold=" + ImLogExporter.formatSize(MAX_UPLOAD_BYTES));
        File compressed = compress(source);
        // compress returns null on every failure, which falls through to uploading the original.
        if (compressed != null && compressed != source) {
            long compressedSize = compressed.length();
            L.d(
                "ImageUpload", "prepare compress ok: name=" + compressed.getName()
                + " original=" + originalSizeFormatted
                + " compressed=" + ImLogExporter.formatSize(compressedSize)
                + " ratio=" + formatRatio(originalSize, compressedSize));
            return compressed;
        }

        L.w(
            "ImageUpload", "prepare compress failed, use original: name=" + source.getName()
            + " size=" + originalSizeFormatted);
        return source;
    }

    /**
     * GIF is checked first so that it is never compressed, even if MediaFileUtil counts it as an
     * image, because decoding it into one bitmap keeps a single frame.
     */
    private static boolean isCompressibleImage(File source) {
        String path = source.getAbsolutePath();
        String lower = path.toLowerCase(java.util.Locale.ROOT);
        if (lower.endsWith(".gif")) {
            return false;
        }
        if (MediaFileUtil.isImageType(path)) {
            return true;
        }
        // Files that MediaFileUtil does not accept still pass when they end in .webp, .heic or
        // .heif.
        return lower.endsWith(".webp") || lower.endsWith(".heic") || lower.endsWith(".heif");
    }

    private static File compress(File source) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // A bounds-only decode reads width and height without allocating pixels; for a file
        // BitmapFactory can't read, these stay at zero or below.
        BitmapFactory.decodeFile(source.getAbsolutePath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            L.w(
                "ImageUpload", "compress decode bounds failed: " + source.getName());
            return null;
        }

        // Example: an 8000x6000 photo gets inSampleSize 2 and decodes to 4000x3000.
        // scaleDownIfNeeded then scales it by 2048/4000 to 2048x1536 before the EXIF rotation.
        int inSampleSize = calculateInSampleSize(bounds.outWidth, bounds.outHeight, MAX_EDGE);
        L.d(
            "ImageUpload", "compress decode: name=" + source.getName()
            + " pixel=" + bounds.outWidth + "x" + bounds.outHeight
            + " inSampleSize=" + inSampleSize);
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inSampleSize = inSampleSize;
        Bitmap decoded = BitmapFactory.decodeFile(source.getAbsolutePath(), decodeOptions);
        if (decoded == null) {
            L.w(
                "ImageUpload", "compress decode bitmap failed: " + source.getName());
            return null;
        }

        // scaleDownIfNeeded and rotateByExif may recycle their input and return a new bitmap, so
        // only bitmap is used from here on.
        Bitmap bitmap = rotateByExif(source, scaleDownIfNeeded(decoded, MAX_EDGE));
        L.d(
            "ImageUpload", "compress scaled: name=" + source.getName()
            + " pixel=" + bitmap.getWidth() + "x" + bitmap.getHeight());
        // Output goes to the upload_compress subdirectory of the app cache; this class deletes an
        // output file only when writing it fails.
        File outDir = new File(BaseApp.inst().getCacheDir(), COMPRESS_DIR);
        if (!outDir.exists() && !outDir.mkdirs()) {
            bitmap.recycle();
            L.w(
                "ImageUpload", "compress mkdir failed: " + outDir.getAbsolutePath());
            return null;
        }

        // Millisecond time plus eight UUID characters keeps names distinct when several images are
        // compressed in the same millisecond.
        String outName =
            "upload_" + System.currentTimeMillis() + "_"
                + UUID.randomUUID().toString().substring(0, 8) + ".jpg";
        File outFile = new File(outDir, outName);
        try {
            CompressWriteResult writeResult = writeUnderMaxSize(bitmap, outFile);
            if (!writeResult.success) {
                outFile.delete();
                L.w(
                    "ImageUpload", "compress write failed: " + source.getName());
                return null;
            }
            L.d(
                "ImageUpload", "compress write ok: out=" + outFile.getName()
                + " quality=" + writeResult.quality
                + " scaleRound=" + writeResult.scaleRound
                + " size=" + ImLogExporter.formatSize(outFile.length()));
            return outFile;
        } finally {
            // Runs on success and on failure. writeUnderMaxSize may already have recycled this
            // bitmap while scaling, and recycling it again has no effect.
            bitmap.recycle();
        }
    }

    /**
     * Tries at most three sizes with four qualities each, so up to twelve writes into the same
     * outFile. Example: 2048x1536 gives round 0 at that size, round 1 at 1536x1152 and round 2 at
     * 1152x864. Success returns the quality and round that fit.
     */
    private static CompressWriteResult writeUnderMaxSize(Bitmap bitmap, File outFile) {
        Bitmap working = bitmap;
        // The recycle checks below apply only to bitmaps this method created. The caller's bitmap
        // is instead recycled by scaleDown when the first smaller copy is made.
        boolean ownsWorking = false;
        int scaleRound = 0;
        while (scaleRound < 3) {
            // 先逐档降低质量，仍超限再缩小尺寸重试
            for (int q = 85; q >= MIN_QUALITY; q -= 10) {
                // A failed compress, or a file still above the limit, moves on to the next lower
                // quality; the file is truncated on each attempt.
                if (writeJpeg(working, outFile, q) && outFile.length() <= MAX_UPLOAD_BYTES) {
                    CompressWriteResult result =
                        new CompressWriteResult(true, q, scaleRound);
                    if (ownsWorking && working != bitmap && !working.isRecycled()) {
                        working.recycle();
                    }
                    return result;
                }
            }
            if (scaleRound == 2) {
                break;
            }
            Bitmap scaled = scaleDown(working, 0.75f);
            // scaleDown hands back its input when no new bitmap is produced; the loop then stops
            // with a failure instead of retrying the same size.
            if (scaled == working) {
                CompressWriteResult result = new CompressWriteResult(false, 0, scaleRound);
                if (ownsWorking && working != bitmap && !working.isRecycled()) {
                    working.recycle();
                }
                return result;
            }
            scaleRound++;
            L.d(
                "ImageUpload", "compress retry scaleRound=" + scaleRound
                + " pixel=" + scaled.getWidth() + "x" + scaled.getHeight());
            // Once scaled differs from working, scaleDown has already recycled working, so the
            // isRecycled check skips this call in that case.
            if (ownsWorking && working != bitmap && !working.isRecycled()) {
                working.recycle();
            }
            working = scaled;
            ownsWorking = true;
        }
        if (ownsWorking && working != bitmap && !working.isRecycled()) {
            working.recycle();
        }
        return new CompressWriteResult(false, 0, scaleRound);
    }

    private static boolean writeJpeg(Bitmap bitmap, File outFile, int quality) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(outFile, false);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
        } catch (IOException e) {
            L.w(
                "ImageUpload", "compress write jpeg failed quality=" + quality
                + " err=" + e.getMessage());
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Doubles the sample size until the long edge fits within twice maxEdge. Example: for 10000
     * px, 1 gives 10000, 2 gives 5000 and 4 gives 2500, which is at most 4096, so the result is 4.
     */
    private static int calculateInSampleSize(int width, int height, int maxEdge) {
        int inSampleSize = 1;
        int longEdge = Math.max(width, height);
        while (longEdge / inSampleSize > maxEdge * 2) {
            inSampleSize *= 2;
        }
        return Math.max(1, inSampleSize);
    }

    private static Bitmap scaleDownIfNeeded(Bitmap src, int maxEdge) {
        int w = src.getWidth();
        int h = src.getHeight();
        int longEdge = Math.max(w, h);
        if (longEdge <= maxEdge) {
            return src;
        }
        float scale = (float) maxEdge / longEdge;
        return scaleDown(src, scale);
    }

    /**
     * A factor of 1 or more returns src untouched. Otherwise a filtered, scaled copy is made and
     * src is recycled, so callers must use only the returned bitmap.
     */
    private static Bitmap scaleDown(Bitmap src, float scale) {
        if (scale >= 1f) {
            return src;
        }
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.postScale(scale, scale);
        Bitmap scaled =
            Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        if (scaled != src) {
            src.recycle();
        }
        return scaled;
    }

    /**
     * The JPEG written here carries no metadata, so the orientation that the source stores in its
     * EXIF is turned into the pixels. As with scaleDown, src is recycled when a new bitmap is made.
     */
    private static Bitmap rotateByExif(File source, Bitmap src) {
        int degrees;
        try {
            // If the EXIF can't be read, the bitmap is kept as decoded, with no rotation.
            degrees = new ExifInterface(source.getAbsolutePath()).getRotationDegrees();
        } catch (IOException e) {
            return src;
        }
        if (degrees == 0) {
            return src;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated =
            Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        if (rotated != src) {
            src.recycle();
        }
        return rotated;
    }

    /**
     * Gives the compressed size as a percent of the original, using the decimal separator of the
     * default locale; for example, 8 MiB down to 2 MiB gives 25.0%. A non-positive original gives
     * -.
     */
    private static String formatRatio(long originalBytes, long compressedBytes) {
        if (originalBytes <= 0) {
            return "-";
        }
        float ratio = (compressedBytes * 100f) / originalBytes;
        return String.format(java.util.Locale.getDefault(), "%.1f%%", ratio);
    }

    /**
     * On failure quality is 0, and scaleRound tells how many smaller sizes were tried.
     */
    private static final class CompressWriteResult {
        final boolean success;
        final int quality;
        final int scaleRound;

        CompressWriteResult(boolean success, int quality, int scaleRound) {
            this.success = success;
            this.quality = quality;
            this.scaleRound = scaleRound;
        }
    }
}
