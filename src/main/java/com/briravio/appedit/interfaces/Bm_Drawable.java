package com.briravio.appedit.interfaces;

import android.graphics.Bitmap;

/**
 * Provides the bitmap behind a drawable.
 */
public interface Bm_Drawable {
    /**
     * Returns the bitmap of this drawable.
     * @return bitmap
     */
    public Bitmap getBitmap();
}
