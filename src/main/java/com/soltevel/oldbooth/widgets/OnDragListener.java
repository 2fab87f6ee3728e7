/*
 * Declares the callback that MultiTouchListener calls with each one-finger move offset.
 */
package com.soltevel.oldbooth.widgets;

public interface OnDragListener {
    void onDrag(Delta delta);
}
