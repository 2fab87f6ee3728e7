/*
 * Adapter from a view click to selectPhotoMode on the edit activity passed at construction; one
 * instance serves any view it is set on.
 */
package com.soltevel.oldbooth.activities;

import android.view.View;

/**
 * Forwards a click to selectPhotoMode; the clicked view is ignored.
 */
class EditPicturesPhotoModeClickListener implements View.OnClickListener {

    final EditPicturesActivity_ activity;

    EditPicturesPhotoModeClickListener(EditPicturesActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.selectPhotoMode();
    }
}
