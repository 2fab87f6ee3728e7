/*
 * Adapter from a view click to selectMaskMode on the edit activity passed at construction; one
 * instance serves any view it is set on.
 */
package com.soltevel.oldbooth.activities;

import android.view.View;

/**
 * Forwards a click to selectMaskMode; the clicked view is not used.
 */
class EditPicturesMaskModeClickListener implements View.OnClickListener {

    final EditPicturesActivity_ activity;

    EditPicturesMaskModeClickListener(EditPicturesActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.selectMaskMode();
    }
}
