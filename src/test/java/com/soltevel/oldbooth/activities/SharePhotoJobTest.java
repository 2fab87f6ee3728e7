/*
 * Covers the viewer that shares or deletes created photos. The @Before method writes two photos
 * and opens the viewer on the older one at position 1, as the gallery would. It leaves the
 * activity and its share-target list in fields. shareWith() taps a target and unwraps the chooser
 * to the intent inside it, so each test can check the action, type and stream URI that target
 * sends. Deletion goes through a confirm dialog, after which the pager must drop the photo and
 * show its neighbour.
 */
package com.soltevel.oldbooth.activities;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.ListView;

import com.soltevel.oldbooth.R;
import com.soltevel.oldbooth.dialogs.DeleteConfirmDialog;
import com.soltevel.oldbooth.storage.StorageDirs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.soltevel.oldbooth.TestFiles.picturesDir;
import static com.soltevel.oldbooth.TestFiles.playFrames;
import static com.soltevel.oldbooth.TestFiles.writeImage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing or deleting a created photo. */
@RunWith(RobolectricTestRunner.class)
public class SharePhotoJobTest {

    /**
     * 1000.jpg, which sits at pager position 1 when the photos are ordered newest first.
     */
    private File older;
    private SharePhotoActivity_ activity;
    private ListView targets;

    @Before
    public void openTheOlderOfTwoPhotos() throws Exception {
        File created = picturesDir(StorageDirs.createdDir);
        older = writeImage(new File(created, "1000.jpg"), 40, 60, 0xFF0000AA);
        writeImage(new File(created, "2000.jpg"), 40, 60, 0xFF00AA00);
        // As the gallery opens it on a tap at position 1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SharePhotoActivity.getActivityClass());
        intent.putExtra("PhotoUriExtra", Uri.fromFile(older));
        intent.putExtra("PhotoPositionExtra", 1);
        // This field is reassigned in deletingTheNewestPhotoShowsTheOneAfterIt. shareWith and
        // confirmDelete always act on whichever activity it holds at the time.
        activity = Robolectric.buildActivity(SharePhotoActivity_.class, intent).setup().get();
        targets = (ListView) activity.findViewById(R.id.lv_share_targets);
    }

    private Intent shareWith(int target) {
        // The target index serves as both the position and the id.
        targets.performItemClick(null, target, target);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the intent the target built in EXTRA_INTENT. That inner intent is what
        // callers check.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void shareButtonOpensTheTargetsAndEachTargetSendsTheCurrentPhoto() {
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.vp_photos)).getCurrentItem());
        activity.findViewById(R.id.btn_share).performClick();
        // playFrames runs on the decor view before the drawer is checked, giving the drawer's
        // opening time to complete.
        playFrames(activity.getWindow().getDecorView());
        assertTrue(((DrawerLayout) activity.findViewById(R.id.dl_share)).isDrawerOpen(Gravity.RIGHT));
        // Four targets. Index 0 falls back to a plain send here, 1 carries the share_message text,
        // 2 is a SENDTO, and 3 is an image/jpeg SEND.
        assertEquals(4, targets.getAdapter().getCount());

        Intent email = shareWith(2);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        // Every target streams the file URI of the photo currently shown, here 1000.jpg.
        assertEquals(Uri.fromFile(older), email.getParcelableExtra(Intent.EXTRA_STREAM));

        Intent send = shareWith(3);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.fromFile(older), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Without the Facebook app the share intent takes over.
        assertEquals(Intent.ACTION_SEND, shareWith(0).getAction());

        Intent tweet = shareWith(1);
        assertEquals(activity.getString(R.string.share_message), tweet.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.fromFile(older), tweet.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void withoutANetworkNothingIsShared() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network. Tapping target 3 must show the no_network_connection toast and start
        // nothing.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        targets.performItemClick(null, 3, 3);
        assertEquals(activity.getString(R.string.no_network_connection), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private void confirmDelete() {
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.delete_photo));
        // The dialog fragment is added through a transaction, so without running pending
        // transactions findFragmentByTag would find nothing.
        activity.getFragmentManager().executePendingTransactions();
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag(DeleteConfirmDialog.TAG);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets work posted by the positive button finish before the files
        // and the pager are checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void confirmedDeleteRemovesTheCurrentPhoto() {
        confirmDelete();
        assertFalse(older.exists());
        // One photo is left in the pager, and the viewer stays open.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.vp_photos)).getAdapter().getCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void deletingTheNewestPhotoShowsTheOneAfterIt() throws Exception {
        writeImage(new File(picturesDir(StorageDirs.createdDir), "3000.jpg"), 40, 60, 0xFFAA0000);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SharePhotoActivity.getActivityClass());
        // This intent carries no photo URI, only position 0, which is the newest of three photos,
        // 3000.jpg. The fields are reassigned so that the helpers act on this activity.
        activity = Robolectric.buildActivity(SharePhotoActivity_.class, intent.putExtra("PhotoPositionExtra", 0)).setup().get();
        targets = (ListView) activity.findViewById(R.id.lv_share_targets);
        confirmDelete();

        // After 3000.jpg is deleted the pager stays at index 0, which now holds 2000.jpg, the next
        // older photo, as the send intent's stream shows.
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.vp_photos)).getCurrentItem());
        Intent send = shareWith(3);
        assertEquals(Uri.fromFile(new File(picturesDir(StorageDirs.createdDir), "2000.jpg")), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
