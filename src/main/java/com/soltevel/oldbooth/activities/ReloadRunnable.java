package com.soltevel.oldbooth.activities;

/**
 * Carries the activity until the runnable is run.
 */
class ReloadRunnable implements Runnable {

    final TakePicturesActivity_ activity;

    @Override
    public void run() {
        TakePicturesActivity_.access$2200(activity);
    }

    ReloadRunnable(TakePicturesActivity_ activity) {
        this.activity = activity;
    }

}
