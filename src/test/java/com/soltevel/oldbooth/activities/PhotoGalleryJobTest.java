/*
 * Checks the launcher screen that lays out created photos on shelves. launch() resolves the
 * MAIN/LAUNCHER intent through the manifest, so the tests fail if a different activity becomes the
 * entry point. The shelves adapter is filled from the created folder with the newest name first,
 * and the empty text shows whenever nothing could be listed. Tapping the empty text, a shelf item
 * or the add menu item each starts another screen. The share intent must carry the tapped file and
 * its position.
 */
package com.soltevel.oldbooth.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.soltevel.oldbooth.R;
import com.soltevel.oldbooth.storage.StorageDirs;
import com.soltevel.oldbooth.widgets.ShelvesView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;

import static com.soltevel.oldbooth.TestFiles.picturesDir;
import static com.soltevel.oldbooth.TestFiles.waitFor;
import static com.soltevel.oldbooth.TestFiles.writeImage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher's created-photos gallery. */
@RunWith(RobolectricTestRunner.class)
public class PhotoGalleryJobTest {

    private PhotoGalleryActivity_ launch() {
        // setPackage limits resolution to this app's own activities.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.soltevel.oldbooth");
        String name = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(main, 0).activityInfo.name;
        assertEquals(PhotoGalleryActivity_.class.getName(), name);
        // setup() brings the activity to resumed and visible before its views are read.
        ActivityController<PhotoGalleryActivity_> controller = Robolectric.buildActivity(PhotoGalleryActivity_.class, main).setup();
        return controller.get();
    }

    private static ShelvesView shelves(PhotoGalleryActivity_ activity) {
        return (ShelvesView) activity.findViewById(R.id.sv_created_photos);
    }

    private static View emptyText(PhotoGalleryActivity_ activity) {
        return activity.findViewById(R.id.tv_empty_gallery);
    }

    @Test
    public void emptyGalleryShowsTextThatOpensStyles() {
        PhotoGalleryActivity_ activity = launch();
        assertEquals(0, shelves(activity).getAdapter().getCount());
        assertEquals(View.VISIBLE, emptyText(activity).getVisibility());

        emptyText(activity).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StylesActivity_.class.getName(), next.getComponent().getClassName());
        // Tapping the empty text both opens styles and finishes the gallery.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFolderThatCannotBeListedShowsTheEmptyText() throws Exception {
        File created = picturesDir(StorageDirs.createdDir);
        // Replacing the created folder with a plain file of the same name makes listing it fail.
        // The screen must treat that case as empty rather than crash.
        assertTrue(created.delete() && created.createNewFile());
        PhotoGalleryActivity_ activity = launch();
        assertEquals(0, shelves(activity).getAdapter().getCount());
        assertEquals(View.VISIBLE, emptyText(activity).getVisibility());
    }

    @Test
    public void shelvesListNewestFirstAndOpenTheTappedPhoto() throws Exception {
        File created = picturesDir(StorageDirs.createdDir);
        writeImage(new File(created, "1000.jpg"), 60, 80, 0xFF0000FF);
        writeImage(new File(created, "2000.jpg"), 60, 80, 0xFF00FF00);
        PhotoGalleryActivity_ activity = launch();

        assertEquals(2, shelves(activity).getAdapter().getCount());
        // Item 0 must be 2000.jpg, so these two names are ordered high to low.
        assertEquals("2000.jpg", ((File) shelves(activity).getAdapter().getItem(0)).getName());
        assertEquals(View.GONE, emptyText(activity).getVisibility());
        // Three items a shelf, as tall as the first photo's aspect makes them.
        View item = shelves(activity).getAdapter().getView(0, null, shelves(activity));
        // For a decor width W, each item is W / 3 wide. With the 60 by 80 photos its height is
        // width * 80 / 60, so for example W = 480 gives an item of 160 by 213.
        assertEquals(activity.getWindow().getDecorView().getWidth() / 3, item.getLayoutParams().width);
        assertEquals(item.getLayoutParams().width * 80 / 60, item.getLayoutParams().height);
        // Thumbnails arrive later, so the test polls until the first child has a drawable.
        waitFor(() -> ((ImageView) shelves(activity).getChildAt(0)).getDrawable() != null);

        // Position 1 in newest-first order is 1000.jpg. Its file URI and the position 1 must both
        // reach the share screen.
        shelves(activity).performItemClick(null, 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SharePhotoActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals(Uri.fromFile(new File(created, "1000.jpg")), next.getParcelableExtra("PhotoUriExtra"));
        assertEquals(1, next.getIntExtra("PhotoPositionExtra", -1));
    }

    @Test
    public void addMenuItemOpensStyles() {
        PhotoGalleryActivity_ activity = launch();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.add_photo));
        assertEquals(StylesActivity_.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
