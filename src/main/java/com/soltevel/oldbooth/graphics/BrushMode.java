package com.soltevel.oldbooth.graphics;

/**
 * Brush modes, that decribe intended behaviour of a stroke: erasing the
 * target image or drawing the original image back onto it.
 */
public enum BrushMode {
    /**
     * BrushTouchListener switches on these. A new constant would stamp nothing and leave maskPaint
     * unchanged.
     */
    ERASE, DRAW
}
