package com.soltevel.oldbooth.activities;

import android.view.View;

/**
 * Forwards every click to addItem on the given activity. The clicked view is ignored.
 */
class PhotoGalleryAddListener
    implements android.view.View.OnClickListener
{

    final PhotoGalleryActivity_ activity;

    PhotoGalleryAddListener(PhotoGalleryActivity_ activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.addItem();
    }
}
