/*
 * Converts camera sensor orientation and display rotation into degrees for rotating the camera
 * preview, with front-facing cameras handled as mirrored.
 */
package com.soltevel.oldbooth.helpers;

import android.hardware.Camera;
import android.view.Surface;

public class CameraOrientation {
    public static int getCameraOrientation(Camera.CameraInfo info) {
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Adding 360 before the modulo maps a negative orientation into range, e.g. -90 gives
            // 270; values from 0 to 359 come back unchanged.
            result = (info.orientation + 360) % 360;
        } else {
            result = info.orientation % 360;
        }
        return result;
    }

    /*
     * Degrees for android.hardware.Camera.setDisplayOrientation at the given display rotation.
     */
    public static int getDisplayOrientation(int rotation, Camera.CameraInfo info) {
        int degrees = 0;
        // Any rotation outside the four Surface constants leaves degrees at 0.
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front camera: sensor 270 at rotation 0 gives 360-270=90; sensor 270 at rotation 90
            // gives 360-0=360, which the outer modulo turns into 0. Back camera: sensor 90 at
            // rotation 90 gives 0.
            result = (360 - (info.orientation + degrees) % 360) % 360;
        } else {
            result = (info.orientation - degrees + 360) % 360;
        }
        return result;
    }
}
