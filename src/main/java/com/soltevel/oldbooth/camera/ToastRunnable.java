/*
 * Carries a context and a message so that a toast can be shown later by whichever thread runs it;
 * both are fixed at construction.
 */
package com.soltevel.oldbooth.camera;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a long toast when run. The camera tasks post it to the main thread, since a worker thread
 * cannot make a toast.
 */
class ToastRunnable implements Runnable {

    final Context context;
    final String text;

    @Override
    public void run() {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    ToastRunnable(Context context, String text) {
        this.context = context;
        this.text = text;
    }

}
