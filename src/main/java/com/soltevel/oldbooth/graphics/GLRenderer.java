package com.soltevel.oldbooth.graphics;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.soltevel.oldbooth.filters.GlFilter;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renders given scene on the GLSurfaceView.
 */
public class GLRenderer implements GLSurfaceView.Renderer {

    /** Model->projection matrix */
    private float[] matrix;

    /** Scene to be rendered */
    private GlFilter scene;

    private FrameCallback frameCallback;

    public GLRenderer() {
        matrix = new float[16];
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
        GLES20.glEnable(GLES20.GL_BLEND);
        // This blend function expects colours with premultiplied alpha.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        // setScene must have been called before the surface is created, or this throws
        // NullPointerException.
        scene.prepare();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        // Runs on the GL render thread. The frame callback runs there too, after the scene is
        // drawn.
        scene.draw();

        if (frameCallback != null) {
            frameCallback.onFrame();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // The viewport always covers the whole surface.
        GLES20.glViewport(0, 0, width, height);
    }

    /**
     * Sets the filter which will be rendered. {@link GlFilter#prepare()} will
     * be called when the surface is created, hence this method must be called
     * before the surface creation.
     */
    public void setScene(GlFilter scene) {
        this.scene = scene;
    }

    public void setFrameCallback(FrameCallback frameCallback) {
        this.frameCallback = frameCallback;
    }
}
