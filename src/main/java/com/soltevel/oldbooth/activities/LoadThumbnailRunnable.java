/*
 * Wraps runLoadThumbnail as a Runnable with the URI bound at construction, so every run loads the
 * same photo.
 */
package com.soltevel.oldbooth.activities;

import android.net.Uri;

/**
 * Carries the activity and the photo URI until the runnable is run.
 */
class LoadThumbnailRunnable implements Runnable {

    final TakePicturesActivity_ activity;
    final Uri uri;

    @Override
    public void run() {
        activity.runLoadThumbnail(uri);
    }

    LoadThumbnailRunnable(TakePicturesActivity_ activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

}
