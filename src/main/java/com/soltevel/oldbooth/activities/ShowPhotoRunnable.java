package com.soltevel.oldbooth.activities;

import android.net.Uri;

/**
 * Carries the activity and URI until the runnable is run.
 */
class ShowPhotoRunnable implements Runnable {

    final TakePicturesActivity_ activity;
    final Uri uri;

    @Override
    public void run() {
        TakePicturesActivity_.access$2500(activity, uri);
    }

    ShowPhotoRunnable(TakePicturesActivity_ activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

}
