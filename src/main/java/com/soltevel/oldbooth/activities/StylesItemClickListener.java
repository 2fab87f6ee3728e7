/*
 * Gets the tapped row's Style from the adapter by position and hands it to onStyleSelected; the
 * cast assumes the adapter returns Style items.
 */
package com.soltevel.oldbooth.activities;

import android.view.View;
import android.widget.AdapterView;

import com.soltevel.oldbooth.entities.Style;

class StylesItemClickListener implements AdapterView.OnItemClickListener {

    final StylesActivity_ activity;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.onStyleSelected((Style) parent.getAdapter().getItem(position));
    }

    StylesItemClickListener(StylesActivity_ activity) {
        this.activity = activity;
    }

}
