/*
 * Wraps a GLRenderer in a GLSurfaceView with an OpenGL ES 2.0 context, showing the scene of a
 * GlFilter and redrawing only when asked. captureBitmap starts a ViewCaptureTask, which hooks a
 * PixelReader into the renderer, requests a frame and turns the pixels it reads into a Bitmap.
 */
package com.soltevel.oldbooth.widgets;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.soltevel.oldbooth.graphics.GLRenderer;
import com.soltevel.oldbooth.filters.GlFilter;

public class ShaderableImageView extends GLSurfaceView {
    static final String TAG = ShaderableImageView.class.getSimpleName();

    /**
     * This is the renderer that will display the filtered image on the surface view.
     */
    GLRenderer renderer;

    public ShaderableImageView(Context context) {
        super(context);
        initView();
    }

    public ShaderableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * The GLSurfaceView API requires the client version to be set before setRenderer, and allows
     * setRenderMode only after it.
     */
    private void initView() {
        renderer = new GLRenderer();
        setEGLContextClientVersion(2);
        setRenderer(renderer);
        // Only render when we have new content.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    public void setFilter(final GlFilter filter) {
        renderer.setScene(filter);
    }

    /**
     * Returns at once; the callback runs later on the UI thread with the bitmap, or with null if
     * the capture thread was interrupted.
     */
    public void captureBitmap(BitmapCallback callback){
        new ViewCaptureTask(this, callback).execute();
    }
}
