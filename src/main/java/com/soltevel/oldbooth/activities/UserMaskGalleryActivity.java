/*
 * Shows the files under StorageDirs.masksDir as shelves in a grid. Adding an item starts the
 * camera screen, and tapping an item opens MaskDetailsActivity at that position. Back starts
 * StylesActivity and finishes this screen instead of returning to the previous screen.
 */
package com.soltevel.oldbooth.activities;

import android.content.Intent;

import com.soltevel.oldbooth.R;
import com.soltevel.oldbooth.activities.base.ShelvesActivity;
import com.soltevel.oldbooth.adapters.ShelfAdapter;
import com.soltevel.oldbooth.storage.StorageDirs;

import java.io.File;

public class UserMaskGalleryActivity extends ShelvesActivity {

    public static final String TAG = UserMaskGalleryActivity.class.getSimpleName();
    protected int styleId;

    public static Class<?> getActivityClass() {
        return UserMaskGalleryActivity_.class;
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, StylesActivity.getActivityClass()));
        finish();
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }

    @Override
    protected File[] getFiles() {
        return getMaskFiles();
    }

    protected void setupGridView() {
        // Must run before the adapter is built, because the adapter and the shelf height read the
        // itemWidth and itemHeight it computes.
        computeShelfItemSize(R.integer.grid_view_column_num, StorageDirs.masksDir);
        shelfAdapter = new ShelfAdapter(this, files, itemWidth, itemHeight);
        shelves.setHeight(itemHeight);
        shelves.setEmptyView(emptyView);
        shelves.setAdapter(shelfAdapter);
    }

    @Override
    protected void addItem() {
        startActivity(new Intent(this, TakePicturesActivity.getActivityClass()));
    }

    @Override
    protected void openItem(int position) {
        // The grid position is passed on, so it has to match the order of the files getMaskFiles
        // returns.
        MaskDetailsActivity.start(this, position);
    }

}
