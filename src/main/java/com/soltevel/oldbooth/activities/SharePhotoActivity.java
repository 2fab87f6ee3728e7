package com.soltevel.oldbooth.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.soltevel.oldbooth.R;
import com.soltevel.oldbooth.activities.base.BaseActivity;
import com.soltevel.oldbooth.adapters.DrawerAdapter;
import com.soltevel.oldbooth.adapters.PhotoPagerAdapter;
import com.soltevel.oldbooth.dialogs.DeleteConfirmDialog;
import com.soltevel.oldbooth.dialogs.DeleteConfirmListener;
import com.soltevel.oldbooth.entities.enums.ShareTarget;
import com.soltevel.oldbooth.helpers.DeviceUtils;
import com.soltevel.oldbooth.widgets.VerticalViewPager;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Pages through created photos and shares or deletes the current one. Facebook dialog results go
 * through UiLifecycleHelper, which must receive every lifecycle call.
 */
public class SharePhotoActivity extends BaseActivity implements DeleteConfirmListener {

    public static final String TAG = SharePhotoActivity.class.getSimpleName();

    protected DrawerLayout drawerLayout;
    protected ListView rightDrawer;

    protected VerticalViewPager photosPager;

    protected RelativeLayout photoWrapper;

    protected Uri photoUri;
    protected int photoPosition;

    private DrawerAdapter drawerAdapter;
    private File[] photoFiles;
    private PhotoPagerAdapter photoPagerAdapter;
    private UiLifecycleHelper lifecycleHelper;

    public static Class<?> getActivityClass() {
        return SharePhotoActivity_.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleHelper = new UiLifecycleHelper(this, null);
        lifecycleHelper.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The helper is called after super on the way up, and before super on the way down
        // (onPause, onStop, onDestroy).
        lifecycleHelper.onResume();
    }

    @Override
    public void onPause() {
        lifecycleHelper.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        lifecycleHelper.onDestroy();

        // Removes the pager from the layout and drops the adapter references on both sides.
        drawerLayout.removeView(photosPager);
        photoPagerAdapter = null;
        photosPager.setAdapter(null);
        photosPager = null;
        drawerLayout = null;
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        lifecycleHelper.onStop();
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        lifecycleHelper.onSaveInstanceState(outState);
    }

    /**
     * Init twitter, disable scrim color and create and bind adapters.
     */
    protected void setupViews() {
        // Init twitter
        Fabric.with(this, new TweetComposer());

        // disable scrim color for the drawer layout
        drawerLayout.setScrimColor(Color.TRANSPARENT);

        // adapter for the picture drawer
        drawerAdapter = new DrawerAdapter(getApplicationContext());
        rightDrawer.setAdapter(drawerAdapter);

        // adapter for the photos
        photoFiles = getCreatedFiles();
        photoPagerAdapter = new PhotoPagerAdapter(getApplicationContext(), photoFiles);
        photosPager.setAdapter(photoPagerAdapter);
        // photoPosition must index into photoFiles when this runs.
        photosPager.setCurrentItem(photoPosition);

        //remove default black background of window
        getWindow().setBackgroundDrawable(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so a Facebook share dialog's outcome reaches ShareDialogCallback.
        lifecycleHelper.onActivityResult(requestCode, resultCode, data, new ShareDialogCallback(this));
    }

    /**
     * Toggles the drawer.
     */
    protected void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            drawerLayout.openDrawer(Gravity.RIGHT);
        }
    }

    /**
     * Shares the current photo with the target at the given drawer position.
     *
     * @param sharingTarget position of the target in the drawer.
     */
    protected void shareWith(int sharingTarget) {
        // Without a network no share runs. A toast is shown and the drawers are closed.
        if (!DeviceUtils.isNetworkConnected()) {
            Toast.makeText(getApplication(), getString(R.string.no_network_connection), Toast.LENGTH_LONG).show();
            drawerLayout.closeDrawers();
        } else {
            // Set from the current page before dispatch. The Twitter, email and share-intent paths
            // read it.
            photoUri = Uri.fromFile(currentPhotoFile());
            ShareTarget target = drawerAdapter.getTarget(sharingTarget);
            // Targets other than these four do nothing.
            switch (target) {
                case FB:
                    shareOnFacebook();
                    break;
                case TWITTER:
                    shareOnTwitter();
                    break;
                case EMAIL:
                    shareByEmail();
                    break;
                case GLOBAL:
                    shareViaIntent();
                    break;
            }
        }
    }

    protected void confirmDelete() {
        // The position is captured now and handed back to onDeleteConfirmed, even if the pager
        // moves in the meantime.
        DeleteConfirmDialog.newInstance(getString(R.string.delete_photo_dialog_message), photosPager.getCurrentItem())
                .show(getFragmentManager(), DeleteConfirmDialog.TAG);
    }

    @Override
    public void onDeleteConfirmed(int photoPosition) {
        // The parameter hides the photoPosition field.
        if (DeviceUtils.deleteFile(photoFiles[photoPosition]))
            removePhotoAndAdvance(photoPosition);
        else
            Log.i(TAG, "Couldn't delete an image.");
    }

    /**
     * Shares photos on facebook. If the Facebook share dialog can't be
     * presented it will share the photo via global share intent.
     */
    private void shareOnFacebook() {
        // Decodes the file directly rather than going through photoUri.
        if (FacebookDialog.canPresentShareDialog(getApplicationContext(), FacebookDialog.ShareDialogFeature.PHOTOS)) {
            Bitmap bitmap = BitmapFactory.decodeFile(currentPhotoFile().getAbsolutePath());
            List<Bitmap> photos = new ArrayList<>();
            photos.add(bitmap);
            FacebookDialog shareDialog = new FacebookDialog.PhotoShareDialogBuilder(this)
                    .addPhotos(photos)
                    .build();
            // Tracked so the dialog result comes back through onActivityResult.
            lifecycleHelper.trackPendingDialogCall(shareDialog.present());
        } else {
            shareViaIntent();
        }
    }

    /**
     * Shares photo on twitter.
     */
    private void shareOnTwitter() {
        TweetComposer.Builder composer = new TweetComposer.Builder(this)
                .image(photoUri)
                .text(getString(R.string.share_message));
        composer.show();
    }

    /**
     * Creates an intent that is handled only by email apps.
     */
    private void shareByEmail() {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setType("text/plain");
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_subject));
        emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(getString(R.string.email_content)));
        emailIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
        startActivity(Intent.createChooser(emailIntent, getString(R.string.send_email_popup_title)));
    }

    /**
     * Shares photo with share intent.
     */
    private void shareViaIntent() {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_STREAM, photoUri);
        share.setType("image/jpeg");
        // Lets the receiving app read photoUri.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, null));
    }

    /**
     * Fetches current photo from the pager and returns its file.
     *
     * @return photo file.
     */
    private File currentPhotoFile() {
        // The pager index and photoFiles stay in step only while setFiles receives every reloaded
        // array.
        return photoFiles[photosPager.getCurrentItem()];
    }

    /**
     * Deletes the photo from adapter and moves the pager to next one.
     * If there is no more photos left then it closes the activity.
     *
     * @param photoPosition position of the photo to remove.
     */
    private void removePhotoAndAdvance(int photoPosition) {
        // Computed against the old length. With 3 photos, deleting index 2 gives 0 and deleting
        // index 0 gives 0, where the photo that followed it now stands.
        int newPosition = (photoFiles.length - 1 == photoPosition) ? 0 : photoPosition;
        // reassign item count in the adapter
        photoFiles = getCreatedFiles();
        // With no photos left the activity goes back, but the pager update below still runs.
        if (photoFiles.length < 1) {
            getWindow().setBackgroundDrawableResource(R.drawable.white_background);
            onBackPressed();
        }
        photosPager.setCurrentItem(newPosition);
        photoPagerAdapter.setFiles(photoFiles);
    }
}
