/*
 * Defers work until the native IM SDK reports LOGGED_IN, keeping at most one waiting task per tag.
 * A deferred task is polled on the main thread every 100 ms, up to 120 retries, and then run or
 * dropped with an error log. Each runWhenLogged call also posts the registered session bootstrap,
 * which is expected to restore login so that polling can succeed. flushPendingAfterSync restarts
 * every waiting poll with a fresh retry budget, and cancelPending removes a task and its queued
 * poll.
 */
package io.openim.android.ouicore.im;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.openim.android.ouicore.utils.L;
import io.openim.android.sdk.OpenIMClient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 在 native IM SDK 处于已登录状态前延期执行任务：按 tag 登记，并在主线程轮询登录状态后执行。
 */
public final class ImSdkReadiness {
    private static final String TAG = "ImSdkReadiness";

    /**
     * Polling runs on the main looper, so a task that runs after waiting always runs on the main
     * thread, while a task run immediately runs on the caller's thread.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Together with POLL_MAX this allows roughly 120 × 100 ms = 12 s of waiting after the first
     * check.
     */
    private static final long POLL_MS = 100L;
    private static final int POLL_MAX = 120;

    private static Runnable sessionBootstrap;

    /**
     * Keyed by tag: a later schedule with the same tag replaces the waiting Runnable instead of
     * queueing a second one.
     */
    private static final Map<String, PendingTask> pendingByTag = new ConcurrentHashMap<>();

    private ImSdkReadiness() {
    }

    /**
     * 注册会话恢复逻辑。
     */
    public static void setSessionBootstrap(@Nullable Runnable bootstrap) {
        sessionBootstrap = bootstrap;
    }

    /**
     * 在主线程投递已注册的会话恢复逻辑。
     */
    public static void ensureSessionBootstrap() {
        // Reads the field once so a concurrent setSessionBootstrap(null) cannot null it between
        // the check and the post.
        Runnable bootstrap = sessionBootstrap;
        if (bootstrap == null) return;
        MAIN_HANDLER.post(bootstrap);
    }

    public static boolean isLoggedForNativeApis() {
        try {
            // Any Throwable, for example from a native layer that is not ready, counts as not
            // logged in.
            return OpenIMClient.getInstance().getLoginStatus() == OpenIMClient.LOGGED_IN;
        } catch (Throwable t) {
            L.w(TAG, "isLoggedForNativeApis: " + t.getMessage());
            return false;
        }
    }

    /**
     * 若当前已 Logged 立即执行；否则轮询等待登录恢复后执行。
     *
     * @param tag 任务标识（用于日志与 {@link #cancelPending(String)}）。
     * @return true 表示已立即执行
     */
    public static boolean runWhenLogged(@Nullable Runnable task, @Nullable String tag) {
        // Posts the bootstrap on every call, including when already logged in or when task is
        // null.
        ensureSessionBootstrap();
        if (task == null) return false;
        // All untagged calls share the "anonymous" slot, so an untagged task replaces any untagged
        // task still waiting.
        String label = tag == null || tag.isEmpty() ? "anonymous" : tag;
        if (isLoggedForNativeApis()) {
            // Drops a waiting copy under the same label so it is not run a second time after this
            // immediate run.
            cancelPending(label);
            task.run();
            return true;
        }
        L.w(TAG, label + " deferred: sdk not Logged");
        scheduleWhenLogged(task, label);
        return false;
    }

    /**
     * 重新开始轮询所有延期任务（重置重试计数）。
     */
    public static void flushPendingAfterSync() {
        for (Map.Entry<String, PendingTask> e : pendingByTag.entrySet()) {
            PendingTask pending = e.getValue();
            if (pending == null || pending.task == null) continue;
            // Removing first keeps one poll chain per task instead of stacking a second chain
            // beside a running one.
            MAIN_HANDLER.removeCallbacks(pending.pollRunnable);
            pending.attempts = 0;
            MAIN_HANDLER.post(pending.pollRunnable);
        }
    }

    /**
     * 取消指定 tag 的延期任务。
     */
    public static void cancelPending(@Nullable String tag) {
        if (tag == null || tag.isEmpty()) return;
        PendingTask pending = pendingByTag.remove(tag);
        if (pending != null) {
            MAIN_HANDLER.removeCallbacks(pending.pollRunnable);
        }
    }

    private static void scheduleWhenLogged(@NonNull Runnable task, @NonNull String tag) {
        // If a poll is already posted, only the task is swapped; the running chain picks up the
        // new Runnable on its next tick.
        PendingTask pending = pendingByTag.computeIfAbsent(tag, k -> new PendingTask());
        pending.tag = tag;
        pending.task = task;
        if (pending.posted) return;
        pending.posted = true;
        pending.attempts = 0;
        MAIN_HANDLER.post(pending.pollRunnable);
    }

    private static final class PendingTask {
        String tag;
        Runnable task;
        int attempts;
        boolean posted;
        final Runnable pollRunnable = new Runnable() {
            @Override
            public void run() {
                // A task cleared elsewhere ends the chain and lets the next schedule post again.
                if (task == null) {
                    posted = false;
                    return;
                }
                if (isLoggedForNativeApis()) {
                    posted = false;
                    attempts = 0;
                    Runnable runnable = task;
                    // The entry is removed before running, so the task may call runWhenLogged with
                    // its own tag and get a fresh slot.
                    if (tag != null) pendingByTag.remove(tag);
                    runnable.run();
                    return;
                }
                // Counter trace: attempts goes 0..119 across reposts, and the check after the
                // 120th repost sees 120 and drops the task without running it.
                if (attempts >= POLL_MAX) {
                    posted = false;
                    attempts = 0;
                    if (tag != null) pendingByTag.remove(tag);
                    L.e(TAG, "deferred task aborted tag=" + tag + " after " + POLL_MAX + " retries");
                    return;
                }
                attempts++;
                MAIN_HANDLER.postDelayed(this, POLL_MS);
            }
        };
    }
}
