/*
 * Lists the share_targets string array as simple text rows and maps a row position back to a
 * ShareTarget by index.
 */
package com.soltevel.oldbooth.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.soltevel.oldbooth.R;
import com.soltevel.oldbooth.entities.enums.ShareTarget;

/**
 * The share targets in the drawer, one row a ShareTarget in its declaration order.
 */
public class DrawerAdapter extends ArrayAdapter<String> {

    public DrawerAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1,
                context.getResources().getStringArray(R.array.share_targets));
    }

    /**
     * Position 0 gives the first ShareTarget constant, and a position past the last constant
     * throws ArrayIndexOutOfBoundsException.
     */
    public ShareTarget getTarget(int position) {
        return ShareTarget.values()[position];
    }
}
