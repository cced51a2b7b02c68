package io.openim.android.ouicore.utils;

import android.text.TextUtils;

import io.openim.android.ouicore.ex.SafeExKt;

import timber.log.Timber;

/**
 * Thin wrapper over Timber; every method here is silent while isDebug is false.
 */
public class L {
    private static final String TAG = "openIM";
    /**
     * Public and mutable with a default of true, so logging stays on until setDebug(false) is
     * called.
     */
    public static boolean isDebug = true;

    static {
        // 初始化 Timber
        if (Timber.treeCount() == 0) {
            // Runs on first use of L and plants a DebugTree only if no tree exists yet. A tree
            // planted after that point is added alongside it.
            Timber.plant(new Timber.DebugTree());
        }
    }

    /**
     * 设置 debug 模式
     */
    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    /**
     * Info 级别日志
     */
    public static void i(String msg) {
        if (isDebug) Timber.tag(TAG).i(msg);
    }

    /**
     * Debug 级别日志
     */
    public static void d(String msg) {
        if (isDebug) Timber.tag(TAG).d(msg);
    }

    /**
     * Error 级别日志
     */
    public static void e(String msg) {
        if (isDebug) Timber.tag(TAG).e(msg);
    }

    /**
     * Verbose 级别日志
     */
    public static void v(String msg) {
        if (isDebug) Timber.tag(TAG).v(msg);
    }

    /**
     * Warn 级别日志
     */
    public static void w(String msg) {
        if (isDebug) Timber.tag(TAG).w(msg);
    }

    /**
     * Info 级别日志（自定义 tag）
     */
    public static void i(String tag, String msg) {
        if (isDebug) Timber.tag(tag).i(msg);
    }

    /**
     * Debug 级别日志（自定义 tag）
     */
    public static void d(String tag, String msg) {
        if (isDebug) Timber.tag(tag).d(msg);
    }

    /**
     * Error 级别日志（自定义 tag）
     */
    public static void e(String tag, String msg) {
        if (isDebug) Timber.tag(tag).e(msg);
    }

    /**
     * Verbose 级别日志（自定义 tag）
     */
    public static void v(String tag, String msg) {
        if (isDebug) Timber.tag(tag).v(msg);
    }

    /**
     * Warn 级别日志（自定义 tag）
     */
    public static void w(String tag, String msg) {
        if (isDebug) Timber.tag(tag).w(msg);
    }

    /**
     * 记录 Error 级别日志（带异常）
     */
    public static void e(String msg, Throwable throwable) {
        if (!isDebug) return;
        // A null throwable falls back to logging the message alone.
        if (throwable != null) {
            Timber.tag(TAG).e(throwable, msg);
        } else {
            Timber.tag(TAG).e(msg);
        }
    }

    /**
     * 记录 Error 级别日志（带异常，自定义 tag）
     */
    public static void e(String tag, String msg, Throwable throwable) {
        if (!isDebug) return;
        if (throwable != null) {
            Timber.tag(tag).e(throwable, msg);
        } else {
            Timber.tag(tag).e(msg);
        }
    }

    /**
     * Debug：通过 {@link SafeExKt#logErrorStackTrace} 打印调用栈，用于定位 toast 内容的来源。
     * 仅 {@code isDebug} 且内容含 maxSeq 或 1001 时打印。
     */
    public static void eToastCallStackForDebug(String text) {
        if (!isDebug || TextUtils.isEmpty(text)) {
            return;
        }
        // 勿对所有 toast 打栈，仅内容含 maxSeq 或 1001 时打印
        if (!text.contains("maxSeq") && !text.contains("1001")) {
            return;
        }
        // The exception is never thrown; it exists only to capture the current call stack.
        SafeExKt.logErrorStackTrace(
            new Exception("toast IView source (debug; remove or gate by isDebug in release)"),
            "toast: " + text);
    }
}
