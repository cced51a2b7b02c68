/*
 * Appends one tab-separated line per failed upload to a daily file under the app files directory,
 * recording target, file type, uploaded file name and size, a compression summary, and the error.
 * The short overload delegates with "not compressed, no original size". Compression details are
 * worded differently for the uncompressed, uncompressed-with-original and compressed cases, using
 * ImLogExporter.formatSize for sizes. Appends are serialized on the class lock and I/O errors are
 * swallowed; isUploadFailureLogFile is the export whitelist check.
 */
package io.openim.android.ouicore.im;

import androidx.annotation.Nullable;

import io.openim.android.ouicore.base.BaseApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 上传失败日志。
 * 日志按天落盘到 upload_logs 目录，TAB 分隔字段。
 */
public final class UploadFailureLogger {
    /**
     * Files are named this prefix plus a yyyy-MM-dd day, and the whitelist requires this prefix.
     */
    private static final String LOG_FILE_PREFIX = "upload-failures.";
    private static final String LOG_DIR_NAME = "upload_logs";

    private UploadFailureLogger() {
    }

    /**
     * 上传失败日志根目录（位于 App 私有目录下）。
     */
    public static String getLogFilePath() {
        return BaseApp.inst().getFilesDir().getAbsolutePath()
                + File.separator + LOG_DIR_NAME;
    }

    /** 是否为上传失败日志文件（用于导出白名单校验）。 */
    public static boolean isUploadFailureLogFile(@Nullable File file) {
        if (file == null || !file.isFile()) return false;
        try {
            File logDir = new File(getLogFilePath());
            String canonicalDir = logDir.getCanonicalPath();
            // Canonical path plus separator rejects ".." escapes and sibling directories that only
            // share a name prefix.
            if (!file.getCanonicalPath().startsWith(canonicalDir + File.separator)) return false;
            return file.getName().startsWith(LOG_FILE_PREFIX);
        } catch (IOException e) {
            return false;
        }
    }

    /** 记录一次上传失败。 */
    public static void logFailure(String uploadTarget,
                                  String fileType,
                                  @Nullable File file,
                                  @Nullable Throwable error) {
        // With originalSizeBytes 0 and compressed false, the compression field takes the short
        // form "compressed=false upload=<name> <size>".
        logFailure(uploadTarget, fileType, file, error, null, 0L, false);
    }

    /**
     * @param originalName 压缩前文件名
     * @param originalSizeBytes 压缩前大小（字节）；未压缩传 0
     * @param compressed true=上传前已压缩
     */
    public static void logFailure(String uploadTarget,
                                  String fileType,
                                  @Nullable File file,
                                  @Nullable Throwable error,
                                  @Nullable String originalName,
                                  long originalSizeBytes,
                                  boolean compressed) {
        if (uploadTarget == null) uploadTarget = "unknown";
        if (fileType == null) fileType = "-";
        // A null file is logged as name "-" with size 0.
        String fileName = file == null ? "-" : file.getName();
        long sizeBytes = file == null ? 0 : file.length();
        String errMessage = error == null ? "unknown error" : error.getMessage();
        if (errMessage == null || errMessage.isEmpty()) {
            // Null error gives "unknown error"; an error without a message gives its simple class
            // name.
            errMessage = error == null ? "unknown error" : error.getClass().getSimpleName();
        }
        String stackTop = extractStackTop(error);
        String compressInfo = buildCompressInfo(originalName, originalSizeBytes, fileName, sizeBytes, compressed);
        File logDir = ensureLogDir();
        // Without a writable directory the failure is silently not recorded.
        if (logDir == null) return;

        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        File logFile = new File(logDir, LOG_FILE_PREFIX + day);
        String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())
                .format(new Date());
        // Layout: timestamp, ERROR, target, type, file name, size with a "B" suffix, compression
        // summary, message, then the top stack frame only when present.
        String line = timestamp + "\tERROR\t"
                + uploadTarget + "\t"
                + fileType + "\t"
                + fileName + "\t"
                + sizeBytes + "B\t"
                + compressInfo + "\t"
                + sanitize(errMessage) + (stackTop.isEmpty() ? "" : "\t" + stackTop)
                + "\n";

        // Class-level lock keeps concurrent appends in this process from interleaving; a failed
        // write is ignored.
        synchronized (UploadFailureLogger.class) {
            try (PrintWriter writer = new PrintWriter(new OutputStreamWriter(
                    new FileOutputStream(logFile, true), StandardCharsets.UTF_8))) {
                writer.print(line);
            } catch (IOException ignored) {
            }
        }
    }

    private static String buildCompressInfo(@Nullable String originalName,
                                            long originalSizeBytes,
                                            @Nullable String uploadName,
                                            long uploadSizeBytes,
                                            boolean compressed) {
        String uploadSizeText = ImLogExporter.formatSize(uploadSizeBytes);
        // Case choice: not compressed with no original size, for example "compressed=false
        // upload=a.jpg 1.5 KB".
        if (!compressed && originalSizeBytes <= 0) {
            return "compressed=false upload=" + sanitize(uploadName) + " " + uploadSizeText;
        }
        String origSizeText = originalSizeBytes > 0
                ? ImLogExporter.formatSize(originalSizeBytes) : "-";
        // Falls back to the uploaded file name when no original name is given.
        String origName = originalName == null || originalName.isEmpty() ? uploadName : originalName;
        if (!compressed) {
            // Not compressed but an original size was supplied, so the original name and size are
            // reported instead.
            return "compressed=false original=" + sanitize(origName) + " " + origSizeText;
        }
        String ratio = "-";
        // Ratio is upload size over original size as a percent, for example 250000 of 1000000
        // gives "25.0%"; if either size is zero it stays "-".
        if (originalSizeBytes > 0 && uploadSizeBytes > 0) {
            ratio = String.format(Locale.getDefault(), "%.1f%%",
                    (uploadSizeBytes * 100f / originalSizeBytes));
        }
        return "compressed=true"
                + " original=" + sanitize(origName) + " " + origSizeText
                + " -> upload=" + sanitize(uploadName) + " " + uploadSizeText
                + " ratio=" + ratio;
    }

    private static File ensureLogDir() {
        File dir = new File(getLogFilePath());
        // Returns null when the directory is missing and cannot be created, which makes logFailure
        // drop the entry.
        if (dir.exists() || dir.mkdirs()) {
            return dir;
        }
        return null;
    }

    private static String sanitize(@Nullable String value) {
        if (value == null) return "";
        // Strips tabs and line breaks so a value cannot break the single-line, tab-separated
        // layout.
        return value.replace('\t', ' ').replace('\n', ' ').replace('\r', ' ').trim();
    }

    private static String extractStackTop(@Nullable Throwable error) {
        if (error == null) return "";
        StackTraceElement[] stack = error.getStackTrace();
        if (stack == null || stack.length == 0) return "";
        StackTraceElement element = stack[0];
        // Innermost frame as "class#method:line"; the line number is negative when debug info is
        // unavailable.
        return element.getClassName() + "#" + element.getMethodName() + ":" + element.getLineNumber();
    }
}
