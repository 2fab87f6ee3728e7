/*
 * Computes, from a pivot and one point's old and new positions, the scale factor and rotation of
 * that point's vector about the pivot. MultiTouchListener hands the result to a transform
 * listener.
 */
package com.soltevel.oldbooth.widgets;

import com.soltevel.oldbooth.helpers.GeometryUtils;

public class Transform {

    public Transform(float pivotX, float pivotY, float prevX, float prevY, float px, float py) {
        this.pivotX = pivotX;
        this.pivotY = pivotY;

        float prevVectorX = prevX - pivotX;
        float prevVectorY = prevY - pivotY;
        float vectorX = px - pivotX;
        float vectorY = py - pivotY;

        // Scale is the ratio of the new vector's GeometryUtils.vectorLength to the old one's. With
        // a Euclidean length, an old vector of (3,4) and a new one of (6,8) give 10 / 5 = 2.
        scale = GeometryUtils.vectorLength(vectorX, vectorY) / GeometryUtils.vectorLength(prevVectorX, prevVectorY);
        rotation = GeometryUtils.angleDifference(prevVectorX, prevVectorY, vectorX, vectorY);
    }

    private float pivotX;
    private float pivotY;
    private float scale;
    private float rotation;

    public float getPivotX() {
        return pivotX;
    }

    public float getPivotY() {
        return pivotY;
    }

    public float getScale() {
        return scale;
    }

    public float getRotation() {
        return rotation;
    }
}
