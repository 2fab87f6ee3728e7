package com.soltevel.oldbooth.activities;

import android.content.Intent;
import android.net.Uri;

import com.soltevel.oldbooth.R;
import com.soltevel.oldbooth.adapters.ShelfAdapter;
import com.soltevel.oldbooth.activities.base.ShelvesActivity;
import com.soltevel.oldbooth.storage.StorageDirs;

import java.io.File;

/**
 * Shows created photos on shelves. getFiles feeds getCreatedFiles to the base class, and
 * setupGallery sizes the items for the created-photos directory and binds the adapter. Adding an
 * item goes to the styles screen and closes this one, and tapping an item opens
 * SharePhotoActivity.
 */
public class PhotoGalleryActivity extends ShelvesActivity {

    public static final String TAG = PhotoGalleryActivity.class.getSimpleName();

    public static Class<?> getActivityClass() {
        return PhotoGalleryActivity_.class;
    }

    @Override
    public void onBackPressed() {
        // Back only closes this screen.
        finish();
    }

    @Override
    protected File[] getFiles() {
        return getCreatedFiles();
    }

    protected void setupGallery() {
        getActionBar().setTitle(R.string.gallery);
        // The title does not act as a back button here.
        enableTitleBackClick(false);

        computeShelfItemSize(R.integer.grid_view_column_num, StorageDirs.createdDir);

        // Built after computeShelfItemSize has been given the created-photos directory.
        shelfAdapter = new ShelfAdapter(this, files, itemWidth, itemHeight);
        shelves.setHeight(itemHeight);
        shelves.setEmptyView(emptyView);
        shelves.setAdapter(shelfAdapter);
    }

    @Override
    protected void addItem() {
        // Finishing removes this gallery from the back stack once the styles screen opens.
        startActivity(new Intent(this, StylesActivity.getActivityClass()));
        finish();
    }

    @Override
    protected void openItem(int position) {
        // Sends the tapped file's URI and its position to SharePhotoActivity.
        Uri uri = Uri.fromFile(files[position]);
        Intent intent = new Intent(this, SharePhotoActivity.getActivityClass());
        intent.putExtra("PhotoUriExtra", uri);
        intent.putExtra("PhotoPositionExtra", position);
        startActivity(intent);
    }
}
