package com.crashlytics.android;

import android.util.Log;

/** Stand-in for Crashlytics, the crash log kit (not served): its log calls go to android.util.Log. */
public final class Crashlytics {

    private static final String TAG = "Crashlytics";

    private Crashlytics() {
    }

    /**
     * Writes to logcat only; Crashlytics also keeps the message for crash reports.
     */
    public static void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "Logged exception", throwable);
    }
}
