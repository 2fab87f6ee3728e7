/*
 * Checks the static helpers one rule per test, with Robolectric supplying the Android classes:
 * each test feeds fixed numbers, files or a content stream and compares one result. The zip helper
 * registers an in-memory archive with the shadow content resolver, so extraction reads it through
 * a ContentResolver and a content URI. The camera tests make Camera.Size and CameraInfo values
 * directly and need no camera.
 */
package com.soltevel.oldbooth.helpers;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.Surface;

import com.soltevel.oldbooth.camera.CameraSizeChooser;
import com.soltevel.oldbooth.storage.StorageDirs;
import com.soltevel.oldbooth.widgets.VerticalSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static com.soltevel.oldbooth.TestFiles.picturesDir;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules that the screens rest on: image sampling and masking, mask archives, camera sizes and
 * the vertical slider.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpersRulesTest {

    @Test
    public void sampleSizeKeepsBothSidesAboveTheRequest() {
        // For 4000×3000, a factor of 2 gives 2000×1500, with both sides still at least 960, while
        // 4 would give a height of 750, so 2 is expected. A 900 wide image is already under 960
        // wide, so it stays at 1.
        assertEquals(2, BitmapUtils.calculateInSampleSize(4000, 3000, 960, 960));
        assertEquals(1, BitmapUtils.calculateInSampleSize(900, 1900, 960, 960));
    }

    @Test
    public void builtInMaskKeepsThePhotoWhereTheMaskIsWhite() {
        Bitmap composite = BitmapUtils.loadMaskedResource(3);
        // photo_3 shows around the face; the black ellipse of mask_3 leaves a transparent hole.
        assertEquals(0xFF1565C0, composite.getPixel(2, 2));
        assertEquals(0, Color.alpha(composite.getPixel(composite.getWidth() / 2, composite.getHeight() / 2 - 2)));
    }

    @Test
    public void maskFileSitsBesideItsPhoto() {
        // Only the name changes, photo_12.jpg becoming mask_12.png, and the folder stays the same.
        assertEquals(new File("/m/mask_12.png"), MaskArchive.getMaskFile(new File("/m/photo_12.jpg")));
    }

    /**
     * Each entry holds its own name as bytes. The entry count is part of the URI, so two archives
     * made in one test are registered under different URIs.
     */
    private static Uri zip(String... names) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (String name : names) {
                out.putNextEntry(new ZipEntry(name));
                out.write(name.getBytes("UTF-8"));
                out.closeEntry();
            }
        }
        Uri uri = Uri.parse("content://shared/" + names.length + "/mask.omz");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(uri, new ByteArrayInputStream(bytes.toByteArray()));
        return uri;
    }

    @Test
    public void extractionStaysInTheMasksFolderAndReturnsThePhoto() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        File masks = picturesDir(StorageDirs.masksDir);

        // The entry "../../mask_3.png" must land inside the masks folder and not two levels above
        // it. The entry "sub/photo_3.jpg" loses its folder, and the call returns that photo's
        // file.
        File photo = MaskArchive.getMaskFromUri(resolver, zip("../../mask_3.png", "sub/photo_3.jpg"));
        assertEquals(new File(masks, "photo_3.jpg"), photo);
        assertTrue(new File(masks, "mask_3.png").exists());
        assertTrue(!new File(masks.getParentFile().getParentFile(), "mask_3.png").exists());

        // An archive that holds only a mask yields null.
        assertNull(MaskArchive.getMaskFromUri(resolver, zip("mask_4.png")));
    }

    private static Camera.Size size(int width, int height) {
        // Size is an inner class of Camera, so it needs a Camera instance; Shadow.newInstanceOf
        // makes one without running Camera's constructor.
        Camera camera = Shadow.newInstanceOf(Camera.class);
        return camera.new Size(width, height);
    }

    @Test
    public void cameraSizePrefersTheAspectThenTheNearestHeight() {
        List<Camera.Size> sizes = Arrays.asList(size(640, 480), size(1280, 720), size(1920, 1080));
        // A target of 1920×1000 is closest in shape to the two 16:9 sizes, and of those 1080 is
        // the nearest height to 1000. A 500×500 target is closest to 640×480 at 4:3. A null list
        // gives null.
        Camera.Size wide = CameraSizeChooser.chooseSize(sizes, 1920, 1000);
        assertEquals(1080, wide.height);
        Camera.Size square = CameraSizeChooser.chooseSize(sizes, 500, 500);
        assertEquals(480, square.height);
        assertNull(CameraSizeChooser.chooseSize(null, 10, 10));
    }

    @Test
    public void verticalSeekBarTakesTouchesWithoutAListener() {
        VerticalSeekBar bar = new VerticalSeekBar(RuntimeEnvironment.getApplication());
        bar.layout(0, 0, 40, 400);
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 100, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 20, 100, 0));
        // On a bar 400 high, a touch at y=100 gives (400 − 100) / 400 of the default maximum of
        // 100, which is 75. Progress counts from the bottom, and the touch must work with no
        // listener set.
        assertEquals(75, bar.getProgress());
    }

    @Test
    public void displayOrientationMirrorsTheFrontCamera() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        // For the back camera the result is (90 − 270 + 360) % 360 = 180 at ROTATION_270. For the
        // front camera, (270 + 0) % 360 = 270 is mirrored to (360 − 270) % 360 = 90, and at
        // ROTATION_90 (270 + 90) % 360 = 0 stays 0.
        assertEquals(90, CameraOrientation.getDisplayOrientation(Surface.ROTATION_0, back));
        assertEquals(180, CameraOrientation.getDisplayOrientation(Surface.ROTATION_270, back));

        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        assertEquals(90, CameraOrientation.getDisplayOrientation(Surface.ROTATION_0, front));
        assertEquals(0, CameraOrientation.getDisplayOrientation(Surface.ROTATION_90, front));
    }
}
