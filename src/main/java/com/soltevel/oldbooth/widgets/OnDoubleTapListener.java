/*
 * Declares the callback that DoubleTapDetector calls with the TapPoint of a double tap.
 */
package com.soltevel.oldbooth.widgets;

public interface OnDoubleTapListener {
    void onDoubleTap(TapPoint tap);
}
