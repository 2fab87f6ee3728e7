package com.soltevel.oldbooth.activities;

import android.view.View;

/**
 * Forwards a click to shareMask; the clicked view is ignored.
 */
class MaskDetailsShareClickListener implements View.OnClickListener {

    final MaskDetailsActivity_ activity;

    MaskDetailsShareClickListener(MaskDetailsActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.shareMask();
    }
}
