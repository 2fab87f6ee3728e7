/*
 * A click opens the last loaded thumbnail photo through openSavedPhoto, which passes photoUri to
 * onPhotoReady.
 */
package com.soltevel.oldbooth.activities;

import android.view.View;

class TakePicturesConfirmClickListener implements View.OnClickListener {

    final TakePicturesActivity_ activity;

    @Override
    public void onClick(View v) {
        activity.openSavedPhoto();
    }

    TakePicturesConfirmClickListener(TakePicturesActivity_ activity) {
        this.activity = activity;
    }

}
