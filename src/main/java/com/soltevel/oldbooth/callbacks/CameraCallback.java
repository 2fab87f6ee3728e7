/*
 * Events that a camera preview reports to its host activity while it opens the camera.
 */
package com.soltevel.oldbooth.callbacks;

public interface CameraCallback {
    void onFlashAvailable(boolean isSupported);

    void onOpenStart();

    void onOpenEnd();

    void onCameraFailed();
}
