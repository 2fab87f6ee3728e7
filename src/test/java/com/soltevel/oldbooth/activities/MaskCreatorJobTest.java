/*
 * Exercises the mask editor. A photo URI starts MaskCreatorActivity_, finger strokes on the mask
 * view erase or restore its alpha, and the save menu item writes a photo and mask pair into the
 * masks folder before moving on to the user mask gallery. start() goes through
 * MaskCreatorActivity.start so the intent matches what real callers send. touch() dispatches raw
 * MotionEvents so that the view's own touch handling does the painting. In edit mode, a save
 * overwrites the stored mask only when its size matches the photo.
 */
package com.soltevel.oldbooth.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.soltevel.oldbooth.R;
import com.soltevel.oldbooth.helpers.MaskArchive;
import com.soltevel.oldbooth.storage.StorageDirs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import static com.soltevel.oldbooth.TestFiles.picturesDir;
import static com.soltevel.oldbooth.TestFiles.writeImage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Painting a mask over a photo and saving it, or editing a saved one. */
@RunWith(RobolectricTestRunner.class)
public class MaskCreatorJobTest {

    private static MaskCreatorActivity_ start(File photo, boolean editMode) {
        // Started the way the camera and the mask details start it, from another screen.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The static starter only records an intent on the caller's shadow. That intent is read
        // back and used to build the real activity.
        MaskCreatorActivity.start(caller, Uri.fromFile(photo), editMode);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(MaskCreatorActivity_.class, intent).setup().get();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The event goes straight to the view, so x and y are in the view's own coordinates. Down
        // time and event time are the same uptime value.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** A finger drawn 40 px across the middle of the view, over the photo's centre. */
    private static void strokeAcrossTheMiddle(View image) {
        // A down at the centre minus 20 px, then a move to the centre plus 20, with no up event.
        // The tests expect this stroke to cover pixel (100, 80), the middle of their 200 by 160
        // photos.
        touch(image, MotionEvent.ACTION_DOWN, image.getWidth() / 2f - 20, image.getHeight() / 2f);
        touch(image, MotionEvent.ACTION_MOVE, image.getWidth() / 2f + 20, image.getHeight() / 2f);
    }

    private static File[] masksDirFiles() {
        // listFiles() returns files in no defined order. Sorting by path puts mask_ before photo_,
        // and the save test relies on that for saved[0] and saved[1].
        File[] files = picturesDir(StorageDirs.masksDir).listFiles();
        Arrays.sort(files);
        return files;
    }

    @Test
    public void anUnreadablePhotoClosesTheScreen() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Uses the two-argument start, with no edit-mode flag, pointing at a file that was never
        // written.
        MaskCreatorActivity.start(caller, Uri.fromFile(new File(picturesDir("source"), "missing.jpg")));
        ActivityController<MaskCreatorActivity_> controller =
                Robolectric.buildActivity(MaskCreatorActivity_.class, shadowOf(caller).getNextStartedActivity()).setup();
        assertTrue(controller.get().isFinishing());
        // The remaining lifecycle is run as well, so pause, stop and destroy must cope with a
        // screen that never loaded its photo.
        controller.pause().stop().destroy();
    }

    @Test
    public void erasingAndSavingWritesThePhotoAndItsMask() throws Exception {
        File photo = writeImage(new File(picturesDir("source"), "face.jpg"), 200, 160, 0xFF3366CC);
        MaskCreatorActivity_ activity = start(photo, false);
        ImageView image = (ImageView) activity.findViewById(R.id.iv_mask);
        ImageView overlay = (ImageView) activity.findViewById(R.id.iv_brush_overlay);

        // Holding the brush slider zooms the cursor overlay in; letting go zooms it out.
        View brush = activity.findViewById(R.id.sb_brush_size);
        // A press at x = 5, near the start of the slider. After 100 ms of main-looper time the
        // cursor overlay must already be visible.
        touch(brush, MotionEvent.ACTION_DOWN, 5, brush.getHeight() / 2f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, overlay.getVisibility());
        touch(brush, MotionEvent.ACTION_UP, 5, brush.getHeight() / 2f);
        // A full second of looper time passes before GONE is checked, so any delayed hiding has
        // had time to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, overlay.getVisibility());

        strokeAcrossTheMiddle(image);
        Bitmap mask = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // Under the stroke the alpha is 0 (erased), while the corner (5, 5) stays at 255, so the
        // mask starts out fully opaque.
        assertEquals(0, Color.alpha(mask.getPixel(100, 80)));
        assertEquals(255, Color.alpha(mask.getPixel(5, 5)));

        // Saving must start the user mask gallery and finish the editor.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.save_mask));
        assertEquals(UserMaskGalleryActivity_.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        File[] saved = masksDirFiles();
        assertEquals(2, saved.length);
        // The sorted order puts mask_N.png first. MaskArchive.getMaskFile on the saved photo must
        // return that exact mask file.
        assertTrue(saved[0].getName().matches("mask_\\d+\\.png"));
        assertEquals(saved[0], MaskArchive.getMaskFile(saved[1]));
        Bitmap savedMask = BitmapFactory.decodeFile(saved[0].getPath());
        // The alpha is forced to 255 before comparing, so only the colour is checked: erased areas
        // are saved black and untouched areas white.
        assertEquals(Color.BLACK, savedMask.getPixel(100, 80) | 0xFF000000);
        assertEquals(Color.WHITE, savedMask.getPixel(5, 5));
    }

    @Test
    public void penRestoresWhatTheEraserTook() throws Exception {
        File photo = writeImage(new File(picturesDir("source"), "face.jpg"), 200, 160, 0xFF3366CC);
        MaskCreatorActivity_ activity = start(photo, false);
        ImageView image = (ImageView) activity.findViewById(R.id.iv_mask);
        ImageView pen = (ImageView) activity.findViewById(R.id.iv_pen);
        strokeAcrossTheMiddle(image);

        pen.performClick();
        // Tapping the pen switches its icon to pen_on before the second stroke.
        assertEquals(R.drawable.pen_on, shadowOf(pen.getDrawable()).getCreatedFromResId());
        strokeAcrossTheMiddle(image);
        Bitmap mask = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // The blurred dab brings back nearly all of the photo.
        assertTrue(Color.alpha(mask.getPixel(100, 80)) > 200);
    }

    @Test
    public void editModeOverwritesTheStoredMaskOrFallsBackToANewOne() throws Exception {
        File masks = picturesDir(StorageDirs.masksDir);
        File photo = writeImage(new File(masks, "photo_1.jpg"), 200, 160, 0xFF3366CC);
        File mask = writeImage(new File(masks, "mask_1.png"), 200, 160, Color.WHITE);

        // Edit mode on a stored pair of matching size. The save rewrites mask_1.png in place, so
        // the folder still holds only those two files.
        start(photo, true).onOptionsItemSelected(new RoboMenuItem(R.id.save_mask));
        assertEquals(Arrays.asList(mask, photo), Arrays.asList(masksDirFiles()));

        // A stored mask of another size is dropped: the save writes a new pair.
        writeImage(mask, 20, 16, Color.WHITE);
        start(photo, true).onOptionsItemSelected(new RoboMenuItem(R.id.save_mask));
        // With a 20 by 16 mask stored, the second save adds a new pair, making 4 files. The old
        // mask file is left untouched, as its 20 px width shows.
        assertEquals(4, masksDirFiles().length);
        assertEquals(20, BitmapFactory.decodeFile(mask.getPath()).getWidth());
    }
}
