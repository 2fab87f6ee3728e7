/*
 * Holds the x and y position of a double tap.
 */
package com.soltevel.oldbooth.widgets;

public class TapPoint {
    public TapPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    private float x;
    private float y;
}
