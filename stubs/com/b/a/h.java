package com.b.a;

import android.util.Log;

/** Stand-in for the crash log library (not served): its log calls go to android.util.Log. */
public final class h {

    private static final String TAG = "CrashLog";

    private h() {
    }

    public static void a(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }

    public static void a(Throwable throwable) {
        Log.e(TAG, "Logged exception", throwable);
    }
}
