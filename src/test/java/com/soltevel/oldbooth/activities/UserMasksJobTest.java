/*
 * Drives the user-mask screens in Robolectric against two photo and mask pairs written into the
 * masks folder before each test. The gallery test checks the shelf contents and where its menu,
 * item click and back key lead. The detail tests open MaskDetailsActivity through its own start
 * method, then check the drawer, the use, edit and share intents, paging by a vertical drag, and
 * deletion. Every started intent is taken off the activity's shadow with getNextStartedActivity,
 * which hands them out one at a time in the order they were started.
 */
package com.soltevel.oldbooth.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Gravity;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.view.ViewPager;

import com.soltevel.oldbooth.R;
import com.soltevel.oldbooth.dialogs.DeleteConfirmDialog;
import com.soltevel.oldbooth.storage.StorageDirs;
import com.soltevel.oldbooth.widgets.ShelvesView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipInputStream;

import static com.soltevel.oldbooth.TestFiles.picturesDir;
import static com.soltevel.oldbooth.TestFiles.playFrames;
import static com.soltevel.oldbooth.TestFiles.writeImage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user's masks on shelves, and the details pager of one of them. */
@RunWith(RobolectricTestRunner.class)
public class UserMasksJobTest {

    /**
     * The masks folder from picturesDir; the delete test reads it back to see which files are
     * left.
     */
    private File masks;

    @Before
    public void twoSavedMasks() throws Exception {
        masks = picturesDir(StorageDirs.masksDir);
        for (int t = 1; t <= 2; t++) {
            // The shift binds tighter than the OR, so t=1 gives 0xFF004000 and t=2 gives
            // 0xFF008000: two opaque greens, so the two photos differ in their pixels.
            writeImage(new File(masks, "photo_" + t + ".jpg"), 40, 60, 0xFF000000 | (0x40 * t) << 8);
            writeImage(new File(masks, "mask_" + t + ".png"), 40, 60, Color.WHITE);
        }
    }

    /**
     * Takes the next started intent and gives its target class name; if nothing was started,
     * getNextStartedActivity gives null and this throws NullPointerException.
     */
    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void shelvesShowTheMaskPhotosAndOpenTheCameraOrTheDetails() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserMaskGalleryActivity.getActivityClass());
        intent.putExtra("StyleExtra", 0);
        UserMaskGalleryActivity_ activity = Robolectric.buildActivity(UserMaskGalleryActivity_.class, intent).setup().get();
        ShelvesView shelves = (ShelvesView) activity.findViewById(R.id.sv_created_photos);
        assertEquals(2, shelves.getAdapter().getCount());
        // The adapter must list photo_2 before photo_1, so index 0 is photo_2 and index 1 is
        // photo_1 throughout this test class.
        assertEquals("photo_2.jpg", ((File) shelves.getAdapter().getItem(0)).getName());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.add_photo));
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(TakePicturesActivity_.class.getName(), camera.getComponent().getClassName());
        // A camera opened from the gallery menu must carry no MaskIdExtra.
        assertFalse(camera.hasExtra("MaskIdExtra"));

        // Position 1 is photo_1.jpg by the order asserted above, and that position must reach the
        // details screen unchanged as MASK_INDEX.
        shelves.performItemClick(null, 1, 1);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(MaskDetailsActivity_.class.getName(), details.getComponent().getClassName());
        assertEquals(1, details.getIntExtra("com.soltevel.oldbooth.MASK_INDEX", -1));

        activity.onBackPressed();
        assertEquals(StylesActivity_.class.getName(), started(activity));
    }

    /**
     * The extras come from MaskDetailsActivity.start, not from an intent built by hand: start runs
     * on a plain caller activity, and the intent it records is then used to build the real screen.
     */
    private static MaskDetailsActivity_ details(int index) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MaskDetailsActivity.start(caller, index);
        return Robolectric.buildActivity(MaskDetailsActivity_.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    @Test
    public void detailsPageTheMasksAndUseEditOrShareTheCurrentOne() throws Exception {
        MaskDetailsActivity_ activity = details(1);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_masks);
        assertEquals(2, pager.getAdapter().getCount());
        // Opening at index 1 must select page 1, which is photo_1.jpg by the gallery order, so
        // that is the file the actions below must use.
        assertEquals(1, pager.getCurrentItem());
        File current = new File(masks, "photo_1.jpg");

        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.dl_mask_details);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.toggle_drawer));
        // The toggle item must open the drawer at the END edge; playFrames runs over the whole
        // window before the drawer's state is read.
        playFrames(activity.getWindow().getDecorView());
        assertTrue(drawer.isDrawerOpen(Gravity.END));

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.use_mask));
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(TakePicturesActivity_.class.getName(), camera.getComponent().getClassName());
        // Using the mask passes the photo's path, not its index, together with style 0.
        assertEquals(current.getPath(), camera.getStringExtra("MaskPhotoPathExtra"));
        assertEquals(0, camera.getIntExtra("StyleExtra", -1));

        activity.findViewById(R.id.btn_edit_mask).performClick();
        Intent creator = shadowOf(activity).getNextStartedActivity();
        assertEquals(MaskCreatorActivity_.class.getName(), creator.getComponent().getClassName());
        assertEquals(Uri.fromFile(current), creator.getParcelableExtra("com.soltevel.oldbooth.PHOTO_URI"));
        // getBooleanExtra defaults to false here, so a missing EDIT_MODE extra fails the check.
        assertTrue(creator.getBooleanExtra("com.soltevel.oldbooth.EDIT_MODE", false));

        activity.findViewById(R.id.btn_share_mask).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        // The chooser wraps a SENDTO intent whose stream URI points at a file; that file is opened
        // as a zip and its entry names are read in order.
        File archive = new File(((Uri) email.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(archive.getName().endsWith(".omz"));
        List<String> entries = new ArrayList<String>();
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(archive))) {
            for (java.util.zip.ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                entries.add(entry.getName());
            }
        }
        // Arrays.asList equality needs exactly two entries, the photo first and then its mask,
        // with no other files in the archive.
        assertEquals(java.util.Arrays.asList("photo_1.jpg", "mask_1.png"), entries);
    }

    @Test
    public void dragUpOverAPageThatTakesTouchesShowsTheNextMask() {
        MaskDetailsActivity_ activity = details(0);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_masks);
        // Every page is made clickable, so a page's own view could take the touch; the pager must
        // still treat the vertical drag as a page change.
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).setClickable(true);
        }
        long start = SystemClock.uptimeMillis();
        float x = pager.getWidth() / 2f;
        float bottom = pager.getHeight() * 0.9f;
        pager.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, bottom, 0));
        // The finger starts at 0.9 of the height and moves up by a tenth of that start point every
        // 20 ms; at step 8 it reaches 0.9 × 0.2 = 0.18 of the height, where ACTION_UP lands. The x
        // value never changes, so the move is purely vertical.
        for (int step = 1; step <= 8; step++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(start, start + 20 * step, MotionEvent.ACTION_MOVE, x, bottom * (1 - step / 10f), 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(start, start + 200, MotionEvent.ACTION_UP, x, bottom * 0.2f, 0));
        assertEquals(1, pager.getCurrentItem());
    }

    private static void confirmDelete(MaskDetailsActivity_ activity) {
        activity.findViewById(R.id.btn_delete_mask).performClick();
        // The dialog fragment is added by a transaction that has not run yet; executing it now
        // lets findFragmentByTag find it.
        activity.getFragmentManager().executePendingTransactions();
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag(DeleteConfirmDialog.TAG);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever the confirm click posted, so the caller's checks
        // see the files and the adapter after the delete.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deleteRemovesBothFilesAndClosesWhenNoneAreLeft() {
        MaskDetailsActivity_ activity = details(0);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_masks);

        // Page 0 is photo_2, so the first delete must remove photo_2.jpg and mask_2.png together,
        // leave one page and keep the screen open.
        confirmDelete(activity);
        assertFalse(new File(masks, "photo_2.jpg").exists());
        assertFalse(new File(masks, "mask_2.png").exists());
        assertEquals(1, pager.getAdapter().getCount());
        assertFalse(activity.isFinishing());

        confirmDelete(activity);
        // An empty list also shows that the delete left no other files behind, such as a share
        // archive.
        assertEquals(0, masks.list().length);
        assertTrue(activity.isFinishing());
    }
}
