/*
 * Wraps one GL texture name. The constructor generates the name, binds it, sets its sampling and
 * uploads the bitmap, and release deletes it.
 */
package com.soltevel.oldbooth.graphics;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/**
 * A GL texture holding a copy of a bitmap, uploaded to the texture unit that is active. Needs a
 * current GL context, and release must run on the GL thread.
 */
public class GlTexture {

    private final int textureId;

    public GlTexture(Bitmap bitmap) {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        textureId = ids[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // Linear filtering without mipmaps, plus clamping on both axes, keeps the texture complete
        // in GLES 2.0 even when its sizes are not powers of two.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Only level 0 is uploaded, and the texture stays bound after the constructor returns.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
    }

    public int getTextureId() {
        return textureId;
    }

    public void release() {
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
    }
}
