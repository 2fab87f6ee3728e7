package com.soltevel.oldbooth.graphics;

public class BrushSettings {
    /** Brush mode */
    public BrushMode mode;

    /** Diameter of the brush in scene space */
    public float size;

    /** Blur margin of the brush in scene space */
    public float margin;

    /** Radius of the brush in scene space, derived from size */
    public float radius;

    /** Blur radius of the brush in scene space, derived from margin */
    public float blurRadius;

    /** Step size for drawing strokes, in scene space. */
    public float stepSize;

    /**
     * E.g. size 40 and margin 10 give radius 20, blurRadius 5 and stepSize 20. These are not
     * recomputed when size or margin change later.
     */
    public BrushSettings(BrushMode mode, float size, float margin) {
        this.mode = mode;
        this.size = size;
        this.margin = margin;
        radius = size * 0.5f;
        blurRadius = margin * 0.5f;
        stepSize = radius * 1.0f;
    }
}
