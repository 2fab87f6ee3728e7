/*
 * Shows a picked photo, desaturated, under a mask image in one rendered view. The user can move,
 * rotate, scale and mirror the photo by touch, and can tune the contrast and brightness of the
 * photo and the mask separately. setupViews decodes both bitmaps and wraps them in two
 * MaskFilters, chained photo first on cameraPhoto. It also hooks a MultiTouchListener to the three
 * gesture callbacks and allocates the matrices and scratch arrays they share, so it must run
 * before any gesture. Each gesture edits viewMatrix or flipMatrix, passes it to photoFilter and
 * requests a render. startCapture asks the view for a bitmap, onBitmap writes it as a JPEG, and
 * the media scan that follows replaces the task with the gallery.
 */
package com.soltevel.oldbooth.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.opengl.Matrix;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.soltevel.oldbooth.R;
import com.soltevel.oldbooth.activities.base.BaseActivity;
import com.soltevel.oldbooth.storage.StorageDirs;
import com.soltevel.oldbooth.filters.BitmapFilter;
import com.soltevel.oldbooth.filters.FilterChain;
import com.soltevel.oldbooth.filters.MaskFilter;
import com.soltevel.oldbooth.filters.ScaleType;
import com.soltevel.oldbooth.helpers.BitmapUtils;
import com.soltevel.oldbooth.helpers.GeometryUtils;
import com.soltevel.oldbooth.widgets.BitmapCallback;
import com.soltevel.oldbooth.widgets.Delta;
import com.soltevel.oldbooth.widgets.MultiTouchListener;
import com.soltevel.oldbooth.widgets.OnDoubleTapListener;
import com.soltevel.oldbooth.widgets.OnDragListener;
import com.soltevel.oldbooth.widgets.OnTransformListener;
import com.soltevel.oldbooth.widgets.ShaderableImageView;
import com.soltevel.oldbooth.widgets.TapPoint;
import com.soltevel.oldbooth.widgets.Transform;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class EditPicturesActivity extends BaseActivity
        implements MediaScannerConnection.OnScanCompletedListener,
        OnDoubleTapListener, OnDragListener, OnTransformListener,
        BitmapCallback {

    public static final String TAG = EditPicturesActivity.class.getSimpleName();

    /**
     * -1 means no built-in mask resource was chosen; setupViews then loads the mask from
     * maskPhotoPath instead.
     */
    protected int maskId = -1;
    protected ShaderableImageView cameraPhoto;

    protected ImageView editPhoto;

    protected ImageView editMask;

    protected SeekBar contrastBar;

    protected SeekBar brightnessBar;

    /**
     * Mask photo file path.
     */
    protected String maskPhotoPath;

    protected Uri imageUri;

    /**
     * Currently edited object, one of {@link EditTarget}: either user photo, or a mask itself.
     */
    private EditTarget editTarget = EditTarget.PHOTO;

    /**
     * Image adjustments values.
     */
    private int contrast, brightness, photoContrast, maskContrast, photoBrightness, maskBrightness;

    /**
     * Bitmaps.
     */
    private Bitmap photoBitmap, maskBitmap;

    /**
     * Filters.
     */
    MaskFilter photoFilter;
    MaskFilter maskFilter;

    /**
     * Matrices and temp variables for transformations.
     */
    float[] flipMatrix;
    float[] viewMatrix;
    float[] projectionMatrix;
    float[] maskProjectionMatrix;

    /**
     * Scratch arrays reused by onTransform and onDrag so that no arrays are allocated per touch
     * event. onDrag also uses tempInverse and inverseProjection as plain temporaries, so their
     * contents carry no meaning between calls.
     */
    private float[] tempInverse;
    private float[] inverseProjection;
    private float[] pointA;
    private float[] pointB;


    /**
     * Returns the EditPicturesActivity_ subclass rather than this class, the same pattern
     * openGallery uses to start PhotoGalleryActivity.
     */
    public static Class<?> getActivityClass() {
        return EditPicturesActivity_.class;
    }

    @Override
    public void onTransform(Transform transform) {
        float width = cameraPhoto.getWidth() / 2f;
        float height = cameraPhoto.getHeight() / 2f;

        float[] inverse = tempInverse;
        float[] projection = inverseProjection;
        float[] pointA = this.pointA;
        float[] pointB = this.pointB;

        // Converts the pivot from view pixels to clip space, negating y because screen y grows
        // downward. In a 1080 by 1920 view, pivot (810, 480) becomes ((810 - 540) / 540, (960 -
        // 480) / 960) = (0.5, 0.5).
        pointA[0] = (transform.getPivotX() - width) / width;
        pointA[1] = (height - transform.getPivotY()) / height;
        pointA[2] = 0;
        pointA[3] = 1;

        // Undoes the projection and then the current view transform, so pointA ends up as the
        // pivot in the photo's own coordinates, where the new rotation and scale are applied.
        Matrix.invertM(projection, 0, projectionMatrix, 0);
        Matrix.multiplyMV(pointB, 0, projection, 0, pointA, 0);

        Matrix.invertM(inverse, 0, viewMatrix, 0);
        Matrix.multiplyMV(pointA, 0, inverse, 0, pointB, 0);

        // translateM, rotateM and scaleM each multiply on the right, so this sandwich rotates and
        // scales about the pivot and leaves the pivot where it was on screen. viewMatrix is never
        // reset here, so each gesture builds on the earlier ones.
        Matrix.translateM(viewMatrix, 0, pointA[0], pointA[1], pointA[2]);
        Matrix.rotateM(viewMatrix, 0, (float) Math.toDegrees(transform.getRotation()), 0, 0, 1);
        Matrix.scaleM(viewMatrix, 0, transform.getScale(), transform.getScale(), transform.getScale());
        Matrix.translateM(viewMatrix, 0, -pointA[0], -pointA[1], -pointA[2]);

        photoFilter.setViewMatrix(viewMatrix);
        cameraPhoto.requestRender();
    }

    @Override
    public void onDrag(Delta delta) {
        float width = cameraPhoto.getWidth() / 2f;
        float height = cameraPhoto.getHeight() / 2f;

        float[] inverse = tempInverse;
        float[] pointA = this.pointA;
        float[] pointB = this.pointB;

        // Converts finger motion to clip-space deltas, negating y for the downward screen axis; a
        // 54 pixel drag across a 1080 wide view is 54 / 540 = 0.1.
        pointB[0] = delta.getDeltaX() / width;
        pointB[1] = -delta.getDeltaY() / height;
        pointB[2] = 0;
        pointB[3] = 1;

        // Maps the delta back through the projection so the move is measured in view space rather
        // than clip space.
        Matrix.invertM(inverse, 0, projectionMatrix, 0);
        Matrix.multiplyMV(pointA, 0, inverse, 0, pointB, 0);

        float[] temp = tempInverse;
        float[] spare = inverseProjection;
        Matrix.setIdentityM(temp, 0);
        Matrix.translateM(temp, 0, pointA[0], pointA[1], pointA[2]);
        // Android's multiplyMM must not write into one of its inputs, so viewMatrix is copied to
        // spare first. The translation is multiplied on the left, so it applies after the current
        // rotation and scale and the photo follows the finger whatever its orientation.
        GeometryUtils.copyMatrix(spare, 0, viewMatrix, 0);
        Matrix.multiplyMM(viewMatrix, 0, temp, 0, spare, 0);

        photoFilter.setViewMatrix(viewMatrix);
        cameraPhoto.requestRender();
    }

    @Override
    public void onDoubleTap(TapPoint point) {
        // Mirrors along x on each double tap; a second tap cancels the first, since -1 times -1 is
        // 1.
        Matrix.scaleM(flipMatrix, 0, -1.0f, 1.0f, 1.0f);
        photoFilter.setModelMatrix(flipMatrix);
        cameraPhoto.requestRender();
    }

    @Override
    public void onBitmap(Bitmap bitmap) {
        File pictureDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        long timestamp = System.currentTimeMillis();
        // Names the file by the current time in milliseconds, inside the StorageDirs.createdDir
        // folder under the public Pictures directory.
        String photoFileName = String.format(
                "%s/%d.jpg",
                StorageDirs.createdDir, timestamp);
        File photoFile = new File(pictureDir, photoFileName);
        saveBitmap(bitmap, photoFile);
        // compress in saveBitmap has finished with the bitmap by this point, so it is recycled
        // whether or not the save worked.
        bitmap.recycle();
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        openGallery();
    }

    /**
     * This method takes configured members and apply filters and set them up.
     */
    protected void setupViews() {
        //remove default black background of window
        getWindow().setBackgroundDrawable(null);

        // With no photo to edit the activity closes at once, and no filters, listeners or matrices
        // are created.
        if (imageUri == null) {
            finish();
        } else {
            InputStream photoInputStream = null;
            try {
                photoInputStream = getContentResolver().openInputStream(imageUri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                finish();
                return;
            }

            // creating photo bitmap
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // The photo is decoded mutable so it can be altered after decoding, which desaturate
            // does next. BitmapUtils sets the sampling for a 960 by 960 bound in opts before the
            // stream is read.
            opts.inMutable = true;
            BitmapUtils.computeSampleSizeFromUri(imageUri, 960, 960, opts);
            photoBitmap = BitmapFactory.decodeStream(photoInputStream, null, opts);
            try {
                photoInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            BitmapUtils.desaturate(photoBitmap);

            // creating mask bitmap
            if (maskId != -1) {
                maskBitmap = BitmapUtils.loadMaskedResource(maskId);
            } else {
                maskBitmap = BitmapUtils.loadMaskedFile(maskPhotoPath);
            }

            // creating photo filter
            photoFilter = new MaskFilter(this, photoBitmap, 2);
            photoFilter.setScaleType(ScaleType.FIT_CENTER);

            // creating mask filter
            maskFilter = new MaskFilter(this, maskBitmap, 3);
            maskFilter.setScaleType(ScaleType.CENTER_INSIDE);
            maskFilter.setAlpha(1.0f);

            // creating and connecting listeners
            MultiTouchListener touchListener = new MultiTouchListener();
            touchListener.setTransformListener(this);
            touchListener.setDragListener(this);
            touchListener.setDoubleTapListener(this);

            // Both filters render through this one view. Later contrast and brightness changes
            // reach them through setContrast and setBrightness, which pick the filter by
            // editTarget.
            FilterChain chain = new FilterChain(photoFilter, maskFilter);
            cameraPhoto.setFilter(chain);
            cameraPhoto.setOnTouchListener(touchListener);
            cameraPhoto.requestRender();

            // set initial state
            contrast = 50;
            brightness = 50;
            photoContrast = 50;
            maskContrast = 50;
            photoBrightness = 50;
            maskBrightness = 50;

            // These arrays are allocated only here, so the touch callbacks, which read and write
            // them, depend on setupViews having taken this branch.
            flipMatrix = new float[16];
            viewMatrix = new float[16];
            projectionMatrix = new float[16];
            maskProjectionMatrix = new float[16];
            tempInverse = new float[16];
            inverseProjection = new float[16];
            pointA = new float[4];
            pointB = new float[4];

            // A global layout callback fires after the view has been measured, when getWidth and
            // getHeight, which updateOrthoMatrix reads, return real sizes.
            cameraPhoto.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // recycleBitmaps nulls each field it frees, so running it here after startCapture already
        // has does nothing more.
        recycleBitmaps();
    }

    protected void startCapture() {
        // recycle bitmaps used by the filters before capturing
        recycleBitmaps();
        // The rendered result arrives later through onBitmap.
        cameraPhoto.captureBitmap(this);
    }

    /**
     * Shows a Toast with help messages about image editing.
     */
    protected void showHelpToast() {
        LayoutInflater inflater = getLayoutInflater();
        View toastLayout = inflater.inflate(R.layout.toast_help,
                (ViewGroup) findViewById(R.id.help_layout));

        Toast toast = new Toast(this);
        toast.setView(toastLayout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    protected void selectPhotoMode() {
        // In mask mode the bars still hold the mask values, so they are stored before setMode
        // loads the photo values.
        if (editTarget == EditTarget.MASK) {
            maskContrast = contrast;
            maskBrightness = brightness;
        }
        setMode(EditTarget.PHOTO, photoContrast, photoBrightness);
        setToggleIcons(R.drawable.editswitch_face_on, R.drawable.editswitch_bg_off);
    }

    protected void selectMaskMode() {
        // Mirrors selectPhotoMode: in photo mode the bars hold the photo values, so those are
        // saved before the mask values are loaded.
        if (editTarget == EditTarget.PHOTO) {
            photoContrast = contrast;
            photoBrightness = brightness;
        }
        setMode(EditTarget.MASK, maskContrast, maskBrightness);
        setToggleIcons(R.drawable.editswitch_face_off, R.drawable.editswitch_bg_on);
    }

    protected void setContrast(int seekValue) {
        // The raw bar value is kept so the mode switches can store it. A value of 75 maps to 0.5 *
        // 75 / 100 + 0.75 = 1.125.
        contrast = seekValue;
        switch (editTarget) {
            case MASK:
                maskFilter.setContrast(scaleValue(contrast, 0.75f, 1.25f));
                break;
            case PHOTO:
                photoFilter.setContrast(scaleValue(contrast, 0.75f, 1.25f));
                break;
        }
        cameraPhoto.requestRender();
    }

    protected void setBrightness(int seekValue) {
        // Exposure spans -2 to 2; a bar value of 25 gives 4 * 25 / 100 - 2 = -1.
        brightness = seekValue;
        switch (editTarget) {
            case MASK:
                maskFilter.setExposure(scaleValue(brightness, -2.0f, 2.0f));
                break;
            case PHOTO:
                photoFilter.setExposure(scaleValue(brightness, -2.0f, 2.0f));
                break;
        }
        cameraPhoto.requestRender();
    }

    private float scaleValue(int value, float min, float max) {
        // Maps a 0 to 100 bar value linearly onto min..max. The product is already a float, so
        // dividing by 100 keeps the fraction.
        return (max - min) * value / 100 + min;
    }

    private void setMode(EditTarget target, int contrastProgress, int brightnessProgress) {
        // editTarget changes before the bars move, so any progress handling that ends in
        // setContrast or setBrightness applies to the newly selected image.
        editTarget = target;
        brightnessBar.setProgress(brightnessProgress);
        contrastBar.setProgress(contrastProgress);
    }

    private void setToggleIcons(int modePictureEditedResId, int maskEditedResId) {
        editPhoto.setImageResource(modePictureEditedResId);
        editMask.setImageResource(maskEditedResId);
    }

    /**
     * Opens the gallery activity.
     */
    private void openGallery() {
        Intent photoGalleryIntent = new Intent(this, PhotoGalleryActivity.getActivityClass());
        // These flags clear the task, so the gallery becomes its only activity and back does not
        // return to the editor; finish closes this activity as well.
        photoGalleryIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(photoGalleryIntent);
        finish();
    }

    private void saveBitmap(Bitmap bitmap, File photo) {
        try {
            FileOutputStream fos = new FileOutputStream(photo);
            // Quality 100 is the highest JPEG setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
            // Scan completion calls onScanCompleted, which opens the gallery. If the file cannot
            // be written, no scan runs and the editor stays open.
            MediaScannerConnection.scanFile(this, new String[]{photo.toString()}, null, this);
        } catch (IOException e) {
            Log.e(TAG, "Failed to save given bitmap", e);
        }
    }

    private void recycleBitmaps() {
        if (photoBitmap != null) {
            photoBitmap.recycle();
            photoBitmap = null;
        }
        if (maskBitmap != null) {
            maskBitmap.recycle();
            maskBitmap = null;
        }
    }

    /**
     * Fits the view's aspect into the unit square. A 1080 x 1920 view over a 1000 x 1000 bitmap
     * gives ratios 1.08 and 1.92. Dividing by 1.92 gives 0.5625 and 1.0, so x
     * spans ±0.5625 and y spans ±1.
     */
    void updateOrthoMatrix(float[] matrix, BitmapFilter filter) {
        float widthRatio = (float) cameraPhoto.getWidth() / filter.getWidth();
        float heightRatio = (float) cameraPhoto.getHeight() / filter.getHeight();
        float maxRatio = Math.max(widthRatio, heightRatio);

        widthRatio /= maxRatio;
        heightRatio /= maxRatio;

        //in photo frame render
        Matrix.orthoM(matrix, 0, -widthRatio, widthRatio, -heightRatio,
                heightRatio, 1, -1);
    }
}
