package com.CydaVex.Disney.CustomClass;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts how often a screen is started and resumed, per activity class, in the "ActivityTrackerPref"
 * prefs file (keys such as "NavigationDrawerActivity_start_count").
 */
public class ActivityTracker {
    private static String trackerPrefsName = "ActivityTrackerPref";
    private final Activity activity;

    public ActivityTracker(Activity activity) {
        this.activity = activity;
    }

    public void trackStart() {
        increment("start_count");
    }

    public void trackResume() {
        increment("resume_count");
    }

    private void increment(String event) {
        SharedPreferences prefs = activity.getSharedPreferences(trackerPrefsName, Context.MODE_PRIVATE);
        // Keyed by the simple class name, so activity classes with the same simple name in
        // different packages share a counter.
        String key = activity.getClass().getSimpleName() + "_" + event;
        // A missing key counts as 0, so the first call stores 1; apply writes in the background
        // without blocking the caller.
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
    }
}
