/*
 * A click opens the system image picker through pickPhoto; the result comes back under request
 * code 1337.
 */
package com.soltevel.oldbooth.activities;

import android.view.View;

class TakePicturesPickClickListener implements View.OnClickListener {

    final TakePicturesActivity_ activity;

    @Override
    public void onClick(View v) {
        activity.pickPhoto();
    }

    TakePicturesPickClickListener(TakePicturesActivity_ activity) {
        this.activity = activity;
    }

}
