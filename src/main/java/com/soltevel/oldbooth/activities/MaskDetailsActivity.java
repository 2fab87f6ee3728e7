/*
 * Pages through saved masks in a vertical pager, with an end-side drawer for use, edit, share and
 * delete. The screen opens with a mask index, or with an intent action whose data is imported as a
 * mask archive and then located in the listing. Most actions index a fresh getMaskFiles listing by
 * the pager position. Delete uses the cached array and then refreshes it. setupDrawerAndPager
 * needs the adapter that onCreate builds.
 */
package com.soltevel.oldbooth.activities;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.soltevel.oldbooth.R;
import com.soltevel.oldbooth.adapters.MaskPagerAdapter;
import com.soltevel.oldbooth.activities.base.BaseActivity;
import com.soltevel.oldbooth.dialogs.DeleteConfirmDialog;
import com.soltevel.oldbooth.dialogs.DeleteConfirmListener;
import com.soltevel.oldbooth.helpers.MaskArchive;
import com.soltevel.oldbooth.widgets.VerticalViewPager;

import java.io.File;
import java.io.IOException;

public class MaskDetailsActivity extends BaseActivity implements DeleteConfirmListener {

    private static final String TAG = MaskDetailsActivity.class.getSimpleName();

    /**
     * The listing the pager adapter was built with; it is replaced after each successful delete.
     */
    File[] maskFiles;

    DrawerLayout drawerLayout;

    VerticalViewPager viewPager;

    MaskPagerAdapter maskPagerAdapter;
    /**
     * The page to show first: the MASK_INDEX extra, or the imported mask's position in the listing.
     * -1 when an import does not find it.
     */
    int initialIndex = -1;

    public static Class<?> getActivityClass() {
        return MaskDetailsActivity_.class;
    }

    public static void start(Context context, int index) {
        Intent intent = new Intent(context, getActivityClass());
        intent.putExtra("com.soltevel.oldbooth.MASK_INDEX", index);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);

        // A non-null action is taken as an incoming mask to import; it sets initialIndex or closes
        // the screen.
        if (getIntent().getAction() != null) {
            importMaskFromIntent();
        }

        // Listed after the import, so the imported mask is part of the pages.
        maskFiles = getMaskFiles();
        maskPagerAdapter = new MaskPagerAdapter(this, maskFiles);
    }

    public void useMask() {
        // Relies on getMaskFiles returning the same order that the pager shows.
        File currentMaskFile = getMaskFiles()[viewPager.getCurrentItem()];
        Intent intent = new Intent(this, TakePicturesActivity.getActivityClass());
        intent.putExtra("StyleExtra", 0);
        intent.putExtra("MaskPhotoPathExtra", currentMaskFile.getPath());
        startActivity(intent);
    }

    public void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(Gravity.END);
        } else {
            drawerLayout.openDrawer(Gravity.END);
        }
    }

    public void confirmDelete() {
        String message = getString(R.string.delete_mask_dialog_message);
        // The dialog carries the current position and hands it back to onDeleteConfirmed.
        DeleteConfirmDialog fragment = DeleteConfirmDialog.newInstance(message, viewPager.getCurrentItem());
        fragment.show(getFragmentManager(), DeleteConfirmDialog.TAG);
    }

    public void editMaskPhoto() {
        File currentMaskFile = getMaskFiles()[viewPager.getCurrentItem()];
        // Opens the creator in edit mode on the photo file; the creator finds the paired mask
        // through MaskArchive.getMaskFile.
        MaskCreatorActivity.start(this, Uri.fromFile(currentMaskFile), true);
    }

    public void shareMask() {
        File archive;
        try {
            // If packing fails, the error is logged and nothing is sent.
            archive = MaskArchive.packMaskArchive(this, getMaskFiles()[viewPager.getCurrentItem()]);
        } catch (IOException e) {
            Log.e(TAG, "Failed to create shared mask file", e);
            return;
        }

        // The mailto data routes the intent to email handlers. The packed archive is attached as
        // the stream, and the body text is parsed from HTML.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setType("text/plain");
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.default_share_mask_email_subject));
        emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(getString(R.string.default_share_mask_text)));
        emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(archive));

        startActivity(createChooser(emailIntent, R.string.send_email_popup_title));
    }

    /**
     * Deletes the photo and its paired mask. The page is removed if either deletion succeeded; if
     * neither file could be deleted, nothing changes.
     */
    @Override
    public void onDeleteConfirmed(int position) {
        File file = maskFiles[position];
        File maskFile = MaskArchive.getMaskFile(file);

        boolean success = false;
        if (file.exists() && file.delete()) {
            success = true;
        }
        if (maskFile.exists() && maskFile.delete()) {
            success = true;
        }

        if (success) {
            removeMaskAndAdvance(position);
        }
    }

    protected void setupDrawerAndPager() {
        drawerLayout.setScrimColor(Color.TRANSPARENT);
        viewPager.setAdapter(maskPagerAdapter);
        viewPager.setCurrentItem(initialIndex);
    }

    private Intent createChooser(Intent intent, int titleId) {
        return Intent.createChooser(intent, getString(titleId));
    }

    private void importMaskFromIntent() {
        ContentResolver resolver = getContentResolver();
        Uri uri = getIntent().getData();

        File importedFile;
        try {
            // Only file and content URIs are imported. Any other scheme shows an error toast and
            // closes the screen.
            switch (getIntent().getScheme()) {
                case "file":
                case "content":
                    importedFile = MaskArchive.getMaskFromUri(resolver, uri);
                    break;

                default:
                    throw new IOException("Unsupported scheme type");
            }
        } catch (IOException e) {
            Log.e(TAG, "Failed to import a mask", e);
            Toast.makeText(this, R.string.import_mask_error, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        File[] maskFiles = getMaskFiles();
        // File.equals compares the paths, so the imported file must come back with the same path
        // as in the listing.
        for (int i = 0; i < maskFiles.length; i++) {
            if (maskFiles[i].equals(importedFile)) {
                initialIndex = i;
                break;
            }
        }

        // finish does not stop the rest of onCreate, which still builds the adapter.
        if (initialIndex == -1) {
            Log.e(TAG, "Could not find index for the imported mask");
            finish();
        }
    }

    private void removeMaskAndAdvance(int index) {
        // Computed from the old length. Deleting the last page wraps to 0, otherwise the same
        // index, where the next mask now stands: with 5 files, index 4 gives 0 and index 2 gives 2.
        int newIndex = maskFiles.length - 1 == index ? 0 : index;

        maskFiles = getMaskFiles();
        // When no masks are left, the background is switched to white and the screen goes back.
        if (maskFiles.length < 1) { // close
            getWindow().setBackgroundDrawableResource(R.drawable.white_background);
            onBackPressed();
        }
        viewPager.setCurrentItem(newIndex);
        maskPagerAdapter.setMaskFiles(maskFiles);
    }
}
