/*
 * Robolectric tests of the photo-editing screen. Each test opens the screen through start(), then
 * acts on the real views: seek bar and toggle clicks, synthetic one- and two-finger touches on the
 * GL view, and an options-menu save. Results are read from the activity's viewMatrix and
 * flipMatrix, from view drawables and toasts, and from the gallery and media scanner shadows.
 */
package com.soltevel.oldbooth.activities;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.soltevel.oldbooth.R;
import com.soltevel.oldbooth.graphics.GLRenderer;
import com.soltevel.oldbooth.storage.StorageDirs;
import com.soltevel.oldbooth.widgets.ShaderableImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

import static com.soltevel.oldbooth.TestFiles.picturesDir;
import static com.soltevel.oldbooth.TestFiles.waitFor;
import static com.soltevel.oldbooth.TestFiles.writeImage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adjusting the photo under a built-in mask and saving the result. */
@RunWith(RobolectricTestRunner.class)
public class EditPicturesJobTest {

    private static EditPicturesActivity_ start() throws Exception {
        // A solid 120 by 160 image; its name does not end in .png, so writeImage stores it as
        // JPEG.
        File photo = writeImage(new File(picturesDir(StorageDirs.takenDir), "last_taken_photo.jpg"), 120, 160, 0xFF996633);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditPicturesActivity.getActivityClass());
        intent.putExtra("ImageExtra", Uri.fromFile(photo));
        intent.putExtra("MaskIdExtra", 1);
        return Robolectric.buildActivity(EditPicturesActivity_.class, intent).setup().get();
    }

    /** The renderer that the view's GL thread drives on a device; Robolectric has no GL surface. */
    private static GLRenderer renderer(ShaderableImageView view) throws Exception {
        Field field = ShaderableImageView.class.getDeclaredField("renderer");
        field.setAccessible(true);
        // Reads the private renderer field by reflection; renaming that field makes this lookup
        // throw NoSuchFieldException.
        return (GLRenderer) field.get(view);
    }

    private static void tap(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A single-pointer event whose down time equals its event time, with no meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void adjustsPhotoAndMaskSeparately() throws Exception {
        EditPicturesActivity_ activity = start();
        SeekBar contrast = (SeekBar) activity.findViewById(R.id.sb_contrast);
        ImageView photoToggle = (ImageView) activity.findViewById(R.id.iv_edit_photo);
        ImageView maskToggle = (ImageView) activity.findViewById(R.id.iv_edit_mask);

        // The photo gets contrast 80; switching to the mask must show the mask's own value, 50,
        // rather than carrying the 80 over.
        contrast.setProgress(80);
        maskToggle.performClick();
        assertEquals(50, contrast.getProgress());
        assertEquals(R.drawable.editswitch_bg_on, shadowOf(maskToggle.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.editswitch_face_off, shadowOf(photoToggle.getDrawable()).getCreatedFromResId());
        // This 20 belongs to the mask, and the next two switches prove that each target keeps its
        // own contrast.
        contrast.setProgress(20);

        photoToggle.performClick();
        assertEquals(80, contrast.getProgress());
        maskToggle.performClick();
        assertEquals(20, contrast.getProgress());

        activity.findViewById(R.id.btn_help).performClick();
        assertEquals(R.id.help_layout, ShadowToast.getLatestToast().getView().getId());
    }

    /** A two-finger event: the first finger stays at (50, 50), the second is at (x, 50). */
    private static void pinch(View view, int action, float x) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? 50 : x;
            coords[i].y = 50;
        }
        long now = SystemClock.uptimeMillis();
        // Two pointers with ids 0 and 1, no meta or button state, x and y precision of 1, and
        // device, edge flags, source and flags all 0.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void pinchScalesTheViewAboutTheStillFinger() throws Exception {
        EditPicturesActivity_ activity = start();
        View glView = activity.findViewById(R.id.glsv_photo);
        tap(glView, MotionEvent.ACTION_DOWN, 50, 50);
        // The second finger, at pointer index 1, goes down at x 100, which is 50 px from the still
        // finger.
        pinch(glView, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100);
        pinch(glView, MotionEvent.ACTION_MOVE, 150);
        // The second finger moves to 150, so its distance from the still finger grows from 50 to
        // 100 px, giving scale 2 while entry 1 stays 0.
        assertEquals(2f, activity.viewMatrix[0], 1e-4f);
        assertEquals(0f, activity.viewMatrix[1], 1e-4f);
    }

    @Test
    public void aCancelledTouchFreesItsFingerForTheNextDrag() throws Exception {
        EditPicturesActivity_ activity = start();
        View glView = activity.findViewById(R.id.glsv_photo);
        tap(glView, MotionEvent.ACTION_DOWN, 50, 50);
        // The cancel must end the first touch, so that the next down at the same spot starts a new
        // drag; the 40 px move then makes viewMatrix[12] positive.
        tap(glView, MotionEvent.ACTION_CANCEL, 50, 50);
        tap(glView, MotionEvent.ACTION_DOWN, 50, 50);
        tap(glView, MotionEvent.ACTION_MOVE, 90, 50);
        assertTrue(activity.viewMatrix[12] > 0);
    }

    @Test
    public void aSecondFingerAfterADoubleTapDragsByItsOwnMove() throws Exception {
        EditPicturesActivity_ activity = start();
        View glView = activity.findViewById(R.id.glsv_photo);
        tap(glView, MotionEvent.ACTION_DOWN, 50, 50);
        tap(glView, MotionEvent.ACTION_UP, 50, 50);
        // 50 ms is well inside the 300 ms double-tap timeout, so the next down completes a double
        // tap.
        SystemClock.sleep(50);
        // The double tap takes this touch, so only the second finger, at index 1, is tracked.
        tap(glView, MotionEvent.ACTION_DOWN, 50, 50);
        pinch(glView, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100);
        // The second finger moves 40 px, from 100 to 140, and that move alone must drag the view.
        pinch(glView, MotionEvent.ACTION_MOVE, 140);
        assertTrue(activity.viewMatrix[12] > 0);
    }

    @Test
    public void dragMovesAndDoubleTapFlipsThePhoto() throws Exception {
        EditPicturesActivity_ activity = start();
        View glView = activity.findViewById(R.id.glsv_photo);
        assertEquals(1f, activity.flipMatrix[0], 0f);

        tap(glView, MotionEvent.ACTION_DOWN, 50, 50);
        tap(glView, MotionEvent.ACTION_MOVE, 90, 50);
        tap(glView, MotionEvent.ACTION_UP, 90, 50);
        // A 40 px drag, from x 50 to 90, makes viewMatrix[12] positive.
        assertTrue(activity.viewMatrix[12] > 0);

        // 400 ms is longer than the 300 ms double-tap timeout, so the drag's release cannot pair
        // with the next tap.
        SystemClock.sleep(400);
        tap(glView, MotionEvent.ACTION_DOWN, 60, 60);
        tap(glView, MotionEvent.ACTION_UP, 60, 60);
        SystemClock.sleep(50);
        tap(glView, MotionEvent.ACTION_DOWN, 60, 60);
        tap(glView, MotionEvent.ACTION_UP, 60, 60);
        // Two taps 50 ms apart form a double tap, which flips entry 0 to -1.
        assertEquals(-1f, activity.flipMatrix[0], 0f);
    }

    @Test
    public void saveCapturesTheViewIntoTheGalleryFolder() throws Exception {
        EditPicturesActivity_ activity = start();
        ShaderableImageView glView = (ShaderableImageView) activity.findViewById(R.id.glsv_photo);
        final GLRenderer renderer = renderer(glView);
        // The GL thread's three callbacks are called by hand: create, size to the view, and draw
        // one frame.
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, glView.getWidth(), glView.getHeight());
        renderer.onDrawFrame(null);

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.save_photo));
        final File created = picturesDir(StorageDirs.createdDir);
        // Each round draws another frame, then checks that the created folder holds exactly one
        // file and that a path has reached the media scanner.
        waitFor(() -> {
            renderer.onDrawFrame(null);
            return created.list().length == 1 && !ShadowMediaScannerConnection.getSavedPaths().isEmpty();
        });
        File saved = created.listFiles()[0];
        // The name must be digits only with a .jpg suffix, and the saved image must be as wide as
        // the GL view.
        assertTrue(saved.getName().matches("\\d+\\.jpg"));
        assertEquals(glView.getWidth(), BitmapFactory.decodeFile(saved.getPath()).getWidth());
        assertEquals(saved.getPath(), ShadowMediaScannerConnection.getSavedPaths().iterator().next());

        // The media scanner reports back, and the gallery opens as the new task's root.
        activity.onScanCompleted(saved.getPath(), Uri.fromFile(saved));
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoGalleryActivity_.class.getName(), gallery.getComponent().getClassName());
        // The gallery intent must carry FLAG_ACTIVITY_CLEAR_TASK, and the editing activity must be
        // finishing.
        assertNotEquals(0, gallery.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        assertTrue(activity.isFinishing());
    }
}
