/*
 * Holds the generated UserMaskGalleryActivity_, whose addItem starts TakePicturesActivity with no
 * extras.
 */
package com.soltevel.oldbooth.activities;

import android.view.View;

/**
 * A click opens the camera screen through addItem.
 */
class UserMaskGalleryClickListener implements View.OnClickListener {

    final UserMaskGalleryActivity_ activity;

    @Override
    public void onClick(View view) {
        activity.addItem();
    }

    UserMaskGalleryClickListener(UserMaskGalleryActivity_ activity) {
        this.activity = activity;
    }

}
