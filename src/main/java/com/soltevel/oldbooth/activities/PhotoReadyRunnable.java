/*
 * Wraps runOnPhotoReady as a Runnable with the URI bound at construction, so every run reports the
 * same photo.
 */
package com.soltevel.oldbooth.activities;

import android.net.Uri;

/**
 * Carries the activity and URI until the runnable is run.
 */
class PhotoReadyRunnable implements Runnable {

    final TakePicturesActivity_ activity;
    final Uri uri;

    @Override
    public void run() {
        activity.runOnPhotoReady(uri);
    }

    PhotoReadyRunnable(TakePicturesActivity_ activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

}
