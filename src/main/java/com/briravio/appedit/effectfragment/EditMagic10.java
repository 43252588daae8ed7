/*
 * Puts the shared HomeActivity source bitmap into a Scroll_Mask_Touch view and the first image
 * view. Each bitmap the mask view later reports through its move listener is copied into all six
 * image views, and the previous bitmap is recycled. Touches on the first image view steer the mask
 * view: one finger pans it through PostTranslate and two fingers zoom it through Zoom. A touch
 * mode held in fields carries the gesture across events. Touches and mask clicks also report focus
 * gained to the listener, when one is set.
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

public class EditMagic10 extends Fragment {


    View vieweditMagic;
    /**
     * Touch mode kept across events: 1 drag, 2 a finger was just lifted, 3 pinch; it is 0 until
     * the first touch.
     */
    int touch_modeeditMagic = 0;
    float last_spacingeditMagic = 5f;
    PointF last_pointeditMagic = new PointF();
    float start_rotationeditMagic;
    PointF mid_pointeditMagic = new PointF();
    Scroll_Mask_Touch mask_toucheditMagic;
    public ImageView view_img1editMagic;
    public OnfocusChangedListener listner_focuseditMagic;
    private ImageView view_img2editMagic;
    private ImageView view_img3editMagic;
    private ImageView view_img4editMagic;
    private ImageView view_img5editMagic;
    private ImageView view_img6editMagic;
    /**
     * The bitmap most recently shown in the six image views, recycled once a different one
     * arrives.
     */
    Bitmap bitmap1editMagic;


    Bitmap bitmapeditMagic;


    private void applyToucheditMagic() {
        view_img1editMagic.setOnTouchListener(new ImageViewOnTouchListener());

    }

    private void bindVieweditMagic() {
        view_img1editMagic = (ImageView) vieweditMagic
                .findViewById(R.id.image_view1editmagic);
        view_img2editMagic = (ImageView) vieweditMagic
                .findViewById(R.id.image_view2editmagic);
        view_img3editMagic = (ImageView) vieweditMagic
                .findViewById(R.id.image_view3editmagic);
        view_img4editMagic = (ImageView) vieweditMagic
                .findViewById(R.id.image_view4editmagic);
        view_img5editMagic = (ImageView) vieweditMagic
                .findViewById(R.id.image_view5editmagic);
        view_img6editMagic = (ImageView) vieweditMagic
                .findViewById(R.id.image_view6editmagic);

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
     * Midpoint of the first two pointers, so (2,4) and (6,8) give (4,6); like spacing, it throws
     * on a single pointer.
     */
    public void midPoint(PointF f, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        f.set(x / 2, y / 2);
    }

    /**
     * Direction of pointer 0 seen from pointer 1, in degrees from -180 to 180; pointer 0 at (0,10)
     * and pointer 1 at (0,0) give 90.
     */
    public float rotation(MotionEvent event) {
        double delt_x = (event.getX(0) - event.getX(1));
        double delt_y = (event.getY(0) - event.getY(1));
        double radins = Math.atan2(delt_y, delt_x);
        return (float) Math.toDegrees(radins);
    }

    private void setImageseditMagic() {

        view_img1editMagic.setImageBitmap(bitmapeditMagic);
    }

    /**
     * Distance between pointers 0 and 1. An event with one pointer makes this throw.
     */
    public float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        vieweditMagic = inflater.inflate(R.layout.editmagic10, container, false);

        // Binding must come first, because setImageseditMagic and applyToucheditMagic use the
        // image view it looks up.
        bindVieweditMagic();

        bitmapeditMagic = HomeActivity.bm_irigineditMagic;
        setImageseditMagic();
        applyToucheditMagic();

        return vieweditMagic;
    }

    public void setMirrorImageBitmapeditMagic(Bitmap bm_bit2) {
        // The previous bitmap is recycled only if it differs from the new one and is still live,
        // so sending the same bitmap again keeps it usable.
        if (bitmap1editMagic != bm_bit2 && bitmap1editMagic != null
                && !bitmap1editMagic.isRecycled()) {
            bitmap1editMagic.recycle();
        }
        // A null argument leaves the field null once the old bitmap is recycled, and none of the
        // image views is updated.
        bitmap1editMagic = null;
        if (bm_bit2 != null) {
            bitmap1editMagic = bm_bit2;
            view_img1editMagic.setImageBitmap(bm_bit2);
            view_img2editMagic.setImageBitmap(bm_bit2);
            view_img3editMagic.setImageBitmap(bm_bit2);
            view_img4editMagic.setImageBitmap(bm_bit2);
            view_img5editMagic.setImageBitmap(bm_bit2);
            view_img6editMagic.setImageBitmap(bm_bit2);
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
                        // One-finger drag: the mask is shifted by the movement since the previous
                        // event, so going from (50,50) to (40,60) posts (-10,10).
                        if (touch_modeeditMagic == 1)
                        {
                            if (v == view_img1editMagic)
                                mask_toucheditMagic.PostTranslate(event.getX() - last_pointeditMagic.x, event.getY() - last_pointeditMagic.y);

                            last_pointeditMagic.set(event.getX(), event.getY());
                            
                        }

                        // Tested after the drag branch, so the first move after a lift only takes
                        // the remaining finger's position as the new anchor and moves nothing.
                        if (touch_modeeditMagic == 2) {
                            touch_modeeditMagic = 1;
                            last_pointeditMagic.set(event.getX(), event.getY());

                        }
                        if (touch_modeeditMagic == 3) {
                            float newDistance = spacing(event);
                            // The scale compares spacings: 10px to 20px apart gives 2.
                            float scale = newDistance / last_spacingeditMagic;
                            if (event.getPointerCount() > 1) {

                                mask_toucheditMagic.Zoom(scale);
                            } else {
                                touch_modeeditMagic = 1;
                            }


                        }
                        break;

                    case MotionEvent.ACTION_UP:


                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touch_modeeditMagic = 2;
                        // This event still counts the lifted finger: it must start no pinch below.
                        return true;
                }


                // Reached from DOWN, MOVE, UP and from ACTION_POINTER_DOWN, which has no case. A
                // one-pointer event throws in spacing and is caught, which keeps the mode set in
                // the switch. A two-pointer event stores the spacing that the next move divides
                // by, then switches to pinch.
                last_spacingeditMagic = spacing(event);
                start_rotationeditMagic = rotation(event);
                touch_modeeditMagic = 3;
                midPoint(mid_pointeditMagic, event);
            } catch (Exception e) {
                // The exception, expected for every one-pointer event, is dropped without logging,
                // and the event still returns true.
                e.getMessage();

            }
            // True is returned even for ACTION_DOWN, so the view goes on receiving the rest of the
            // gesture.
            return true;
        }

    }

    public interface OnfocusChangedListener {
        public void onFocusChange(boolean hasFocus);
    }

}
