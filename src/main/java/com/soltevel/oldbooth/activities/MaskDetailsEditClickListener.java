package com.soltevel.oldbooth.activities;

import android.view.View;

/**
 * Forwards a click to editMaskPhoto; the clicked view is ignored.
 */
class MaskDetailsEditClickListener implements View.OnClickListener {

    final MaskDetailsActivity_ activity;

    MaskDetailsEditClickListener(MaskDetailsActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.editMaskPhoto();
    }
}
