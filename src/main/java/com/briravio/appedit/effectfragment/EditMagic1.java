/*
 * Shows the shared HomeActivity source bitmap in a Scroll_Mask_Touch view and in the first image
 * view. Every bitmap the mask view reports through its move listener is then shown in all five
 * image views. Touches on the first image view drive the mask view, with a one-finger drag sent as
 * PostTranslate and a two-finger pinch sent as Zoom. A touch mode kept in fields carries the
 * gesture from one event to the next. onCreateView inflates and binds the views, so the other
 * methods need it to have run first.
 */
package com.briravio.appedit.effectfragment;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.briravio.appedit.R;
import com.briravio.appedit.app.HomeActivity;
import com.briravio.appedit.imageview.Scroll_Mask_Touch;

public class EditMagic1 extends Fragment {


    Bitmap bmbiteditMagic;
    View vieweditMagic;

    /**
     * Touch mode: 0 until the first touch, 1 one-finger drag, 2 just after a finger lifted, 3
     * two-finger pinch.
     */
    int touch_modeeditMagic = 0;
    /**
     * Pointer spacing at the last pinch event, the divisor for the next zoom factor.
     */
    float last_spacingeditMagic = 5f;
    PointF last_pointeditMagic = new PointF();
    float start_rotationeditMagic;
    PointF mid_pointeditMagic = new PointF();
    Scroll_Mask_Touch mask_toucheditMagic;
    private ImageView view_image1editMagic;
    private ImageView view_image2editMagic;
    private ImageView view_image3editMagic;
    private ImageView view_image4editMagic;
    private ImageView view_image5editMagic;

    /**
     * Bitmap last pushed into the image views; it is recycled here once a different one replaces
     * it.
     */
    Bitmap bm_bit2editMagic;
    public OnfocusChangedListener listner_focuseditMagic;


    private void applyToucheditMagic() {
        view_image1editMagic.setOnTouchListener(new ImageViewOnTouchListener());

    }

    private void bindView() {
        view_image1editMagic = (ImageView) vieweditMagic.findViewById(R.id.image_view1editmagic);
        view_image2editMagic = (ImageView) vieweditMagic.findViewById(R.id.image_view2editmagic);
        view_image3editMagic = (ImageView) vieweditMagic.findViewById(R.id.image_view3editmagic);
        view_image4editMagic = (ImageView) vieweditMagic.findViewById(R.id.image_view4editmagic);
        view_image5editMagic = (ImageView) vieweditMagic.findViewById(R.id.image_view5editmagic);

        mask_toucheditMagic = (Scroll_Mask_Touch) vieweditMagic
                .findViewById(R.id.touch_maineditmagic);
        mask_toucheditMagic
                .setImageBitmap(HomeActivity.bm_irigineditMagic);
        mask_toucheditMagic.listner_click = new Scroll_Mask_Touch.OnCustomeClickListener() {

            @Override
            public void CustomeClick(int rotate) {
                if (listner_focuseditMagic != null) {
                    listner_focuseditMagic.onFocusChange(true);

                }


            }
        };


        mask_toucheditMagic.listner_move = new Scroll_Mask_Touch.OnMoveListener() {

            @Override
            public void onMove(Bitmap bm_bit2) {

                setMirrorImageBitmapeditMagic(bm_bit2);
            }
        };
        mask_toucheditMagic.setDoubleTapToZoomEnabled(false);

    }


    /**
     * Sets f to the average of pointers 0 and 1, so (0,0) and (10,20) give (5,10); it needs two
     * pointers.
     */
    private void midPoint(PointF f, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        f.set(x / 2, y / 2);
    }

    /**
     * Angle in degrees of the line from pointer 1 to pointer 0, from -180 to 180; pointer 0 at
     * (10,10) and pointer 1 at (0,0) give 45.
     */
    private float rotation(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    private void setImageseditMagic() {

        view_image1editMagic.setImageBitmap(bmbiteditMagic);
    }

    /**
     * Distance between the first two pointers; throws when the event has only one pointer.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        vieweditMagic = inflater.inflate(R.layout.editmagic1, container, false);

        bindView();

        bmbiteditMagic = HomeActivity.bm_irigineditMagic;
        setImageseditMagic();
        applyToucheditMagic();

        return vieweditMagic;
    }

    public void setMirrorImageBitmapeditMagic(Bitmap bm_bit2) {
        // Recycles the previous bitmap only when it is a different, live object, so sending the
        // same bitmap again does not recycle the one about to be shown.
        if (bm_bit2editMagic != bm_bit2 && bm_bit2editMagic != null
                && !bm_bit2editMagic.isRecycled()) {
            bm_bit2editMagic.recycle();
        }
        // With a null argument the field ends up null after the old bitmap is recycled, and no
        // image view is updated.
        bm_bit2editMagic = null;
        if (bm_bit2 != null) {
            bm_bit2editMagic = bm_bit2;
            view_image1editMagic.setImageBitmap(bm_bit2);
            view_image2editMagic.setImageBitmap(bm_bit2);
            view_image3editMagic.setImageBitmap(bm_bit2);
            view_image4editMagic.setImageBitmap(bm_bit2);
            view_image5editMagic.setImageBitmap(bm_bit2);

        }
    }

    private class ImageViewOnTouchListener implements View.OnTouchListener {


        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (listner_focuseditMagic != null)
                listner_focuseditMagic.onFocusChange(true);

            try {
                int action = event.getAction()
                        & MotionEvent.ACTION_MASK;
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        touch_modeeditMagic = 1;
                        last_pointeditMagic.set(event.getX(), event.getY());

                        break;
                    case MotionEvent.ACTION_MOVE:

                        // Drag: the mask moves by the change since the last event, so going from
                        // (100,100) to (110,95) posts (10,-5).
                        if (touch_modeeditMagic == 1) {
                            if (v == view_image1editMagic)
                                mask_toucheditMagic.PostTranslate(event.getX() - last_pointeditMagic.x, event.getY() - last_pointeditMagic.y);

                            last_pointeditMagic.set(event.getX(), event.getY());
                            

                        }
                        // This check comes after the drag check, so the first move after a finger
                        // lifts only re-anchors the last point. No jump to the remaining finger's
                        // position is posted.
                        if (touch_modeeditMagic == 2) {
                            touch_modeeditMagic = 1;
                            last_pointeditMagic.set(event.getX(), event.getY());

                        }
                        if (touch_modeeditMagic == 3) {
                            float newDistance = spacing(event);
                            // A ratio of spacings, so going from 10px to 20px apart gives 2.
                            float scale = newDistance / last_spacingeditMagic;
                            if (event.getPointerCount() > 1) {

                                mask_toucheditMagic.Zoom(scale);
                            } else {
                                touch_modeeditMagic = 1;
                            }

                            last_spacingeditMagic = newDistance;
                        }
                        break;

                    case MotionEvent.ACTION_UP:

                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touch_modeeditMagic = 2;
                        // This event still counts the lifted finger: it must start no pinch below.
                        return true;
                }
                // Reached by every event the switch does not return from, including
                // ACTION_POINTER_DOWN, which has no case. With one pointer spacing throws here,
                // the catch ends the event, and the mode chosen above stands. With two pointers
                // the spacing is measured and the mode becomes pinch.
                last_spacingeditMagic = spacing(event);
                start_rotationeditMagic = rotation(event);
                touch_modeeditMagic = 3;
                midPoint(mid_pointeditMagic, event);
            } catch (Exception e) {
                System.out.println("error:" + e.getMessage());

            }
            // Returning true, including for ACTION_DOWN, keeps the view receiving the rest of the
            // gesture.
            return true;
        }

    }

    public interface OnfocusChangedListener {
        public void onFocusChange(boolean hasFocus);
    }
}
