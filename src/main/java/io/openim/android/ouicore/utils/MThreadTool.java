/*
 * A cached pool makes threads as needed, reuses idle ones, and sets no upper bound.
 */
package io.openim.android.ouicore.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MThreadTool {
    /** Shared pool for background work off the main thread. */
    public static ExecutorService executorService = Executors.newCachedThreadPool();
}
