/*
 * Passes the tapped adapter position to SharePhotoActivity_.shareWith, so shareWith works from the
 * position; the row id argument is ignored.
 */
package com.soltevel.oldbooth.activities;

import android.view.View;
import android.widget.AdapterView;

class SharePhotoItemClickListener implements AdapterView.OnItemClickListener {

    final SharePhotoActivity_ activity;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.shareWith(position);
    }

    SharePhotoItemClickListener(SharePhotoActivity_ activity) {
        this.activity = activity;
    }

}
