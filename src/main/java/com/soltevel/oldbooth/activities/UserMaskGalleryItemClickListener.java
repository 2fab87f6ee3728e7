package com.soltevel.oldbooth.activities;

import android.view.View;
import android.widget.AdapterView;

/**
 * The tapped position goes to openItem, which opens that mask's details.
 */
class UserMaskGalleryItemClickListener implements AdapterView.OnItemClickListener {

    final UserMaskGalleryActivity_ activity;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.openItem(position);
    }

    UserMaskGalleryItemClickListener(UserMaskGalleryActivity_ activity) {
        this.activity = activity;
    }

}
