/*
 * Declares the callback that receives a captured bitmap, which can be null.
 */
package com.soltevel.oldbooth.widgets;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmap(Bitmap b);
}
