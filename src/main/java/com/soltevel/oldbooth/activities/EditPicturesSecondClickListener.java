package com.soltevel.oldbooth.activities;

import android.view.View;

/**
 * Forwards a click to selectMaskMode; the clicked view is not used.
 */
class EditPicturesSecondClickListener implements View.OnClickListener {

    final EditPicturesActivity_ activity;

    EditPicturesSecondClickListener(EditPicturesActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.selectMaskMode();
    }
}
