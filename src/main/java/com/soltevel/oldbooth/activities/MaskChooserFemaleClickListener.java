/*
 * Forwards a tap to selectFemale, which loads the female masks and swaps the gender icons.
 */
package com.soltevel.oldbooth.activities;

import android.view.View;

class MaskChooserFemaleClickListener implements View.OnClickListener {

    final MaskChooserActivity_ activity;

    MaskChooserFemaleClickListener(MaskChooserActivity_ activity) {
        this.activity = activity;
    }

    @Override public void onClick(View view) {
        activity.selectFemale();
    }
}
