/*
 * Picks the supported camera size closest to a requested width and height. It first looks among
 * sizes whose height-to-width ratio is within 0.1 of the target, keeping the one with the nearest
 * height. Failing that, it takes the nearest height among all sizes.
 */
package com.soltevel.oldbooth.camera;

import android.hardware.Camera.Size;

import java.util.List;

public class CameraSizeChooser {

    public static Size chooseSize(List<Size> supportedSizes, int width, int height) {
        Size optimalSize = null;
        double ASPECT_TOLERANCE = 0.1;
        // Height over width, matching the per-size ratio below; a width of zero makes this
        // infinite or NaN.
        double targetRatio = (double) height / width;

        // An empty list also yields null, since neither loop picks anything.
        if (supportedSizes == null) {
            return optimalSize;
        }

        // Try to find an size match aspect ratio and size
        for (Size size : supportedSizes) {
            double ratio = (double) size.height / size.width;
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) {
                continue;
            }
            if (optimalSize == null) {
                optimalSize = size;
            } else if (Math.abs(size.height - height) < Math.abs(optimalSize.height - height)) {
                optimalSize = size;
            }
        }

        // Cannot find the one match the aspect ratio, ignore the requirement
        if (optimalSize == null) {
            double minDiff = Double.MAX_VALUE;
            for (Size size : supportedSizes) {
                if (Math.abs(size.height - height) < minDiff) {
                    minDiff = Math.abs(size.height - height);
                    optimalSize = size;
                }
            }
        }

        return optimalSize;
    }
}
