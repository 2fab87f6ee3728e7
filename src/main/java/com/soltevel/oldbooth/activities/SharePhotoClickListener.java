/*
 * Any click on the view this listener is attached to toggles the drawer of SharePhotoActivity_.
 */
package com.soltevel.oldbooth.activities;

import android.view.View;

class SharePhotoClickListener implements View.OnClickListener {

    final SharePhotoActivity_ activity;

    @Override
    public void onClick(View v) {
        activity.toggleDrawer();
    }

    SharePhotoClickListener(SharePhotoActivity_ activity) {
        this.activity = activity;
    }

}
