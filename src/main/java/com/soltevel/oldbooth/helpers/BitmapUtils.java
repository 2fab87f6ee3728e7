/*
 * Decodes images at a reduced sample size, recolours bitmaps in place, and merges a colour photo
 * with a greyscale mask. A bounds-only decode supplies the size that calculateInSampleSize turns
 * into a power-of-two factor, and applySampleSize writes it into the caller's options.
 * loadMaskedResource and loadMaskedFile decode the mask and the photo with one set of mutable
 * ARGB_8888 options. applyMask then turns the mask's brightness into alpha and paints the photo
 * into it. The photo bitmap is recycled and the mask bitmap, now holding the merged result, is
 * returned to the caller.
 */
package com.soltevel.oldbooth.helpers;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;

import com.soltevel.oldbooth.App;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {
    /**
     * Returns a power of two, 1 when the image already fits. Example: 4000x3000 with 960x960
     * requested halves to 2000x1500; at 1, 1500>960 and 2000>960 so it doubles to 2; at 2, 750>960
     * fails, so 2 is returned.
     */
    public static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            // Half of the height and width
            final int heightRatio = height / 2;
            final int widthRatio = width / 2;

            // Choose the largest power of two that keeps both dimensions
            // larger than the requested height and width.
            while (heightRatio / inSampleSize > reqHeight && widthRatio / inSampleSize > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * If the stream cannot be opened, outOptions is left untouched, so a later decode runs with
     * whatever sample size it already held.
     */
    public static void computeSampleSizeFromUri(Uri uri, int reqWidth, int reqHeight,
                                                BitmapFactory.Options outOptions) {
        InputStream is;
        try {
            is = App.getContext().getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // inJustDecodeBounds fills outWidth and outHeight without allocating pixels, so measuring
        // a large image costs little memory.
        BitmapFactory.decodeStream(is, null, options);
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        applySampleSize(options, reqWidth, reqHeight, outOptions);
    }

    public static void computeSampleSizeFromResource(Context ctx, int id, int reqWidth, int reqHeight,
                                                     BitmapFactory.Options outOptions) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(ctx.getResources(), id, options);

        applySampleSize(options, reqWidth, reqHeight, outOptions);
    }

    /**
     * inScaled is turned off so a resource decode is not resized again for screen density on top
     * of the sample size.
     */
    private static void applySampleSize(BitmapFactory.Options computeOptions,
                                        int reqWidth, int reqHeight, BitmapFactory.Options outOptions) {
        int sampleSize = calculateInSampleSize(computeOptions.outWidth, computeOptions.outHeight, reqWidth,
                reqHeight);

        outOptions.inScaled = false;
        outOptions.inSampleSize = sampleSize;
    }

    /**
     * The bitmap is drawn onto itself through a zero-saturation filter, so it must be mutable for
     * the Canvas to accept it.
     */
    public static void desaturate(Bitmap bitmap) {
        Canvas canvas = new Canvas(bitmap);
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
        Paint paint = new Paint();
        paint.setColorFilter(filter);
        canvas.drawBitmap(bitmap, 0, 0, paint);
    }

    /**
     * R, G and B each take the source alpha and the output alpha is fixed at 255; a pixel with
     * alpha 128 becomes opaque grey (128,128,128).
     */
    public static final float[] alphaToGreyMatrix =
            new float[]{
                    0, 0, 0, 1, 0,
                    0, 0, 0, 1, 0,
                    0, 0, 0, 1, 0,
                    0, 0, 0, 0, 255};

    public static void applyAlphaAsGrey(Bitmap bitmap) {
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(alphaToGreyMatrix);
        paint.setColorFilter(filter);
        canvas.drawBitmap(bitmap, 0, 0, paint);
    }

    public static Bitmap loadMaskedResource(int id) {
        Context ctx = App.getContext();
        Resources resources = ctx.getResources();
        String packageName = ctx.getPackageName();
        String maskResourceName = String.format("mask_%d", id);
        String colorResourceName = String.format("photo_%d", id);
        int maskResourceId = resources.getIdentifier(maskResourceName, "drawable", packageName);
        int colorResourceId = resources.getIdentifier(colorResourceName, "drawable", packageName);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inMutable = true;
        // The sample size comes from the mask's dimensions only, and the same options are reused
        // for the photo, so both shrink by the same factor.
        computeSampleSizeFromResource(ctx, maskResourceId, 960, 960, options);
        Bitmap maskBmp = BitmapFactory.decodeResource(resources, maskResourceId, options);
        Bitmap colorBmp = BitmapFactory.decodeResource(resources, colorResourceId, options);

        // Marks the decoded photo as carrying alpha so that its alpha channel is used when it is
        // composited in applyMask.
        colorBmp.setHasAlpha(true);
        applyMask(colorBmp, maskBmp);

        // Only the mask bitmap survives this method; the caller owns it and the recycled photo
        // must not be used again.
        colorBmp.recycle();

        return maskBmp;
    }

    public static Bitmap loadMaskedFile(String fileName) {
        File imageFile = new File(fileName);
        File maskFile = MaskArchive.getMaskFile(imageFile);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inMutable = true;
        // No sample size is set on this path, so both files decode at full resolution.
        Bitmap maskBmp = BitmapFactory.decodeFile(maskFile.getPath(), options);
        Bitmap colorBmp = BitmapFactory.decodeFile(fileName, options);

        colorBmp.setHasAlpha(true);
        applyMask(colorBmp, maskBmp);

        colorBmp.recycle();

        return maskBmp;
    }

    /**
     * RGB become 0 and alpha becomes 255 minus the mean of R, G and B: white (255,255,255) gives
     * alpha 0, black gives alpha 255.
     */
    public final static float[] maskMatrix = new float[]{
            0, 0, 0, 0, 0,
            0, 0, 0, 0, 0,
            0, 0, 0, 0, 0,
            -1 / 3f, -1 / 3f, -1 / 3f, 0, 255};

    public static void applyMask(Bitmap image, Bitmap mask) {
        // SRC replaces each mask pixel with its filtered value instead of blending the filtered
        // copy over the original.
        Canvas canvas = new Canvas(mask);
        ColorMatrixColorFilter colourBleedFilter = new ColorMatrixColorFilter(maskMatrix);
        Paint bleedPaint = new Paint();
        bleedPaint.setColorFilter(colourBleedFilter);
        bleedPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        canvas.drawBitmap(mask, 0, 0, bleedPaint);

        Paint paint = new Paint();
        // SRC_OUT keeps photo pixels scaled by one minus the mask's alpha, so photo areas under
        // white mask pixels stay and those under black ones turn transparent; the photo is drawn
        // at the origin without scaling.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        canvas.drawBitmap(image, 0, 0, paint);
    }

    public static void copyInto(Bitmap source, Bitmap target) {
        Canvas canvas = new Canvas(target);
        // Clearing first stops transparent areas of source from revealing old target content.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawBitmap(source, 0f, 0f, null);
    }
}
