package com.soltevel.oldbooth.graphics;

/** Code to be evaluated when a frame is drawn to the surface */
public interface FrameCallback {
    /**
     * Called on the GL render thread after each frame is drawn.
     */
    public void onFrame();
}
