/*
 * Runs the capture screen. CameraPreview reports progress through the CameraCallback methods,
 * which toggle captureEnabled and the menu items. A capture goes through PictureTakenCallback to
 * savePhoto, which writes a fixed file, rotates it by EXIF and passes it to onPhotoReady; a photo
 * picked from the gallery under request 1337 reaches onPhotoReady too. onPhotoReady sends the
 * photo to MaskCreatorActivity or EditPicturesActivity, depending on maskId and styleId. onPause
 * releases the camera, and onResume reloads the thumbnail and overlay before restarting the
 * preview.
 */
package com.soltevel.oldbooth.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.soltevel.oldbooth.R;
import com.soltevel.oldbooth.activities.base.BaseActivity;
import com.soltevel.oldbooth.callbacks.CameraCallback;
import com.soltevel.oldbooth.camera.CameraPreview;
import com.soltevel.oldbooth.fragments.dialogs.InvalidImageDialog;
import com.soltevel.oldbooth.helpers.BitmapUtils;
import com.soltevel.oldbooth.helpers.DeviceUtils;
import com.soltevel.oldbooth.helpers.StreamUtils;
import com.soltevel.oldbooth.storage.StorageDirs;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class TakePicturesActivity extends BaseActivity implements CameraCallback {

    public static final String TAG = TakePicturesActivity.class.getSimpleName();

    protected FrameLayout previewContainer;
    protected LinearLayout controlsLayout;
    protected ImageView maskOverlay;
    protected ImageButton galleryButton;
    protected ImageView thumbnailView;
    protected FrameLayout overlayFrame;
    protected ImageButton captureButton;

    /**
     * -1 means no built-in mask is set; styleId uses the same sentinel.
     */
    protected int maskId = -1;
    /**
     * Read only when maskId is -1; the overlay is then loaded from this file, and the path is
     * passed on to the editor.
     */
    protected String maskPhotoPath;
    /**
     * When both this and maskId are -1, a photo goes to MaskCreatorActivity instead of the editor.
     */
    protected int styleId = -1;

    /**
     * savePhoto always writes the same file name, so this list can hold the same path many times.
     */
    protected ArrayList<String> photoPaths = new ArrayList<String>();

    protected CameraPreview cameraPreview;
    protected OrientationEventListener orientationListener;

    /**
     * Null until loadThumbnail runs; openSavedPhoto passes this value to onPhotoReady.
     */
    protected Uri photoUri;

    private boolean flashAvailable;
    private boolean flashOn;

    private boolean frontCameraAvailable;

    /**
     * False from onOpenStart until onOpenEnd; onPrepareOptionsMenu copies it into the
     * switch-camera and flash items.
     */
    private boolean captureEnabled;

    /**
     * A single instance, reused for every capture.
     */
    private Camera.PictureCallback pictureCallback = new PictureTakenCallback(this);

    public static Class<?> getActivityClass() {
        return TakePicturesActivity_.class;
    }

    @Override
    public void onPause() {
        if (orientationListener != null) {
            orientationListener.disable();
        }
        // onResume later calls restartPreview on the same preview after this release.
        cameraPreview.releaseCamera();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (orientationListener != null) {
            orientationListener.enable();
        }
        // Thumbnail and overlay are refreshed before the preview restarts.
        loadLastPhoto();
        updateMaskOverlay();
        cameraPreview.restartPreview();
    }

    @Override
    public void onStop() {
        // Drops the overlay bitmap on stop; updateMaskOverlay sets it again on resume.
        clearImage(maskOverlay);
        super.onStop();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Prepared again after each invalidateOptionsMenu, so the items are not added twice.
        menu.clear();
        getMenuInflater().inflate(R.menu.take_photo_activity_menu, menu);
        MenuItem switchCameraItem = menu.findItem(R.id.switch_camera);
        MenuItem flashItem = menu.findItem(R.id.flash_mode);

        switchCameraItem.setVisible(frontCameraAvailable);
        flashItem.setVisible(flashAvailable);

        if (flashOn) {
            flashItem.setIcon(R.drawable.flash_on);
        } else {
            flashItem.setIcon(R.drawable.flash_off);
        }

        // Both items stay disabled while the camera opens, so a switch or flash change cannot
        // start mid-open.
        switchCameraItem.setEnabled(captureEnabled);
        flashItem.setEnabled(captureEnabled);

        return true;
    }

    @Override
    public void onFlashAvailable(boolean available) {
        flashAvailable = available;
    }

    @Override
    public void onOpenStart() {
        captureEnabled = false;
        captureButton.setEnabled(false);
        invalidateOptionsMenu();
    }

    @Override
    public void onOpenEnd() {
        // The overlay frame is hidden only while it is still shown, so the window background is
        // cleared once.
        if (overlayFrame.isShown()) {
            overlayFrame.setVisibility(View.GONE);
            getWindow().setBackgroundDrawable(null);
        }
        captureButton.setEnabled(true);
        captureEnabled = true;
        invalidateOptionsMenu();
    }

    @Override
    public void onCameraFailed() {
        // Any camera failure closes this screen.
        finish();
    }

    protected void createCameraView() {
        cameraPreview = new CameraPreview(this);
        cameraPreview.setLayoutParams(new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL));
        previewContainer.addView(cameraPreview);
        // More than one camera counts as a front camera being available; invalidateOptionsMenu
        // re-runs onPrepareOptionsMenu so the switch item appears.
        if (Camera.getNumberOfCameras() > 1) {
            frontCameraAvailable = true;
            invalidateOptionsMenu();
        }
    }

    protected void ensurePhotoDirectory() {
        // Called only for the create-if-missing side effect; the returned directory is discarded.
        getPhotoDirectory();
    }

    protected void updateMaskOverlay() {
        // A built-in mask takes priority over maskPhotoPath; with neither set, the overlay is
        // hidden.
        if (maskId != -1) {
            maskOverlay.setImageBitmap(BitmapUtils.loadMaskedResource(maskId));
        } else if (maskPhotoPath != null) {
            maskOverlay.setImageBitmap(BitmapUtils.loadMaskedFile(maskPhotoPath));
        } else {
            maskOverlay.setVisibility(View.GONE);
        }
    }

    protected void loadLastPhoto() {
        File photoDirectory = getPhotoDirectory();
        File[] files = photoDirectory.listFiles();
        int length = files == null ? 0 : files.length;
        // An empty or unlistable directory leaves the thumbnail and photoUri unchanged.
        if (length > 0) {
            // Uses the last entry of the array listFiles returned; with three files that is
            // files[2].
            loadThumbnail(Uri.fromFile(files[length - 1]));
        }
    }

    protected void toggleFlash() {
        // The menu refresh swaps the flash icon to match the new state.
        flashOn = !flashOn;
        cameraPreview.setFlashEnabled(flashOn);
        invalidateOptionsMenu();
    }

    protected void switchCamera() {
        int newType;
        int cameraType = cameraPreview.getCameraId();
        // Back to front marks flash unavailable and turns it off; front to back marks it available
        // again. An unknown id is logged and the same camera is reopened.
        if (cameraType == Camera.CameraInfo.CAMERA_FACING_BACK) {
            onFlashAvailable(false);
            newType = Camera.CameraInfo.CAMERA_FACING_FRONT;
            flashOn = false;
        } else if (cameraType == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            onFlashAvailable(true);
            newType = Camera.CameraInfo.CAMERA_FACING_BACK;
        } else {
            Log.w(TAG, "Unrecognized camera type");
            newType = cameraType;
        }
        cameraPreview.openCamera(newType);
        invalidateOptionsMenu();
    }

    protected void takePicture() {
        // Disabled first so a second tap cannot start another capture; savePhoto's finally block
        // enables it again.
        captureButton.setEnabled(false);
        try {
            Camera camera = cameraPreview.getCamera();
            // Only the JPEG callback is given; the shutter and raw callbacks are null.
            camera.takePicture(null, null, pictureCallback);
        } catch (RuntimeException ex) {
            cameraPreview.restartPreview();
        }
    }

    protected void pickPhoto() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // 1337 is the request code onActivityResult matches for the picker's result.
        startActivityForResult(galleryIntent, 1337);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1337:
                // A cancelled pick is ignored; a URI that StreamUtils.canOpenUri rejects shows
                // InvalidImageDialog instead.
                if (resultCode == RESULT_OK) {
                    Uri pickedImage = data.getData();
                    if (StreamUtils.canOpenUri(pickedImage)) {
                        onPhotoReady(pickedImage);
                    } else {
                        InvalidImageDialog.newInstance().show(getFragmentManager(), InvalidImageDialog.TAG);
                    }
                }
                break;
        }
    }

    protected void enableCapture() {
        captureButton.setEnabled(true);
    }

    protected void loadThumbnail(Uri photoUri) {
        this.photoUri = photoUri;
        // The last photo is always written to the same file, so the memory cache is skipped.
        Picasso.with(getApplicationContext())
                .load(this.photoUri)
                .skipMemoryCache()
                .fit()
                .centerCrop()
                .into(thumbnailView);
    }

    protected void openSavedPhoto() {
        onPhotoReady(photoUri);
    }

    public void onPhotoReady(Uri uri) {
        // maskId 5 goes to the editor; maskId -1 with styleId 3 also goes to the editor; only
        // maskId -1 with styleId -1 opens MaskCreatorActivity.
        if (maskId == -1) {
            if (styleId == -1) {
                MaskCreatorActivity.start(this, uri);
            } else {
                startPhotoEditor(uri);
            }
        } else {
            startPhotoEditor(uri);
        }
    }

    protected void savePhoto(byte[] data) {
        FileOutputStream outStream = null;
        // Every capture overwrites this one file.
        File file = new File(getPhotoDirectory().getAbsolutePath() + "/last_taken_photo.jpg");
        try {
            outStream = new FileOutputStream(file);
            outStream.write(data);
            String filePath = file.getAbsolutePath();
            photoPaths.add(filePath);
            // Rotation reads the file back from disk, so it has to run after the bytes are
            // written.
            rotatePhoto(filePath);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "File not found", e);
        } catch (IOException e) {
            Log.e(TAG, "Unable to save or process picture", e);
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException ex) {
                    Log.e(TAG, "Failed during file closing", ex);
                }
            }
            enableCapture();
            if (file.exists() && file.isFile()) {
                onPhotoReady(Uri.fromFile(file));
            }
        }
    }

    // Rotates the saved photo by its EXIF orientation (mirroring front camera shots) and copies the EXIF tags back
    private void rotatePhoto(String path) throws IOException {
        ExifInterface exif = new ExifInterface(path);
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
        int rotationAngle = 0;
        // Normal, undefined and mirrored orientations all leave the angle at 0.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotationAngle = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotationAngle = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotationAngle = 270;
                break;
        }
        Log.d(TAG, String.valueOf(orientation));
        // Bitmap.compress writes a JPEG without the source's EXIF tags, so these values are read
        // now and written back after the rewrite.
        final String[] tagList = {
                ExifInterface.TAG_GPS_LATITUDE,
                ExifInterface.TAG_GPS_LATITUDE_REF,
                ExifInterface.TAG_GPS_LONGITUDE,
                ExifInterface.TAG_GPS_LONGITUDE_REF,
                ExifInterface.TAG_GPS_PROCESSING_METHOD,
                ExifInterface.TAG_GPS_TIMESTAMP,
                ExifInterface.TAG_GPS_DATESTAMP,
                ExifInterface.TAG_IMAGE_LENGTH,
                ExifInterface.TAG_IMAGE_WIDTH,
                ExifInterface.TAG_WHITE_BALANCE,
                ExifInterface.TAG_FLASH,
                ExifInterface.TAG_FOCAL_LENGTH,
                ExifInterface.TAG_MAKE,
                ExifInterface.TAG_MODEL,
                ExifInterface.TAG_DATETIME};
        Set<String> set = new HashSet<String>();
        Collections.addAll(set, tagList);
        // The set also drops any tag listed twice.
        set.add(ExifInterface.TAG_GPS_ALTITUDE);
        set.add(ExifInterface.TAG_GPS_ALTITUDE_REF);
        set.add(ExifInterface.TAG_ISO_SPEED_RATINGS);
        set.add(ExifInterface.TAG_F_NUMBER);
        set.add(ExifInterface.TAG_EXPOSURE_TIME);

        // Only tags that have a value are copied back.
        HashMap<String, String> tagValueMap = new HashMap<String, String>(set.size());
        for (String tag: set) {
            String attribute = exif.getAttribute(tag);
            if (attribute != null) {
                tagValueMap.put(tag, attribute);
            }
        }


        Bitmap picture = BitmapFactory.decodeFile(path);
        Matrix matrix = new Matrix();

        // Front camera shots are mirrored: flipped vertically when a rotation follows, otherwise
        // horizontally. preScale runs before the rotation added by postRotate.
        if (cameraPreview.getCameraId() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            if (rotationAngle != 0) {
                matrix.preScale(1, -1);
            } else {
                matrix.preScale(-1, 1);
            }
        }

        // createBitmap sizes the result to the rotated bounds, so a 4000x3000 picture rotated by
        // 90 becomes 3000x4000.
        matrix.postRotate(rotationAngle, picture.getWidth() / 2, picture.getHeight() / 2);
        Bitmap rotatedPicture = Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), matrix, true);
        FileOutputStream rotatedStream = new FileOutputStream(path);
        // Rewritten over the same path at JPEG quality 100.
        rotatedPicture.compress(Bitmap.CompressFormat.JPEG, 100, rotatedStream);
        rotatedStream.close();

        // The orientation tag is not among the copied tags, so the upright file carries no
        // orientation tag that would make a viewer rotate it again.
        ExifInterface newExif = new ExifInterface(path);
        for (String key: tagValueMap.keySet()) {
            newExif.setAttribute(key, tagValueMap.get(key));
        }
        newExif.saveAttributes();
    }

    private File getPhotoDirectory() {
        // Looked up, and created when missing, on every call.
        return DeviceUtils.getOrCreatePicturesDir(StorageDirs.takenDir);
    }

    private void startPhotoEditor(Uri uri) {
        Intent intent = new Intent(this, EditPicturesActivity.getActivityClass());
        // maskId is sent even when it is -1, and maskPhotoPath even when it is null.
        intent.putExtra("ImageExtra", uri);
        intent.putExtra("MaskIdExtra", maskId);
        intent.putExtra("MaskPhotoPathExtra", maskPhotoPath);
        startActivity(intent);
    }

    private void clearImage(ImageView view) {
        // Does nothing when the view is null or has no drawable.
        if (view != null && view.getDrawable() != null) {
            view.setImageDrawable(null);
        }
    }

}
