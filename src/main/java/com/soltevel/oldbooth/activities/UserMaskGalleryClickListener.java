package com.soltevel.oldbooth.activities;

import android.view.View;

/**
 * A click opens the camera screen through refreshShelves.
 */
class UserMaskGalleryClickListener implements View.OnClickListener {

    final UserMaskGalleryActivity_ activity;

    @Override
    public void onClick(View view) {
        activity.refreshShelves();
    }

    UserMaskGalleryClickListener(UserMaskGalleryActivity_ activity) {
        this.activity = activity;
    }

}
