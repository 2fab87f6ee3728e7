package com.soltevel.oldbooth.activities;

import android.view.View;
import android.widget.AdapterView;

/**
 * Passes the clicked item position to openItem. The view and row id are ignored.
 */
class PhotoGalleryItemListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final PhotoGalleryActivity_ activity;

    PhotoGalleryItemListener(PhotoGalleryActivity_ activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        activity.openItem(position);
    }
}
