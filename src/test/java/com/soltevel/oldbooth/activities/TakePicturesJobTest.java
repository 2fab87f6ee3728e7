/*
 * Runs the camera screen against Robolectric's camera shadow, with a back camera registered at id
 * 0 and a front one at id 1. start() builds TakePicturesActivity_ with or without a mask id and
 * waits for the progress overlay to go, since the camera opens on background tasks. nextStarted()
 * polls for the intent those tasks start. With a mask, photos are written to last_taken_photo.jpg
 * and passed to EditPicturesActivity_. A picked photo with no mask goes to MaskCreatorActivity_
 * instead.
 */
package com.soltevel.oldbooth.activities;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.soltevel.oldbooth.R;
import com.soltevel.oldbooth.fragments.dialogs.InvalidImageDialog;
import com.soltevel.oldbooth.storage.StorageDirs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import static com.soltevel.oldbooth.TestFiles.picturesDir;
import static com.soltevel.oldbooth.TestFiles.waitFor;
import static com.soltevel.oldbooth.TestFiles.writeImage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The camera screen, with a built-in mask or with none. */
@RunWith(RobolectricTestRunner.class)
public class TakePicturesJobTest {

    @Before
    public void twoCameras() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
    }

    private TakePicturesActivity_ start(Integer maskId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TakePicturesActivity.getActivityClass());
        // With no mask id the extra is left out entirely rather than sent with some special value.
        if (maskId != null) {
            intent.putExtra("MaskIdExtra", maskId.intValue());
        }
        final TakePicturesActivity_ activity = Robolectric.buildActivity(TakePicturesActivity_.class, intent).setup().get();
        // The camera opens on background tasks; the progress overlay goes when it is attached.
        waitFor(() -> activity.findViewById(R.id.fl_progress).getVisibility() == View.GONE);
        return activity;
    }

    private static Intent nextStarted(final Activity activity) throws Exception {
        final ShadowActivity shadow = shadowOf(activity);
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent from the shadow's queue. The assignment inside
        // the lambda keeps the intent that ended the wait so it can be returned.
        waitFor(() -> (next[0] = shadow.getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void captureWithAMaskOpensTheEditor() throws Exception {
        TakePicturesActivity_ activity = start(1);
        ImageView overlay = (ImageView) activity.findViewById(R.id.iv_camera_mask);
        // With mask 1 the camera overlay is visible and has a drawable.
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertNotNull(overlay.getDrawable());

        activity.findViewById(R.id.ib_photo_capture).performClick();
        // The capture finishes off the main thread, so the editor intent is polled for rather than
        // read at once.
        Intent editor = nextStarted(activity);
        assertEquals(EditPicturesActivity_.class.getName(), editor.getComponent().getClassName());
        File taken = new File(picturesDir(StorageDirs.takenDir), "last_taken_photo.jpg");
        assertEquals(Uri.fromFile(taken), editor.getParcelableExtra("ImageExtra"));
        assertEquals(1, editor.getIntExtra("MaskIdExtra", -1));
        // Once the editor has started, the capture button is enabled again.
        assertTrue(activity.findViewById(R.id.ib_photo_capture).isEnabled());
    }

    @Test
    public void savedPhotoIsTurnedByItsExifOrientationKeepingItsTags() throws Exception {
        File source = writeImage(new File(picturesDir("source"), "tall.jpg"), 60, 80, 0xFF336699);
        ExifInterface exif = new ExifInterface(source.getPath());
        // The image is 60 by 80 with ROTATE_90, so the saved file must be 80 by 60. The TAG_MAKE
        // value written here must survive the rewrite.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.setAttribute(ExifInterface.TAG_MAKE, "Booth");
        exif.saveAttributes();

        TakePicturesActivity_ activity = start(1);
        // The JPEG bytes are passed to savePhoto directly, with no camera involved. Waiting for
        // the next intent makes sure the file has been written before it is read.
        activity.savePhoto(Files.readAllBytes(source.toPath()));
        nextStarted(activity);

        File taken = new File(picturesDir(StorageDirs.takenDir), "last_taken_photo.jpg");
        Bitmap saved = BitmapFactory.decodeFile(taken.getPath());
        assertEquals(80, saved.getWidth());
        assertEquals(60, saved.getHeight());
        assertEquals("Booth", new ExifInterface(taken.getPath()).getAttribute(ExifInterface.TAG_MAKE));
    }

    @Test
    public void pickedPhotoWithoutAMaskOpensTheMaskCreator() throws Exception {
        TakePicturesActivity_ activity = start(null);
        // With no mask id, the camera mask overlay is GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.iv_camera_mask).getVisibility());
        File picked = writeImage(new File(picturesDir("source"), "picked.jpg"), 60, 80, 0xFF884422);

        activity.findViewById(R.id.ib_phone_gallery).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        // Delivers the picked file's URI as an OK result to the pick request.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        Intent creator = nextStarted(activity);
        assertEquals(MaskCreatorActivity_.class.getName(), creator.getComponent().getClassName());
        // The creator gets the URI under com.soltevel.oldbooth.PHOTO_URI, not under ImageExtra.
        assertEquals(Uri.fromFile(picked), creator.getParcelableExtra("com.soltevel.oldbooth.PHOTO_URI"));
    }

    @Test
    public void unreadablePickShowsTheInvalidImageDialog() throws Exception {
        TakePicturesActivity_ activity = start(null);
        activity.findViewById(R.id.ib_phone_gallery).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        // The returned URI names a file that was never written.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(picturesDir("source"), "missing.jpg"))));
        // Commits the dialog fragment so it can be found by its tag.
        activity.getFragmentManager().executePendingTransactions();

        assertNotNull(activity.getFragmentManager().findFragmentByTag(InvalidImageDialog.TAG));
        assertTrue(((DialogFragment) activity.getFragmentManager().findFragmentByTag(InvalidImageDialog.TAG)).getDialog().isShowing());
        // No screen is started for an image that cannot be read.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void lastPhotoThumbnailReopensIt() throws Exception {
        // A last photo already exists on disk before the screen opens.
        File taken = writeImage(new File(picturesDir(StorageDirs.takenDir), "last_taken_photo.jpg"), 60, 80, 0xFF00AA00);
        TakePicturesActivity_ activity = start(2);
        // photoUri is filled in later, and tapping the thumbnail before then would leave nothing
        // to reopen.
        waitFor(() -> activity.photoUri != null);

        activity.findViewById(R.id.iv_last_img_preview).performClick();
        Intent editor = nextStarted(activity);
        assertEquals(Uri.fromFile(taken), editor.getParcelableExtra("ImageExtra"));
        // The reopened editor gets both the stored file's URI and mask 2, taken from this screen's
        // own intent.
        assertEquals(2, editor.getIntExtra("MaskIdExtra", -1));
    }

    @Test
    public void switchCameraMenuItemOpensTheOtherCamera() throws Exception {
        TakePicturesActivity_ activity = start(1);
        // With both cameras present, the screen starts on the front camera, id 1.
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, activity.cameraPreview.getCameraId());

        // The menu is prepared again at every camera open: it keeps its two items.
        assertEquals(2, shadowOf(activity).getOptionsMenu().size());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.switch_camera));
        // Both conditions are needed: the shadow's last open must be the back camera, and the
        // preview must hold a camera again.
        waitFor(() -> ShadowCamera.getLastOpenedCameraId() == Camera.CameraInfo.CAMERA_FACING_BACK
                && activity.cameraPreview.getCamera() != null);
        assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, activity.cameraPreview.getCameraId());
    }

    /** A device whose camera another app holds. */
    @Implements(Camera.class)
    public static class HeldCamera extends ShadowCamera {
        @Implementation
        protected static Camera open(int cameraId) {
            throw new RuntimeException("Fail to connect to camera service");
        }
    }

    @Test
    @Config(shadows = HeldCamera.class)
    public void aCameraThatCannotOpenWarnsAndClosesTheScreen() throws Exception {
        TakePicturesActivity_ activity = start(1);
        // The screen must show the warning_cannot_run_camera toast and finish.
        assertEquals(activity.getString(R.string.warning_cannot_run_camera), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCameraWithoutPreviewSizesSaysSo() throws Exception {
        // initSupportedPreviewSizes is called on the front camera's parameters before start(1)
        // opens that same camera, which the expected toast below ties to the missing preview
        // sizes.
        Camera front = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
        shadowOf(front.getParameters()).initSupportedPreviewSizes();
        front.release();
        start(1);
        // This toast is compared against a literal string, not a string resource.
        assertEquals("Unable to show image preview on your hardware", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCameraStillOpeningWhenTheSurfaceGoesIsReleasedAndOpensAgainWithIt() throws Exception {
        TakePicturesActivity_ activity = start(1);
        View capture = activity.findViewById(R.id.ib_photo_capture);
        // The switch starts a camera open in the background, and the surface is destroyed before
        // that open is done.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.switch_camera));
        activity.cameraPreview.surfaceDestroyed(activity.cameraPreview.getHolder());
        // Capture enabled again marks the open as settled. The camera that finished opening after
        // its surface was gone must be released, leaving the preview with none.
        waitFor(capture::isEnabled);
        assertNull(activity.cameraPreview.getCamera());

        // A new surface must start a fresh open that attaches a camera and enables capture again.
        activity.cameraPreview.surfaceCreated(activity.cameraPreview.getHolder());
        waitFor(() -> capture.isEnabled() && activity.cameraPreview.getCamera() != null);
    }
}
