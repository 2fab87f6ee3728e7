/*
 * Lets the user paint a mask over a photo. onCreate decodes the photo within a 960 bound and
 * desaturates it. It then starts the mask as a copy of the photo, or loads a saved mask of the
 * same size in edit mode. A BrushTouchListener edits the mask in response to touches. Two sliders
 * change the brush size and blur and redraw a cursor preview in an overlay, which zooms in while a
 * slider is held. saveMask writes the files to the public masks directory and opens the user mask
 * gallery; onDestroy recycles the bitmaps.
 */
package com.soltevel.oldbooth.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.soltevel.oldbooth.R;
import com.soltevel.oldbooth.activities.base.BaseActivity;
import com.soltevel.oldbooth.graphics.BrushMode;
import com.soltevel.oldbooth.graphics.BrushSettings;
import com.soltevel.oldbooth.graphics.BrushTouchListener;
import com.soltevel.oldbooth.helpers.BitmapUtils;
import com.soltevel.oldbooth.helpers.MaskArchive;
import com.soltevel.oldbooth.storage.StorageDirs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MaskCreatorActivity extends BaseActivity {

    public static final String TAG = MaskCreatorActivity.class.getSimpleName();

    /**
     * URI of the photographed image that a mask should be created for.
     */
    Uri photoUri;

    /**
     * Flag indicating whether an existing mask should be opened for edit instead of creating a new
     * one.
     */
    boolean editMode;

    ImageView imageView;

    ImageView overlayView;

    ImageView eraserIcon;

    ImageView penIcon;

    SeekBar brushSeekBar;

    SeekBar blurSeekBar;

    private Bitmap photoBitmap;
    private Bitmap maskBitmap;
    private Bitmap overlayBitmap;
    private Canvas overlayCanvas;
    private BrushTouchListener editor;
    /**
     * One bit per held slider. The overlay zooms in only when this goes from zero to nonzero, and
     * zooms out only when it returns to zero.
     */
    private int animationFlags;

    /**
     * The zoom-in listener shows the overlay as the animation starts; the zoom-out listener hides
     * it when the animation ends.
     */
    private Animation.AnimationListener zoomInListener = new ZoomInAnimationListener(this);
    private Animation.AnimationListener zoomOutListener = new ZoomOutAnimationListener(this);

    public static Class<?> getActivityClass() {
        return MaskCreatorActivity_.class;
    }

    public static void start(Context context, Uri uri) {
        start(context, uri, false);
    }

    public static void start(Context context, Uri uri, boolean editMode) {
        Intent intent = new Intent(context, getActivityClass());
        intent.putExtra("com.soltevel.oldbooth.PHOTO_URI", uri);
        intent.putExtra("com.soltevel.oldbooth.EDIT_MODE", editMode);
        context.startActivity(intent);
    }

    /**
     * photoUri and editMode are read right after super.onCreate, so they must be filled in by
     * then.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        InputStream is;
        try {
            is = getContentResolver().openInputStream(photoUri);
        } catch (FileNotFoundException e) {
            // photoBitmap stays null on this path; onDestroy checks it to skip recycling.
            e.printStackTrace();
            finish();
            return;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bitmap is mutable so desaturation and brush edits can change pixels in place. The
        // same options are later reused to decode a saved mask, so both images get the same
        // sampling.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inMutable = true;
        BitmapUtils.computeSampleSizeFromUri(photoUri, 960, 960, options);

        photoBitmap = BitmapFactory.decodeStream(is, null, options);
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The mask copy is made after this step, so a new mask starts from the desaturated photo.
        BitmapUtils.desaturate(photoBitmap);

        if (!editMode) {
            resetMaskBitmap();
        } else {
            loadSavedMask(options);
        }
        // The mask's alpha channel is marked as in use, since a copy of a decoded photo may be
        // flagged opaque.
        maskBitmap.setHasAlpha(true);

        // Example for a 960 by 720 photo: the base is 720 × 0.05 = 36. scaleBrush(1) = 1.5, so the
        // brush is 54; the blur is 36 × 1 = 36.
        float maskBrush = getBrushBaseSize() * scaleBrush(1f);
        float maskBlur = getBlurBaseSize() * toBlurFactor(1f);
        BrushSettings brushSettings = new BrushSettings(BrushMode.ERASE, maskBrush, maskBlur);
        editor = new BrushTouchListener(photoBitmap, maskBitmap, brushSettings);

        // With those numbers: round(54 + 36) × 3 = 270, giving a 270 by 270 overlay for the
        // cursor.
        int brushViewSize = Math.round(maskBrush + maskBlur) * 3;
        overlayBitmap = Bitmap.createBitmap(brushViewSize, brushViewSize, Bitmap.Config.ARGB_8888);
        overlayCanvas = new Canvas(overlayBitmap);
        animationFlags = 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nothing was created when onCreate closed the screen early.
        if (photoBitmap == null) {
            return;
        }
        photoBitmap.recycle();
        maskBitmap.recycle();
        overlayBitmap.recycle();
        editor.recycleBitmaps();
    }

    /**
     * The mask bitmap is shown in imageView, and touches on that view go to the editor, which
     * changes the same bitmap.
     */
    protected void setupViews() {
        getWindow().setBackgroundDrawable(null);
        imageView.setImageBitmap(maskBitmap);
        imageView.setOnTouchListener(editor);
        overlayView.setImageBitmap(overlayBitmap);
    }

    protected void selectEraser() {
        editor.setBrushMode(BrushMode.ERASE);
        setToggleIcons(R.drawable.eraser_on, R.drawable.pen_off);
    }

    protected void selectPen() {
        editor.setBrushMode(BrushMode.DRAW);
        setToggleIcons(R.drawable.eraser_off, R.drawable.pen_on);
    }

    protected void setBrushSize(int progress) {
        // Progress 0 gives 0.5 × base, 50 gives 1.0 × base and 100 gives 1.5 × base.
        float brushSize = getBrushBaseSize() * scaleBrush((float) progress / 100);
        editor.setBrushSize(brushSize);
        updateOverlay();
    }

    protected void setBlurSize(int progress) {
        // Adding one keeps the blur above zero. With a base of 36, progress 0 gives 0.36 and
        // progress 99 gives 36.
        float blurSize = getBlurBaseSize() * toBlurFactor((float) (progress + 1) / 100);
        editor.setBrushBlur(blurSize);
        updateOverlay();
    }

    /**
     * Bit 0x02 marks the blur slider as held and 0x01 the brush slider.
     */
    protected void beginBlurHold() {
        startZoomAnimation(0x02);
    }

    protected void endBlurHold() {
        endZoomAnimation(0x02);
    }

    protected void beginBrushHold() {
        startZoomAnimation(0x01);
    }

    protected void endBrushHold() {
        endZoomAnimation(0x01);
    }

    /**
     * The photo and mask share one timestamp, so photo_T.jpg pairs with mask_T.png. A failed write
     * is only logged; the screen still closes and the gallery opens.
     */
    protected void saveMask() {
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File maskDir = new File(storageDir, StorageDirs.masksDir);
        long timestamp = System.currentTimeMillis();

        try {
            maskDir.mkdirs();
            // Must run before saveMaskFile, which writes the mask into photoBitmap before encoding
            // it.
            savePhoto(maskDir, timestamp);
            saveMaskFile(maskDir, timestamp);
        } catch (IOException e) {
            Log.e(TAG, "Failed to save created mask", e);
        }

        finish();
        startActivity(new Intent(this, UserMaskGalleryActivity.getActivityClass()));
    }

    private void savePhoto(File maskDir, long timestamp) throws IOException {
        if (editMode) {
            // photo is already saved, the mask file will be overwritten instead
            return;
        }

        // In edit mode the existing photo is kept and only its mask is rewritten.
        String photoName = String.format("photo_%d.jpg", timestamp);
        File file = new File(maskDir, photoName);
        FileOutputStream fos = new FileOutputStream(file);
        photoBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        fos.close();
    }

    private void saveMaskFile(File maskDir, long timestamp) throws IOException {
        // photoBitmap is the buffer that gets encoded below, so the mask data is moved into it and
        // converted there.
        BitmapUtils.copyInto(maskBitmap, photoBitmap);
        BitmapUtils.applyAlphaAsGrey(photoBitmap);

        File file;
        // In edit mode photoUri points at a saved photo file, and MaskArchive.getMaskFile gives
        // the mask file paired with it.
        if (editMode) {
            file = MaskArchive.getMaskFile(new File(photoUri.getPath()));
        } else {
            String maskName = String.format("mask_%d.png", timestamp);
            file = new File(maskDir, maskName);
        }
        FileOutputStream fos = new FileOutputStream(file);
        photoBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        fos.close();
    }

    /**
     * Any earlier mask is recycled, such as one that was decoded with the wrong size. The mask
     * then restarts as a mutable copy of the photo.
     */
    private void resetMaskBitmap() {
        if (maskBitmap != null) {
            maskBitmap.recycle();
        }
        maskBitmap = photoBitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    /**
     * The mask is decoded with the photo's options so the two sizes can match. If decoding fails
     * or the sizes differ, editMode is cleared. Saving then writes a new photo and mask pair
     * instead of overwriting.
     */
    private void loadSavedMask(BitmapFactory.Options options) {
        String path = MaskArchive.getMaskFile(new File(photoUri.getPath())).getPath();
        maskBitmap = BitmapFactory.decodeFile(path, options);

        boolean sizesMatch = maskBitmap != null &&
                maskBitmap.getWidth() == photoBitmap.getWidth() &&
                maskBitmap.getHeight() == photoBitmap.getHeight();
        if (sizesMatch) {
            BitmapUtils.applyMask(photoBitmap, maskBitmap);
        } else {
            editMode = false;
            resetMaskBitmap();
        }
    }

    private float getBrushBaseSize() {
        // The base is 5% of the shorter side, so brush sizes follow the resolution of the decoded
        // photo.
        int minSize = Math.min(photoBitmap.getWidth(), photoBitmap.getHeight());
        return minSize * 0.05f;
    }

    private float getBlurBaseSize() {
        return getBrushBaseSize();
    }

    private float scaleBrush(float value) {
        // Maps 0..1 linearly onto 0.5..1.5.
        return value * 2f * 0.5f + 0.5f;
    }

    private float toBlurFactor(float value) {
        return value;
    }

    private void updateOverlay() {
        // The cursor is drawn into overlayBitmap through overlayCanvas; invalidate makes
        // overlayView redraw that bitmap.
        editor.drawCursor(overlayCanvas);
        overlayView.invalidate();
    }

    /**
     * Example: holding the brush slider zooms in and sets the flags to 1. Also holding the blur
     * slider sets 3 with no second zoom. Releasing the brush slider leaves 2. Releasing the blur
     * slider reaches 0 and zooms out.
     */
    private void startZoomAnimation(int flag) {
        if (animationFlags == 0) {
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
            anim.setAnimationListener(zoomInListener);
            overlayView.startAnimation(anim);
        }
        animationFlags |= flag;
    }

    private void endZoomAnimation(int flag) {
        animationFlags &= ~flag;
        if (animationFlags == 0) {
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.zoom_out);
            anim.setAnimationListener(zoomOutListener);
            overlayView.startAnimation(anim);
        }
    }

    private void setToggleIcons(int eraserResource, int penResource) {
        eraserIcon.setImageResource(eraserResource);
        penIcon.setImageResource(penResource);
    }
}
