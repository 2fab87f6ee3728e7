/*
 * Checks that opening a mask archive from another app, by file URI or content URI, reaches
 * MaskDetailsActivity_. The archive's photo and mask must be unpacked into the masks folder next
 * to any pair already saved there, and then shown in a pager. archive() builds a real archive
 * through MaskArchive. open() resolves a VIEW intent against the manifest before building the
 * activity, so every test takes the same route an outside app would. A truncated archive, or one
 * with no photo, must close the screen and leave the saved masks alone.
 */
package com.soltevel.oldbooth.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.ViewPager;

import com.soltevel.oldbooth.R;
import com.soltevel.oldbooth.helpers.MaskArchive;
import com.soltevel.oldbooth.storage.StorageDirs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static com.soltevel.oldbooth.TestFiles.picturesDir;
import static com.soltevel.oldbooth.TestFiles.writeImage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A shared mask archive opened from another app. */
@RunWith(RobolectricTestRunner.class)
public class ImportMaskJobTest {

    /**
     * Writes photo_7.jpg and a white mask_7.png into a shared pictures folder. Only the photo file
     * is handed to packMaskArchive, yet the import test later expects mask_7.png as well, so the
     * packed archive must carry the matching mask along with the photo.
     */
    private static File archive() throws Exception {
        File source = picturesDir("shared");
        File photo = writeImage(new File(source, "photo_7.jpg"), 40, 60, 0xFF00AA00);
        writeImage(new File(source, "mask_7.png"), 40, 60, Color.WHITE);
        return MaskArchive.packMaskArchive(RuntimeEnvironment.getApplication(), photo);
    }

    /** Opens the data the way another app does: the VIEW intent, resolved through the manifest. */
    private static Activity open(Uri data) {
        // setPackage limits resolution to this app. resolveActivity then goes through the
        // manifest's intent filters, so the assertion below fails if the VIEW filter ends up on a
        // different activity.
        Intent view = new Intent(Intent.ACTION_VIEW, data).setPackage("com.soltevel.oldbooth");
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        assertEquals(MaskDetailsActivity_.class.getName(), target.activityInfo.name);
        // setup() runs create, start, resume and visible, so the import has already happened when
        // this returns.
        return Robolectric.buildActivity(MaskDetailsActivity_.class, view).setup().get();
    }

    @Test
    public void sharedArchiveIsExtractedAndShown() throws Exception {
        // A pair saved before the import. Afterwards the folder must hold both pairs, which shows
        // the import adds files rather than replacing the folder's contents.
        File masks = picturesDir(StorageDirs.masksDir);
        writeImage(new File(masks, "photo_9.jpg"), 40, 60, 0xFF0000AA);
        writeImage(new File(masks, "mask_9.png"), 40, 60, Color.WHITE);

        Activity activity = open(Uri.fromFile(archive()));
        // File.list() returns names in no defined order, so they are sorted before being compared
        // with the expected list.
        assertEquals(Arrays.asList("mask_7.png", "mask_9.png", "photo_7.jpg", "photo_9.jpg"),
                Arrays.asList(sorted(masks.list())));
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_masks);
        assertEquals(2, pager.getAdapter().getCount());
        // Two masks are shown, and the pager opens on page 1 rather than on page 0.
        assertEquals(1, pager.getCurrentItem());
        assertFalse(activity.isFinishing());
    }

    /**
     * Sorts the array in place and returns that same array, so it can be used inline in an
     * assertion.
     */
    private static String[] sorted(String[] names) {
        Arrays.sort(names);
        return names;
    }

    @Test
    public void contentUriIsReadThroughTheResolver() throws Exception {
        // No file backs this URI. The shadow resolver serves the registered bytes instead, so the
        // import has to read through the ContentResolver rather than through a file path.
        Uri content = Uri.parse("content://mail.attachments/7/mask.omz");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(content, new ByteArrayInputStream(Files.readAllBytes(archive().toPath())));
        Activity activity = open(content);
        assertTrue(new File(picturesDir(StorageDirs.masksDir), "photo_7.jpg").exists());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void brokenArchiveShowsTheErrorAndCloses() throws Exception {
        byte[] whole = Files.readAllBytes(archive().toPath());
        File broken = new File(picturesDir("shared"), "broken.omz");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            // Only the first 40 bytes of the real archive are kept, which leaves an archive that
            // cannot be read in full.
            out.write(whole, 0, 40);
        }
        Activity activity = open(Uri.fromFile(broken));
        // The error must reach the user as the import_mask_error toast, and the screen must
        // finish.
        assertEquals(activity.getString(R.string.import_mask_error), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void archiveWithoutPhotoClosesAndKeepsSavedMasks() throws Exception {
        File masks = picturesDir(StorageDirs.masksDir);
        File saved = writeImage(new File(masks, "photo_9.jpg"), 40, 60, 0xFF0000AA);
        writeImage(new File(masks, "mask_9.png"), 40, 60, Color.WHITE);
        File noPhoto = new File(picturesDir("shared"), "readme.omz");
        // A valid zip whose only entry is readme.txt: it opens without error but holds no photo.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(noPhoto))) {
            zip.putNextEntry(new ZipEntry("readme.txt"));
            zip.write("no photo".getBytes());
        }
        Activity activity = open(Uri.fromFile(noPhoto));
        // The screen closes, and the previously saved photo_9.jpg still exists, so a failed import
        // must not clear the masks folder.
        assertTrue(activity.isFinishing());
        assertTrue(saved.exists());
    }
}
