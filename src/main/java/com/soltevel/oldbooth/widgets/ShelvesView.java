/*
 * Draws a GridView over a tiled background bitmap that scrolls with its items. The tile is decoded
 * from a drawable resource at construction and can be rescaled by setHeight. dispatchDraw tiles it
 * downward from the first child's top, fills the band above with the tile's bottom slice, and then
 * draws the children.
 */
package com.soltevel.oldbooth.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.soltevel.oldbooth.R;

public class ShelvesView extends GridView {

    private Bitmap background;
    private int width;
    private int height;
    private Rect srcRect;
    private Rect dstRect;

    public ShelvesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Bitmap bg = BitmapFactory.decodeResource(context.getResources(), R.drawable.gallery_bg);
        srcRect = new Rect();
        dstRect = new Rect();
        setBackground(bg);
    }

    /**
     * Also resets the tile size used as the step in dispatchDraw; this Bitmap overload is separate
     * from View.setBackground(Drawable).
     */
    public void setBackground(Bitmap bm) {
        background = bm;
        width = background.getWidth();
        height = background.getHeight();
    }

    /**
     * Keeps the tile width and scales the bitmap to the new height without filtering.
     */
    public void setHeight(int h) {
        height = h;
        background = Bitmap.createScaledBitmap(background, width, height, false);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // dh is the first child's top, so the tiles stay lined up with the scrolled rows; with no
        // children it stays 0.
        int dh = 0;
        if (getChildCount() > 0) {
            View v = getChildAt(0);
            dh = v.getTop();
        }

        int w = getWidth();
        int h = getHeight();
        for (int dx = 0; dx < w; dx += width) {
            for (int dy = dh; dy < h; dy += height) {
                canvas.drawBitmap(background, dx, dy, null);
            }
            // Fills rows 0 to dh with the bottom dh rows of the tile so the pattern continues
            // upward. For example, a tile 200 high with dh 50 copies source rows 150 to 200 into
            // rows 0 to 50.
            srcRect.set(0, height - dh, width, height);
            dstRect.set(dx, 0, dx + width, dh);
            canvas.drawBitmap(background, srcRect, dstRect, null);
        }

        // Children are drawn after the background so they appear on top of it.
        super.dispatchDraw(canvas);
    }
}
