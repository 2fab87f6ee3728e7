package com.soltevel.oldbooth.graphics;

/**
 * Thrown when shader compilation fails.
 */
public class ShaderCompileException extends Exception {
    /**
     * The message carries the shader info log.
     */
    public ShaderCompileException(String detailMessage) {
        super(detailMessage);
    }
}
