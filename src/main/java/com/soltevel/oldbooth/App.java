/*
 * Saves the application context in a static field and starts ActiveAndroid with this Application,
 * both in onCreate, before any activity runs.
 */
package com.soltevel.oldbooth;

import android.app.Application;
import android.content.Context;

import com.activeandroid.ActiveAndroid;

/**
 * Opens the styles and masks database when the app starts, and gives helpers the application
 * context.
 */
public class App extends Application {

    private static Context context;

    /**
     * Null until onCreate has run.
     */
    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        ActiveAndroid.initialize(this);
    }
}
