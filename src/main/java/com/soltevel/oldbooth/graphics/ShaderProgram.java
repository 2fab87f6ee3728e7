/*
 * Compiles a vertex shader and a fragment shader from source and links them into an OpenGL ES 2.0
 * program. The static compileShader and linkProgram read the GL status, delete the failed object
 * and throw with the driver's info log. The constructor chains these two calls and logs a failure
 * instead of throwing it. Every call needs a current GL context on the calling thread, and release
 * deletes the two shaders and the program together.
 */
package com.soltevel.oldbooth.graphics;

import android.opengl.GLES20;
import android.util.Log;

/**
 * Represents a compiled and linked shader program with it's shaders.
 */
public class ShaderProgram {
    public static final String TAG = ShaderProgram.class.getSimpleName();
    private int vertexShader;
    private int fragmentShader;
    private int programId;

    public static int compileShader(String source, int type)
            throws ShaderCompileException {
        int shaderId = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shaderId, source);
        GLES20.glCompileShader(shaderId);

        // GL reports the status through an out array, and a value of 0 means the step failed.
        int status[] = new int[1];
        GLES20.glGetShaderiv(shaderId, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            String log = GLES20.glGetShaderInfoLog(shaderId);
            GLES20.glDeleteShader(shaderId);
            throw new ShaderCompileException(log);
        }

        return shaderId;
    }

    public static int linkProgram(int... shaderIds) throws ShaderLinkException {
        int programId = GLES20.glCreateProgram();
        for (int shaderId : shaderIds) {
            GLES20.glAttachShader(programId, shaderId);
        }
        GLES20.glLinkProgram(programId);

        int status[] = new int[1];
        // The status is only known after glLinkProgram returns, so it is checked here rather than
        // per attached shader.
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] == 0) {
            String log = GLES20.glGetProgramInfoLog(programId);
            GLES20.glDeleteProgram(programId);
            throw new ShaderLinkException(log);
        }

        return programId;
    }

    /**
     * If compiling or linking fails, every field not yet assigned stays 0, so getProgramId returns
     * 0 and the caller is not told about the failure.
     */
    public ShaderProgram(String vertexSource, String fragmentSource) {
        try {
            vertexShader = compileShader(vertexSource,
                    GLES20.GL_VERTEX_SHADER);
            fragmentShader = compileShader(fragmentSource,
                    GLES20.GL_FRAGMENT_SHADER);
            programId = linkProgram(vertexShader, fragmentShader);
        } catch (ShaderCompileException e) {
            Log.e(TAG, "Failed to compile shader", e);
        } catch (ShaderLinkException e) {
            Log.e(TAG, "Failed to link program", e);
        }
    }

    /**
     * GL silently ignores deleting the name 0, so this may be called even when construction
     * failed.
     */
    public void release() {
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        GLES20.glDeleteProgram(programId);
    }

    public int getProgramId() {
        return programId;
    }
}
