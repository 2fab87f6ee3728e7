package com.soltevel.oldbooth.graphics;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Xfermode;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * OnTouchListener, which handles erasing and restoring a mask on a view.
 */
public class BrushTouchListener implements View.OnTouchListener {
    /** The brush settings used for stroking */
    private BrushSettings settings;

    /** The target bitmap, which will get erased */
    private Bitmap targetBitmap;

    /** The bitmap, which contains the original (unerased) version of the image */
    private Bitmap sourceBitmap;

    /** A grayscale stamp, which represents the mask of a single stroke */
    private Bitmap strokeMask;

    /** A buffer for the original image stroke, before it's masked */
    private Bitmap strokeBuffer;

    /** Canvas for paining on top of targetBitmap */
    private Canvas targetCanvas;

    /** Canvas for contstructing the strokeMask */
    private Canvas maskCanvas;

    /** Canvas for drawing the source bitmap, applying the strokeMask on top */
    private Canvas bufferCanvas;

    /** Paint for stroking the mask */
    private Paint blurPaint;

    /** Paint for applying the strokeMask */
    private Paint maskPaint;

    /** XFermode, which erases the target image */
    private Xfermode eraseXfermode;

    /** XFermode, which draws the original image on top of the target image */
    private Xfermode drawXfermode;

    /** Matrix for translating points between view space and image space */
    private Matrix inverseMatrix;

    /** Buffer for storing touch points */
    private float[] touchPoint;

    /** Previous position of the touch point */
    private float lastX, lastY;

    /** Source rectangle for drawing original image */
    private Rect srcRect;

    /** Destination rectangle for drawing original image */
    private Rect dstRect;

    /**
     * sourceBitmap is only read, when restoring. bitmap is drawn into through a Canvas, so it must
     * be mutable. Stroke buffers are sized once from settings.size and settings.margin.
     */
    public BrushTouchListener(Bitmap sourceBitmap, Bitmap bitmap,
            BrushSettings settings) {
        this.sourceBitmap = sourceBitmap;
        targetBitmap = bitmap;
        targetCanvas = new Canvas(bitmap);
        maskPaint = new Paint(Color.BLACK);
        // DST_OUT clears the destination where the mask is opaque. DST_IN keeps the buffered
        // source only where the mask is opaque.
        eraseXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        drawXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        this.settings = settings;
        allocateBuffers();
        inverseMatrix = new Matrix();
        touchPoint = new float[2];
        srcRect = new Rect();
        dstRect = new Rect();
    }

    public void recycleBitmaps() {
        // Both buffers are always allocated together, so checking strokeMask covers strokeBuffer
        // too.
        if (strokeMask != null) {
            strokeMask.recycle();
            strokeBuffer.recycle();
        }
    }

    /**
     * Buffers keep the size they had at construction. Only the paints and the mask circle are
     * rebuilt.
     */
    public void setBrushSize(float size) {
        settings.radius = size;
        updatePaints();
    }

    public void setBrushBlur(float size) {
        settings.blurRadius = size;
        updatePaints();
    }

    public void setBrushMode(BrushMode mode) {
        settings.mode = mode;
        updatePaints();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Requires an ImageView. Touch points go through the inverted image matrix into bitmap
        // pixels, so strokes land under the finger at any zoom.
        ImageView view = (ImageView) v;
        touchPoint[0] = event.getX();
        touchPoint[1] = event.getY();
        view.getImageMatrix().invert(inverseMatrix);
        inverseMatrix.mapPoints(touchPoint);
        float x = touchPoint[0];
        float y = touchPoint[1];

        boolean result = false;

        // Only DOWN and MOVE are handled. Returning true on DOWN claims the gesture so MOVE events
        // follow.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                result = true;
                break;
            case MotionEvent.ACTION_MOVE:
                strokeSegment(lastX, lastY, x, y);
                lastX = x;
                lastY = y;
                view.invalidate();
                result = true;
                break;
        }

        return result;
    }

    /**
     * Clears the given canvas and draws a preview circle of the brush radius at its centre. The
     * DST_OUT mode is removed meanwhile so the circle is painted rather than punched out.
     */
    public void drawCursor(Canvas canvas) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        float centerX = width / 2.0f;
        float centerY = height / 2.0f;
        Xfermode oldXfermode = blurPaint.getXfermode();
        blurPaint.setXfermode(null);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawCircle(centerX, centerY, settings.radius, blurPaint);
        blurPaint.setXfermode(oldXfermode);
    }

    /**
     * Stamps every stepSize along the segment, starting at the first point. The end point is
     * covered by the next segment's first stamp. E.g. distance 25, step 10 gives stamps at 0, 10
     * and 20.
     */
    private void strokeSegment(float x0, float y0, float x1, float y1) {
        float stepSize = settings.stepSize;

        float distance = (float) Math.hypot(x1 - x0, y1 - y0);
        float progress = 0;

        float dX = (x1 - x0) * stepSize / distance;
        float dY = (y1 - y0) * stepSize / distance;
        float x = x0;
        float y = y0;

        // When both points coincide, distance is 0 and dX, dY are NaN, but the loop never runs.
        while (progress < distance) {
            stampAt(x, y);
            x += dX;
            y += dY;
            progress += stepSize;
        }
    }

    private void stampAt(float x, float y) {
        switch (settings.mode) {
            case DRAW:
                drawDab(x, y);
                break;
            case ERASE:
                eraseDab(x, y);
                break;
        }

    }

    private void eraseDab(float x, float y) {
        // blurPaint uses DST_OUT, so the target turns transparent under the blurred circle.
        targetCanvas.drawCircle(x, y, settings.radius, blurPaint);
    }

    /**
     * Copies the source square around the point into strokeBuffer, keeps only the part under the
     * mask, then draws it onto the target at the same place.
     */
    private void drawDab(float x, float y) {
        Rect src = srcRect;
        Rect dst = dstRect;
        // Half the buffer side. With a 120-pixel buffer the source square spans x-60 to x+60.
        float size = (float) strokeMask.getWidth() / 2;
        src.left = Math.round(x - size);
        src.top = Math.round(y - size);
        src.right = Math.round(x + size);
        src.bottom = Math.round(y + size);
        dst.left = 0;
        dst.top = 0;
        dst.right = strokeMask.getWidth();
        dst.bottom = strokeMask.getHeight();

        bufferCanvas.drawBitmap(sourceBitmap, src, dst, null);
        bufferCanvas.drawBitmap(strokeMask, 0, 0, maskPaint);

        targetCanvas.drawBitmap(strokeBuffer, x - size, y - size, null);
    }

    private void allocateBuffers() {
        // We need a square bitmap big enough to fit the circle of a double size
        // and blur artifacts
        float safetyMargin = 1.2f;
        // E.g. size 40 and margin 10 give round(2 * 50 * 1.2) = 120 pixels.
        int bufferSize = Math.round(2.0f * (settings.size + settings.margin)
                * safetyMargin);

        // On the first call both buffers are null, so nothing is recycled.
        recycleBitmaps();

        strokeMask = Bitmap.createBitmap(bufferSize, bufferSize, Bitmap.Config.ARGB_8888);
        maskCanvas = new Canvas(strokeMask);
        strokeBuffer = Bitmap.createBitmap(bufferSize, bufferSize,
                Bitmap.Config.ARGB_8888);
        bufferCanvas = new Canvas(strokeBuffer);

        updatePaints();
    }

    /**
     * Must run after allocateBuffers, because offset reads strokeMask. Rebuilds blurPaint and the
     * mask circle, and matches the maskPaint mode to settings.mode.
     */
    private void updatePaints() {
        float radius = settings.radius;
        float blurRadius = settings.blurRadius;
        float offset = (float) strokeMask.getWidth() / 2;

        blurPaint = new Paint(Color.BLACK);
        blurPaint.setMaskFilter(new BlurMaskFilter(blurRadius,
                BlurMaskFilter.Blur.NORMAL));
        blurPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        Paint paint = new Paint(Color.BLACK);
        paint.setMaskFilter(new BlurMaskFilter(blurRadius,
                BlurMaskFilter.Blur.NORMAL));

        // Cleared first so the previous circle does not remain under a smaller one.
        maskCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        maskCanvas.drawCircle(offset, offset, radius, paint);

        switch (settings.mode) {
            case DRAW:
                maskPaint.setXfermode(drawXfermode);
                break;
            case ERASE:
                maskPaint.setXfermode(eraseXfermode);
                break;
        }
    }
}
