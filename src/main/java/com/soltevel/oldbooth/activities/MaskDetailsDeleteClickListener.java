package com.soltevel.oldbooth.activities;

import android.view.View;

/**
 * Forwards a click to confirmDelete; the clicked view is ignored.
 */
class MaskDetailsDeleteClickListener implements View.OnClickListener {

    final MaskDetailsActivity_ activity;

    MaskDetailsDeleteClickListener(MaskDetailsActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.confirmDelete();
    }
}
