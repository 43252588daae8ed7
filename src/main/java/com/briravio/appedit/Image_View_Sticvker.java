/*
 * Supplies an image sticker by giving the Sticker_Demo base a lazily created ImageView as its main
 * view, whose bitmap is set afterward.
 */
package com.briravio.appedit;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

public class Image_View_Sticvker extends Sticker_Demo {

    private ImageView main_imageeditMagic;

    public Image_View_Sticvker(Context context, OnTouchSticker onTouchSticker) {
        super(context,onTouchSticker);
    }

    @Override
    public View getMainView() {
        // Creates the view only once, so later calls return the same instance.
        if (main_imageeditMagic == null){
            main_imageeditMagic = new ImageView(getContext());
        }
        return main_imageeditMagic;
    }
    /**
     * Needs getMainView to have run first, since the field starts null.
     */
    public void setImageBitmapeditMagic(Bitmap bitmap ){
        main_imageeditMagic.setImageBitmap(bitmap);
    }
}
