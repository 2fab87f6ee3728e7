/*
 * A click starts a capture through takePicture, which disables the capture button until the saved
 * photo is handled.
 */
package com.soltevel.oldbooth.activities;

import android.view.View;

class TakePicturesCaptureClickListener implements View.OnClickListener {

    final TakePicturesActivity_ activity;

    @Override
    public void onClick(View v) {
        activity.takePicture();
    }

    TakePicturesCaptureClickListener(TakePicturesActivity_ activity) {
        this.activity = activity;
    }

}
