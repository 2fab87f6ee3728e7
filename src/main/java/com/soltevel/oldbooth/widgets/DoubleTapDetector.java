/*
 * Forwards a double tap as a TapPoint to the one listener set on it. With no listener set, it
 * reports the event as unhandled.
 */
package com.soltevel.oldbooth.widgets;

import android.view.GestureDetector;
import android.view.MotionEvent;

class DoubleTapDetector extends GestureDetector.SimpleOnGestureListener {
    private OnDoubleTapListener doubleTapListener;

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // Returning false when no listener is set lets the GestureDetector report the event as
        // unhandled, so MultiTouchListener goes on to its own pointer handling.
        if (doubleTapListener != null) {
            TapPoint tap = new TapPoint(e.getX(), e.getY());
            doubleTapListener.onDoubleTap(tap);
            return true;
        }
        return false;
    }

    public void setDoubleTapListener(OnDoubleTapListener listener) {
        doubleTapListener = listener;
    }


}
