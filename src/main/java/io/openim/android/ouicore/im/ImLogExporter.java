/*
 * Collects non-empty files from the IM SDK log directory, the upload-failure log directory and the
 * image-load-failure log directory, and can zip them (optionally with a device info text) into one
 * archive under the app's files directory. It can also read a tail of one log for in-app viewing
 * and hand a finished ZIP to the system share sheet through FileProvider. Each input file must
 * first pass isLogFile, which checks the file's canonical path against the three directories.
 * Every new export clears the export directory, so only the most recent ZIP is kept there.
 */
package io.openim.android.ouicore.im;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 将 IM SDK 日志及上传/图片加载失败日志打包为 ZIP，供导出。
 */
public final class ImLogExporter {
    /**
     * Subdirectory of the app files dir that holds exported ZIPs; createExportZip empties it
     * before each export.
     */
    private static final String EXPORT_DIR_NAME = "im_log_export";
    private static final String DEVICE_INFO_NAME = "device_info.txt";
    /** 应用内预览最多读取字节数 */
    private static final int VIEW_MAX_BYTES = 512 * 1024;

    /**
     * Snapshot of one log file: size and modification time are read once at construction and do
     * not follow later appends.
     */
    public static final class LogFileEntry {
        public final File file;
        public final String name;
        public final long sizeBytes;
        public final long lastModified;

        LogFileEntry(File file) {
            this.file = file;
            this.name = file.getName();
            this.sizeBytes = file.length();
            this.lastModified = file.lastModified();
        }
    }

    private ImLogExporter() {
    }

    @Nullable
    public static File createExportZip(Context context, String deviceInfo) {
        // Exports every non-empty file found in the three log directories, in directory listing
        // order.
        return createExportZip(context, deviceInfo, listLogFiles());
    }

    @Nullable
    public static File createExportZipForFile(Context context, @Nullable File logFile, String deviceInfo) {
        // A null file, a non-file, or a file outside the log directories yields null before any
        // ZIP work starts.
        if (!isLogFile(logFile)) return null;
        List<File> files = new ArrayList<>(1);
        files.add(logFile);
        return createExportZip(context, deviceInfo, files);
    }

    /** 生成导出 ZIP；传入的文件必须位于 IM 日志、上传失败日志或图片加载失败日志目录。 */
    @Nullable
    public static File createExportZip(Context context, String deviceInfo, @Nullable List<File> logFiles) {
        // All-or-nothing validation: a single file outside the whitelisted directories rejects the
        // whole export.
        if (logFiles == null || logFiles.isEmpty()) return null;
        for (File file : logFiles) {
            if (!isLogFile(file)) return null;
        }
        File outDir = new File(context.getFilesDir(), EXPORT_DIR_NAME);
        // Removing earlier ZIPs first means a File returned by a previous call no longer exists
        // after this one.
        deleteDirectoryContents(outDir);
        if (!outDir.exists() && !outDir.mkdirs()) return null;

        // The name has one-second resolution, for example im_logs_<yyyyMMdd_HHmmss>.zip.
        String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        File zipFile = new File(outDir, "im_logs_" + timestamp + ".zip");

        try (ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(
                new FileOutputStream(zipFile)))) {
            if (deviceInfo != null && !deviceInfo.isEmpty()) {
                writeTextEntry(zos, DEVICE_INFO_NAME, deviceInfo);
            }
            for (File logFile : logFiles) {
                // Entries use only the file name under logs/; ZipOutputStream throws ZipException
                // on a repeated entry name, which falls into the catch below and yields null.
                writeFileEntry(zos, "logs/" + logFile.getName(), logFile);
            }
        } catch (IOException e) {
            // Removes a partly written archive so a failed export leaves no corrupt ZIP behind.
            if (zipFile.exists()) {
                //noinspection ResultOfMethodCallIgnored
                zipFile.delete();
            }
            return null;
        }
        return zipFile;
    }

    public static boolean hasLogFiles() {
        return !listLogFiles().isEmpty();
    }

    public static long getLogTotalSizeBytes() {
        long total = 0L;
        for (File file : listLogFiles()) {
            // Sums only the files listLogFiles returns, so zero-length files and subdirectories
            // add nothing.
            total += file.length();
        }
        return total;
    }

    /**
     * Binary units with the default locale's decimal mark: 1023 gives "1023 B", 1536 gives "1.5
     * KB", 5242880 gives "5.0 MB".
     */
    public static String formatSize(long bytes) {
        if (bytes < 1024) return bytes + " B";
        if (bytes < 1024 * 1024) return String.format(Locale.getDefault(), "%.1f KB", bytes / 1024.0);
        if (bytes < 1024L * 1024L * 1024L) {
            return String.format(Locale.getDefault(), "%.1f MB", bytes / (1024.0 * 1024.0));
        }
        return String.format(Locale.getDefault(), "%.2f GB", bytes / (1024.0 * 1024.0 * 1024.0));
    }

    public static List<LogFileEntry> listLogEntries() {
        List<LogFileEntry> entries = new ArrayList<>();
        for (File file : listLogFiles()) {
            entries.add(new LogFileEntry(file));
        }
        // Newest first by lastModified.
        entries.sort((a, b) -> Long.compare(b.lastModified, a.lastModified));
        return entries;
    }

    /**
     * 读取日志文本用于应用内预览；大文件仅返回尾部 {@value #VIEW_MAX_BYTES} 字节。
     */
    public static String readLogText(@Nullable File logFile) throws IOException {
        // Null, missing, directory, empty or non-whitelisted files all produce an empty string
        // rather than an exception.
        if (logFile == null || !logFile.isFile() || logFile.length() == 0) {
            return "";
        }
        if (!isLogFile(logFile)) return "";
        long fileLen = logFile.length();
        // Reads at most the last VIEW_MAX_BYTES: for a 2097152-byte file, start is 1572864 and
        // readLen is 524288, so the int cast never overflows.
        long start = Math.max(0, fileLen - VIEW_MAX_BYTES);
        int readLen = (int) (fileLen - start);
        byte[] buf = new byte[readLen];
        try (RandomAccessFile raf = new RandomAccessFile(logFile, "r")) {
            raf.seek(start);
            raf.readFully(buf);
        }
        // A start offset inside a multi-byte UTF-8 character decodes its leading bytes as
        // replacement characters.
        String text = new String(buf, StandardCharsets.UTF_8);
        text = stripAnsi(text);
        // The "... (" prefix is what ImLogFilter.isTruncateHeader recognizes, so the header
        // survives filtering.
        if (start > 0) {
            return "... (" + formatSize(fileLen) + "，仅显示最后 "
                    + formatSize(readLen) + ")\n\n" + text;
        }
        return text;
    }

    /** 使用系统分享面板发送 ZIP。 */
    public static void shareExportFile(Context context, File zipFile, String chooserTitle) {
        if (zipFile == null || !zipFile.exists()) return;
        // The authority is the package name plus ".fileProvider", so a FileProvider with exactly
        // that authority must expose the export directory, otherwise getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(context,
                context.getPackageName() + ".fileProvider", zipFile);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/zip");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Without the read grant the receiving app could not open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, chooserTitle));
    }

    public static boolean isLogFile(@Nullable File file) {
        return isImSdkLogFile(file) || UploadFailureLogger.isUploadFailureLogFile(file)
                || ImageLoadFailureLogger.isImageLoadFailureLogFile(file);
    }

    public static boolean isImSdkLogFile(@Nullable File file) {
        if (file == null || !file.isFile()) return false;
        try {
            File logDir = new File(IM.getLogFilePath());
            String canonicalDir = logDir.getCanonicalPath();
            // Comparing canonical paths with a trailing separator resolves ".." and symlinks and
            // keeps a sibling such as "<dir>2/x" from matching "<dir>"; unlike the other two
            // checks, any file name is accepted.
            return file.getCanonicalPath().startsWith(canonicalDir + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private static List<File> listLogFiles() {
        ArrayList<File> files = new ArrayList<>();
        collectLogFiles(files, IM.getLogFilePath());
        collectLogFiles(files, UploadFailureLogger.getLogFilePath());
        collectLogFiles(files, ImageLoadFailureLogger.getLogFilePath());
        return files;
    }

    private static void collectLogFiles(List<File> files, String dirPath) {
        File logDir = new File(dirPath);
        // A missing directory simply contributes no files.
        if (!logDir.isDirectory()) return;
        File[] children = logDir.listFiles();
        if (children == null) return;
        for (File child : children) {
            // Zero-length files are skipped, so empty logs are never listed, counted or exported.
            if (child.isFile() && child.length() > 0) {
                files.add(child);
            }
        }
    }

    private static void writeTextEntry(ZipOutputStream zos, String entryName, String content) throws IOException {
        ZipEntry entry = new ZipEntry(entryName);
        zos.putNextEntry(entry);
        zos.write(content.getBytes(StandardCharsets.UTF_8));
        zos.closeEntry();
    }

    private static void writeFileEntry(ZipOutputStream zos, String entryName, File source) throws IOException {
        ZipEntry entry = new ZipEntry(entryName);
        zos.putNextEntry(entry);
        byte[] buffer = new byte[8192];
        try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(source))) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                zos.write(buffer, 0, read);
            }
        }
        zos.closeEntry();
    }

    private static void deleteDirectoryContents(File dir) {
        if (!dir.exists()) return;
        File[] children = dir.listFiles();
        // listFiles returns null on an I/O error; only direct children are deleted, and
        // File.delete fails on non-empty subdirectories.
        if (children == null) return;
        for (File child : children) {
            //noinspection ResultOfMethodCallIgnored
            child.delete();
        }
    }

    private static String stripAnsi(String content) {
        // Removes ANSI SGR colour codes such as ESC[31m and ESC[0m that would otherwise appear as
        // raw characters in the viewer.
        return content.replaceAll("\u001B\\[[0-9;]*m", "");
    }
}
