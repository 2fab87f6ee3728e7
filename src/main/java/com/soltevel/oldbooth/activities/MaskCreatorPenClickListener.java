/*
 * Forwards a tap to selectPen, which puts the brush in draw mode and swaps the toggle icons.
 */
package com.soltevel.oldbooth.activities;

import android.view.View;

class MaskCreatorPenClickListener implements View.OnClickListener {

    final MaskCreatorActivity_ activity;

    MaskCreatorPenClickListener(MaskCreatorActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.selectPen();
    }
}
