/*
 * Appends one line per image load or display failure to a daily file under the app files
 * directory, using the same directory and line conventions as UploadFailureLogger. Fields are
 * tab-separated and cleaned of tabs and line breaks so each failure stays on one line and can be
 * filtered by ImLogFilter. Writes go through a class-level lock and open the file in append mode
 * each time; I/O errors are swallowed. isImageLoadFailureLogFile is the whitelist check
 * ImLogExporter uses before exporting or reading.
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
import java.util.Map;

/**
 * 图片加载/显示失败日志（与 {@link UploadFailureLogger} 同目录规范）。
 * 多线程安全：按天追加，TAB 分隔字段。
 */
public final class ImageLoadFailureLogger {
    /**
     * Daily files are named this prefix plus a yyyy-MM-dd day; the whitelist check requires the
     * prefix.
     */
    private static final String LOG_FILE_PREFIX = "image-load-failures.";
    private static final String LOG_DIR_NAME = "image_load_logs";

    private ImageLoadFailureLogger() {
    }

    public static String getLogFilePath() {
        return BaseApp.inst().getFilesDir().getAbsolutePath()
                + File.separator + LOG_DIR_NAME;
    }

    public static boolean isImageLoadFailureLogFile(@Nullable File file) {
        if (file == null || !file.isFile()) return false;
        try {
            File logDir = new File(getLogFilePath());
            String canonicalDir = logDir.getCanonicalPath();
            // Canonical path plus separator stops ".." tricks and sibling directories whose names
            // share the prefix.
            if (!file.getCanonicalPath().startsWith(canonicalDir + File.separator)) return false;
            return file.getName().startsWith(LOG_FILE_PREFIX);
        } catch (IOException e) {
            return false;
        }
    }

    /** 记录一次图片加载失败。 */
    public static void logFailure(String category,
                                  String detail,
                                  @Nullable Throwable error,
                                  @Nullable Map<String, String> extra) {
        if (category == null) category = "unknown";
        if (detail == null) detail = "-";
        // Message fallback: no error gives "unknown error", and an error with a null or empty
        // message gives its simple class name, such as "NullPointerException".
        String errMessage = error == null ? "unknown error" : error.getMessage();
        if (errMessage == null || errMessage.isEmpty()) {
            errMessage = error == null ? "unknown error" : error.getClass().getSimpleName();
        }
        String stackTop = extractStackTop(error);
        String extraText = formatExtra(extra);
        File logDir = ensureLogDir();
        // If the directory cannot be created, the failure is dropped without any report.
        if (logDir == null) return;

        // The day uses Locale.US so file names keep ASCII digits; the in-line timestamp uses the
        // device locale.
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        File logFile = new File(logDir, LOG_FILE_PREFIX + day);
        String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())
                .format(new Date());
        // Layout: timestamp, ERROR, category, detail, message, then the top stack frame and the
        // extra map only when non-empty, so column count varies per line.
        String line = timestamp + "\tERROR\t"
                + sanitize(category) + "\t"
                + sanitize(detail) + "\t"
                + sanitize(errMessage) + (stackTop.isEmpty() ? "" : "\t" + stackTop)
                + (extraText.isEmpty() ? "" : "\t" + extraText)
                + "\n";

        // The class lock serializes appends from threads in this process so lines do not
        // interleave; write errors are ignored.
        synchronized (ImageLoadFailureLogger.class) {
            try (PrintWriter writer = new PrintWriter(new OutputStreamWriter(
                    new FileOutputStream(logFile, true), StandardCharsets.UTF_8))) {
                writer.print(line);
            } catch (IOException ignored) {
            }
        }
    }

    private static String formatExtra(@Nullable Map<String, String> extra) {
        if (extra == null || extra.isEmpty()) return "";
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : extra.entrySet()) {
            // Null or empty keys are skipped; {a=1, b=null} becomes "a=1;b=" because sanitize maps
            // null to an empty string.
            if (entry.getKey() == null || entry.getKey().isEmpty()) continue;
            if (sb.length() > 0) sb.append(';');
            sb.append(sanitize(entry.getKey()))
                    .append('=')
                    .append(sanitize(entry.getValue()));
        }
        return sb.toString();
    }

    private static File ensureLogDir() {
        File dir = new File(getLogFilePath());
        if (dir.exists() || dir.mkdirs()) {
            return dir;
        }
        return null;
    }

    private static String sanitize(@Nullable String value) {
        if (value == null) return "";
        // Replacing tab, LF and CR with spaces keeps every record on one line and every field in
        // its column.
        return value.replace('\t', ' ').replace('\n', ' ').replace('\r', ' ').trim();
    }

    private static String extractStackTop(@Nullable Throwable error) {
        if (error == null) return "";
        StackTraceElement[] stack = error.getStackTrace();
        if (stack == null || stack.length == 0) return "";
        StackTraceElement element = stack[0];
        // Yields "class#method:line" from the innermost frame, for example
        // "com.x.Loader#decode:42"; the number is negative when the frame has no line info.
        return element.getClassName() + "#" + element.getMethodName() + ":" + element.getLineNumber();
    }
}
