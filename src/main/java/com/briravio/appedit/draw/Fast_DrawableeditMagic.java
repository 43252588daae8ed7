/*
 * Wraps one bitmap as a drawable painted with a dithering, bitmap-filtering paint. The constructor
 * sets the intrinsic and minimum size from the bitmap, or 0 by 0 for null. draw stretches the
 * whole bitmap into the bounds, or paints it unscaled at the origin when the bounds are empty.
 * Alpha and color filter are set on the one shared paint, so they apply to every later draw.
 */
package com.briravio.appedit.draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.briravio.appedit.interfaces.Bm_Drawable;

public class Fast_DrawableeditMagic extends Drawable implements
        Bm_Drawable {
    private Bitmap bm_mapeditMagic;
    private int width_intriceditMagic;
    private int height_intriceditMagic;
    private Paint mPainteditMagic;

    public Fast_DrawableeditMagic(Bitmap bm_mapeditMagic) {
        super();
        this.bm_mapeditMagic = bm_mapeditMagic;
        if (bm_mapeditMagic != null) {
            width_intriceditMagic = bm_mapeditMagic.getWidth();
            height_intriceditMagic = bm_mapeditMagic.getHeight();
        } else {
            width_intriceditMagic = 0;
            height_intriceditMagic = 0;
        }
        // Filtering smooths the bitmap when draw scales it to bounds of a different size.
        mPainteditMagic = new Paint();
        mPainteditMagic.setDither(true);
        mPainteditMagic.setFilterBitmap(true);
    }

    /**
     * Only the bitmap is replaced; the intrinsic and minimum sizes keep the constructor's values.
     */
    public void setBitmap(Bitmap bitmap_in) {
        this.bm_mapeditMagic = bitmap_in;
    }

    @Override
    public void draw(Canvas canvas) {

        // Drawing a recycled bitmap throws, so a null or recycled bitmap is skipped and nothing is
        // painted.
        if (bm_mapeditMagic != null && !bm_mapeditMagic.isRecycled()) {
            Rect rect_tmp = getBounds();
            if (!rect_tmp.isEmpty()) {


                // A null source rectangle takes the whole bitmap: a 100x50 bitmap in 200x200
                // bounds is stretched to 200x200 without keeping its aspect.
                canvas.drawBitmap(bm_mapeditMagic, null, rect_tmp,
                        mPainteditMagic);
            } else {
                canvas.drawBitmap(bm_mapeditMagic, 0, 0,
                        mPainteditMagic);


            }
        }
    }

    @Override
    public void setAlpha(int alpha) {
        mPainteditMagic.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mPainteditMagic.setColorFilter(cf);
    }

    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public int getIntrinsicWidth() {
        return width_intriceditMagic;
    }

    public int getIntrinsicHeight() {
        return height_intriceditMagic;
    }

    public int getMinimumWidth() {
        return width_intriceditMagic;
    }

    public int getMinimumHeight() {
        return height_intriceditMagic;
    }

    @Override
    public Bitmap getBitmap() {
        return bm_mapeditMagic;
    }

}
