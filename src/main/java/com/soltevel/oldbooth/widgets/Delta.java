/*
 * An immutable pair of x and y offsets, set once in the constructor and read through the two
 * getters.
 */
package com.soltevel.oldbooth.widgets;

/**
 * Movement of a dragged pointer since its last position, in view pixels.
 */
public class Delta {

    private final float deltaX;
    private final float deltaY;

    public Delta(float deltaX, float deltaY) {
        this.deltaX = deltaX;
        this.deltaY = deltaY;
    }

    public float getDeltaX() {
        return deltaX;
    }

    public float getDeltaY() {
        return deltaY;
    }
}
