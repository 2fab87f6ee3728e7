/*
 * Forwards a grid cell tap to openCamera with the cell position, which is used as an index into
 * the currently loaded mask list.
 */
package com.soltevel.oldbooth.activities;

import android.view.View;
import android.widget.AdapterView;

class MaskChooserItemClickListener implements AdapterView.OnItemClickListener {

    final MaskChooserActivity_ activity;

    MaskChooserItemClickListener(MaskChooserActivity_ activity) {
        this.activity = activity;
    }

    @Override public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        activity.openCamera(position);
    }
}
