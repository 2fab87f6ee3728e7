/*
 * Float helpers for 2D vector length and angle, and for copying 4x4 matrices stored in flat
 * arrays.
 */
package com.soltevel.oldbooth.helpers;

public class GeometryUtils {
    public static float vectorLength(float x, float y) {
        return (float) Math.hypot(x, y);
    }

    public static float angleDifference(float x1, float y1, float x2, float y2) {
        // With x given as atan2's first argument, angles are measured from the y axis; the
        // difference is not wrapped, so it ranges from -2π to 2π.
        return (float) Math.atan2(x2, y2) - (float) Math.atan2(x1, y1);
    }

    public static void copyMatrix(float[] dest, int offDest, float[] src, int offSrc) {
        // Copies 16 floats, one 4x4 matrix, so both arrays need 16 elements from their offsets.
        for (int i = 0; i < 16; i++) {
            dest[offDest + i] = src[offSrc + i];
        }
    }
}
