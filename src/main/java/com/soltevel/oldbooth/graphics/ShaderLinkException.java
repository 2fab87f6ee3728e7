package com.soltevel.oldbooth.graphics;

/**
 * Thrown when shader linking fails.
 */
public class ShaderLinkException extends Exception {
    /**
     * The message carries the program info log.
     */
    public ShaderLinkException(String detailMessage) {
        super(detailMessage);
    }
}
