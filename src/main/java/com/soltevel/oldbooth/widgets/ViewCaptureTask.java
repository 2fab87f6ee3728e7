/*
 * Captures the current image of a ShaderableImageView as a Bitmap off the UI thread.
 * doInBackground installs a PixelReader as the renderer's frame callback, requests a render and
 * blocks on a latch until the pixels have been read. It then removes the callback, converts the
 * RGBA bytes into vertically flipped ARGB ints and builds the bitmap. onPostExecute hands the
 * result, which is null after an interruption, to the callback on the UI thread.
 */
package com.soltevel.oldbooth.widgets;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.CountDownLatch;

class ViewCaptureTask extends AsyncTask<Void, Void, Bitmap> {
    final ShaderableImageView view;
    private BitmapCallback callback;

    public ViewCaptureTask(ShaderableImageView view, BitmapCallback callback) {
        this.view = view;
        this.callback = callback;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        final int width = view.getWidth();
        final int height = view.getHeight();
        // Four bytes per RGBA pixel; allocate gives a heap buffer, whose backing array is read
        // through pixels.array() below.
        final ByteBuffer pixels = ByteBuffer.allocate(width * height * 4);
        pixels.order(ByteOrder.nativeOrder()).rewind();
        try {
            CountDownLatch latch = new CountDownLatch(1);
            view.renderer.setFrameCallback(new PixelReader(pixels, width, height, latch));
            view.requestRender();
            // await has no timeout, so this waits until a rendered frame calls the reader.
            latch.await();
        } catch (InterruptedException e) {
            Log.d(ShaderableImageView.TAG, "Interrupted view capture", e);
            return null;
        } finally {
            // Clearing in finally stops a later frame from reading into this buffer after the task
            // has moved on.
            view.renderer.setFrameCallback(null);
        }
        byte[] pixelArray = pixels.array();
        int[] bmPixels = new int[width * height];
        for (int i = 0; i < height; i ++ ) {
            for (int j = 0; j < width; j ++ ) {
                int index = (i * width + j) * 4;

                // Alpha is forced to opaque, and the alpha byte read at index + 3 is ignored.
                int alpha = 0xFF;
                int red = pixelArray[index + 0] & 0xFF;
                int green = pixelArray[index + 1] & 0xFF;
                int blue = pixelArray[index + 2] & 0xFF;

                // GL rows start at the bottom, so row i goes to bitmap row height - i - 1. With
                // height 480, GL row 0 lands in bitmap row 479.
                bmPixels[(height - i - 1) * width + j] = Color.argb(alpha, red, green, blue);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(bmPixels, width, height,
                Bitmap.Config.ARGB_8888);
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        deliver(bitmap);
    }

    public void deliver(Bitmap b) {
        callback.onBitmap(b);
    }
}
