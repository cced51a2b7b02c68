/*
 * After register, these lifecycle callbacks add each activity when it is created and remove it
 * when it is destroyed, so the static list holds the open activities in creation order. top
 * returns the last one. finishAllExceptActivity finishes every activity whose class is not kept,
 * and the list shrinks only as each finished activity is destroyed.
 */
package io.openim.android.ouicore.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Tracks the open activities so that a forced logout can close them all. */
public class ActivityManager implements Application.ActivityLifecycleCallbacks {
    private static final List<Activity> ACTIVITIES = new ArrayList<>();

    public static void register(Application app) {
        app.registerActivityLifecycleCallbacks(new ActivityManager());
    }

    public static void finishAllExceptActivity(Class<?>... keep) {
        // Loops over a copy, so removals made by onActivityDestroyed never disturb the iteration.
        for (Activity a : new ArrayList<>(ACTIVITIES)) {
            // The match is on exact class: a subclass of a kept class is still finished, and with
            // no arguments every activity is finished.
            if (!Arrays.asList(keep).contains(a.getClass())) a.finish();
        }
    }

    /** The most recently created activity still open, or null. */
    public static Activity top() {
        return ACTIVITIES.isEmpty() ? null : ACTIVITIES.get(ACTIVITIES.size() - 1);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ACTIVITIES.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ACTIVITIES.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
