/*
 * Forwards a tap to selectEraser, which puts the brush in erase mode and swaps the toggle icons.
 */
package com.soltevel.oldbooth.activities;

import android.view.View;

class MaskCreatorEraserClickListener implements View.OnClickListener {

    final MaskCreatorActivity_ activity;

    MaskCreatorEraserClickListener(MaskCreatorActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.selectEraser();
    }
}
