/*
 * Delegates to ImLogExporter.formatSize, so both show sizes in the same format.
 */
package io.openim.android.ouicore.utils;

import io.openim.android.ouicore.im.ImLogExporter;

public class ByteUtil {
    /** A readable size, e.g. "2.0 KB". */
    public static String bytes2kb(long bytes) {
        return ImLogExporter.formatSize(bytes);
    }
}
