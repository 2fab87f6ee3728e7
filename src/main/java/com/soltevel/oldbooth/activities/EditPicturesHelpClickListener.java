/*
 * Adapter from a view click to showHelpToast on the edit activity passed at construction, so any
 * view given this listener shows the same help.
 */
package com.soltevel.oldbooth.activities;

import android.view.View;

/**
 * Forwards a click to showHelpToast; the clicked view is ignored.
 */
class EditPicturesHelpClickListener implements View.OnClickListener {

    final EditPicturesActivity_ activity;

    EditPicturesHelpClickListener(EditPicturesActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showHelpToast();
    }
}
