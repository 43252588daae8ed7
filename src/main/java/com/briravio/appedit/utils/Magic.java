package com.briravio.appedit.utils;

import android.widget.ImageView;

/**
 * Fixed transforms applied to single effect tiles.
 */
public class Magic {
    /**
     * Mirrors the tile left to right.
     */
    public static void applyEffect12(ImageView imageView) {
        imageView.setScaleX(-1f);
    }
}
