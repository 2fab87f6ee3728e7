/*
 * Tracks up to two pointers in two slots, each holding a pointer id and its last position, and
 * turns their moves into listener calls. Each event first goes to a GestureDetector wrapping
 * DoubleTapDetector, and only events it does not consume reach the slot handling. Down events fill
 * the first free slot, up events free the matching slot, and a cancel clears both. Moves produce a
 * Transform when both slots are filled and a Delta when exactly one is. Each kind of call needs
 * its listener to be set through a setter.
 */
package com.soltevel.oldbooth.widgets;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.soltevel.oldbooth.App;

public class MultiTouchListener implements View.OnTouchListener {

    /**
     * Pointer ids in the two slots, where -1 marks a free slot; every branch below tests for this
     * value.
     */
    private int pointerId1 = -1;
    private int pointerId2 = -1;
    /**
     * Last known positions for slot one and slot two, overwritten after each reported move so the
     * next move is measured from them.
     */
    private float x1;
    private float y1;
    private float x2;
    private float y2;
    private DoubleTapDetector doubleTapDetector;

    public MultiTouchListener() {
        super();
        doubleTapDetector = new DoubleTapDetector();
        // Uses the application-wide context from App rather than a view's context.
        gestureDetector = new GestureDetector(App.getContext(), doubleTapDetector);
    }

    private OnTransformListener transformListener;
    private OnDragListener dragListener;
    private GestureDetector gestureDetector;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // When the detector consumes an event, such as the down event of a double tap's second
        // tap, no slot is filled or freed for it.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                return onPointerDown(event);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                return onPointerUp(event);
            case MotionEvent.ACTION_MOVE:
                return onPointerMove(event);
            case MotionEvent.ACTION_CANCEL:
                // A parent took the gesture, so no up events follow: both slots are freed.
                pointerId1 = -1;
                pointerId2 = -1;
                return true;
        }
        return false;
    }

    /**
     * Fills slot one if it is free, otherwise slot two; a third finger gets no slot and the method
     * returns false. Example: ids 0 and 1 fill both slots, and if id 0 lifts, the next finger
     * takes slot one while slot two still holds id 1.
     */
    private boolean onPointerDown(MotionEvent event) {
        int pointerIndex = event.getActionIndex();
        int pointerId = event.getPointerId(pointerIndex);
        if (pointerId1 == -1) {
            pointerId1 = pointerId;
            x1 = event.getX(pointerIndex);
            y1 = event.getY(pointerIndex);
        } else if (pointerId2 == -1) {
            pointerId2 = pointerId;
            x2 = event.getX(pointerIndex);
            y2 = event.getY(pointerIndex);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Frees only the slot whose id matches the lifting pointer. An id held by neither slot, such
     * as a third finger, returns false and leaves both slots unchanged.
     */
    private boolean onPointerUp(MotionEvent event) {
        int pointerIndex = event.getActionIndex();
        int pointerId = event.getPointerId(pointerIndex);
        if (pointerId1 == pointerId) {
            pointerId1 = -1;
        } else if (pointerId2 == pointerId) {
            pointerId2 = -1;
        } else {
            return false;
        }
        return true;
    }

    /**
     * Both slots filled selects pinch handling and exactly one selects dragging, and each case
     * also needs its listener. So with two fingers down but only a drag listener set, nothing is
     * reported and false is returned.
     */
    private boolean onPointerMove(MotionEvent event) {
        if (pointerId1 != -1 && pointerId2 != -1 && transformListener != null) {
            boolean moved = false;
            // Every pointer in the event is visited, and a pointer outside the slots makes
            // trackPointer return false for that index.
            for (int i = 0; i < event.getPointerCount(); i ++ ) {
                moved |= trackPointer(event, i);
            }
            return moved;
        } else if ((pointerId1 != -1 && pointerId2 == -1 || pointerId2 != -1 && pointerId1 == -1) && dragListener != null) {
            boolean moved = false;
            for (int i = 0; i < event.getPointerCount(); i ++ ) {
                moved |= panPointer(event, i);
            }
            return moved;
        }
        return false;
    }

    /**
     * The other slot's last position is the pivot, so the Transform describes how this finger
     * moved about the other finger. Positions are stored inside the loop, so when both fingers
     * move in one event, the second Transform pivots on the first finger's new position.
     */
    private boolean trackPointer(MotionEvent event, int pointerIndex) {
        int pointerId = event.getPointerId(pointerIndex);
        float x = event.getX(pointerIndex);
        float y = event.getY(pointerIndex);
        if (pointerId1 == pointerId) {
            Transform transform = new Transform(x2, y2, x1, y1, x, y);
            transformListener.onTransform(transform);
            x1 = x;
            y1 = y;
        } else if (pointerId2 == pointerId) {
            Transform transform = new Transform(x1, y1, x2, y2, x, y);
            transformListener.onTransform(transform);
            x2 = x;
            y2 = y;
        } else {
            return false;
        }
        return true;
    }

    /**
     * Reports the offset from the slot's last position and then stores the new one. For example, a
     * finger moving from (5,5) to (8,1) gives Delta(3,-4).
     */
    private boolean panPointer(MotionEvent event, int pointerIndex) {
        int pointerId = event.getPointerId(pointerIndex);
        float x = event.getX(pointerIndex);
        float y = event.getY(pointerIndex);
        if (pointerId1 == pointerId) {
            Delta delta = new Delta(x - x1, y - y1);
            dragListener.onDrag(delta);
            x1 = x;
            y1 = y;
        } else if (pointerId2 == pointerId) {
            Delta delta = new Delta(x - x2, y - y2);
            dragListener.onDrag(delta);
            x2 = x;
            y2 = y;
        } else {
            return false;
        }
        return true;
    }

    public void setTransformListener(OnTransformListener listener) {
        transformListener = listener;
    }

    public void setDragListener(OnDragListener listener) {
        dragListener = listener;
    }

    /**
     * The double-tap listener is kept on the DoubleTapDetector rather than here, and passing null
     * makes double taps go unhandled.
     */
    public void setDoubleTapListener(OnDoubleTapListener listener) {
        doubleTapDetector.setDoubleTapListener(listener);
    }
}
