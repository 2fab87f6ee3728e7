/*
 * Wraps runEnableCapture on one activity as a Runnable; each run repeats that same call.
 */
package com.soltevel.oldbooth.activities;

/**
 * Carries the activity until the runnable is run.
 */
class EnableCaptureRunnable implements Runnable {

    final TakePicturesActivity_ activity;

    @Override
    public void run() {
        activity.runEnableCapture();
    }

    EnableCaptureRunnable(TakePicturesActivity_ activity) {
        this.activity = activity;
    }

}
