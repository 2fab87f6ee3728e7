/*
 * Forwards a tap to selectMale, which loads the male masks and swaps the gender icons.
 */
package com.soltevel.oldbooth.activities;

import android.view.View;

class MaskChooserMaleClickListener implements View.OnClickListener {

    final MaskChooserActivity_ activity;

    MaskChooserMaleClickListener(MaskChooserActivity_ activity) {
        this.activity = activity;
    }

    @Override public void onClick(View view) {
        activity.selectMale();
    }
}
