/*
 * When the renderer calls onFrame, copies a width-by-height block of RGBA bytes from the
 * framebuffer origin into the caller's buffer. It then releases the thread waiting on the latch.
 */
package com.soltevel.oldbooth.widgets;

import android.opengl.GLES20;

import com.soltevel.oldbooth.graphics.FrameCallback;

import java.nio.Buffer;
import java.util.concurrent.CountDownLatch;

class PixelReader implements FrameCallback {

    public PixelReader(Buffer pixels, int width, int height, CountDownLatch latch) {
        this.pixels = pixels;
        this.width = width;
        this.height = height;
        this.latch = latch;
    }

    private Buffer pixels;
    private int width;
    private int height;
    private CountDownLatch latch;

    /**
     * glReadPixels needs the current GL context, so this runs on the renderer's thread. The latch
     * is counted down only after the read, so the waiting thread sees filled pixels.
     */
    @Override
    public void onFrame() {
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        latch.countDown();
    }
}
