/*
 * Declares the callback that MultiTouchListener calls with a Transform for each two-finger move.
 */
package com.soltevel.oldbooth.widgets;

public interface OnTransformListener {
    void onTransform(Transform transform);
}
