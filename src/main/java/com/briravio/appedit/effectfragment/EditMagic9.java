/*
 * Shows a source bitmap in a mask view and mirrors what that view renders into two image views,
 * while touches on the first image view pan and pinch-zoom the mask view. onCreateView binds the
 * views, puts the shared source bitmap from HomeActivity into the mask view and the first image
 * view, then attaches the touch listener. Each mask draw passes a newly rendered bitmap to
 * setMirrorImageBitmapeditMagic, which recycles the previous one and shows the new one in both
 * image views. Mask clicks and every touch on the first image view report focus to
 * listner_focuseditMagic.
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

public class EditMagic9 extends Fragment {

    public OnfocusChangedListener listner_focuseditMagic;
    /**
     * Last bitmap received from the mask view; it is recycled here when a different one arrives.
     */
    Bitmap bitmap1editMagic;
    View vieweditMagic;
    /**
     * Gesture state: 1 one-finger drag, 2 just after a finger lifted, 3 two-finger pinch; 0 only
     * before the first touch.
     */
    int touch_modeeditMagic = 0;
    Bitmap bitmap_editMagic;
    /**
     * Finger spacing from the previous two-pointer event; the next zoom step divides by
     * it.
     */
    float last_spacingeditMagic = 5;
    Scroll_Mask_Touch mask_toucheditMagic;
    PointF last_pointeditMagic = new PointF();
    public ImageView view_img1editMagic;
    PointF mid_pointeditMagic = new PointF();
    float start_rotationeditMagic;
    private ImageView view_img2editMagic;

    private void applyToucheditMagic() {
        // Must run after bindVieweditMagic has found the view; the gestures on it steer the mask
        // view through PostTranslate and Zoom.
        view_img1editMagic.setOnTouchListener(new ImageViewOnTouchListener());
    }

    private void bindVieweditMagic() {

        view_img1editMagic = (ImageView) vieweditMagic.findViewById(R.id.image_view1editmagic);
        view_img2editMagic = (ImageView) vieweditMagic.findViewById(R.id.image_view2editmagic);
        mask_toucheditMagic = (Scroll_Mask_Touch) vieweditMagic.findViewById(R.id.touch_maineditmagic);
        mask_toucheditMagic.setImageBitmap(HomeActivity.bm_irigineditMagic);
        mask_toucheditMagic.listner_click = new Scroll_Mask_Touch.OnCustomeClickListener() {

                    @Override
                    public void CustomeClick(int index) {
                        if (listner_focuseditMagic != null) {
                            listner_focuseditMagic.onFocusChange(true);
                        }
                    }
                };
        // The mask view calls this on every draw, so each pan or zoom refreshes both image views.
        mask_toucheditMagic.listner_move = new Scroll_Mask_Touch.OnMoveListener() {

            @Override
            public void onMove(Bitmap bmp) {
                setMirrorImageBitmapeditMagic(bmp);
            }
        };

        mask_toucheditMagic.setDoubleTapToZoomEnabled(false);
    }

    public void midPoint(PointF point2, MotionEvent event) {
        // Pointers at (0,0) and (100,50) give (50,25).
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point2.set(x / 2, y / 2);
    }

    public float rotation(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        // Angle of the vector from the second pointer to the first: pointer 0 at (10,0) and
        // pointer 1 at (0,0) give 0 degrees, swapped they give 180.
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    private void setImageseditMagic() {
        view_img1editMagic.setImageBitmap(bitmap_editMagic);
    }

    /**
     * Distance between the first two pointers
     */
    public float spacing(MotionEvent event) {
        // A 30 px horizontal and 40 px vertical gap gives 50.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        vieweditMagic = inflater.inflate(R.layout.editmagic9, container, false);
        bindVieweditMagic();
        // Shown by setImageseditMagic until the mask view sends its first rendered bitmap.
        bitmap_editMagic = HomeActivity.bm_irigineditMagic;
        setImageseditMagic();
        applyToucheditMagic();
        return vieweditMagic;
    }

    public void setMirrorImageBitmapeditMagic(final Bitmap bitmap1) {
        // Recycling skips the same object, so receiving one bitmap twice does not recycle the one
        // on screen.
        if (bitmap1editMagic != bitmap1 && (bitmap1editMagic != null && !bitmap1editMagic.isRecycled())) {
            bitmap1editMagic.recycle();
        }
        bitmap1editMagic = null;
        if (bitmap1 != null) {
            bitmap1editMagic = bitmap1;
            view_img1editMagic.setImageBitmap(bitmap1);
            view_img2editMagic.setImageBitmap(bitmap1);
        }
    }

    public interface OnfocusChangedListener {
        void onFocusChange(boolean hasFocus);
    }

    private class ImageViewOnTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Reported before the action is checked, so moves fire it as well.
            if (listner_focuseditMagic != null) {
                listner_focuseditMagic.onFocusChange(true);
            }
            try {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:
                        touch_modeeditMagic = 1;
                        last_pointeditMagic.set(event.getX(), event.getY());

                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        touch_modeeditMagic = 2;
                        // This event still counts the lifted finger: it must start no pinch below.
                        return true;

                    case MotionEvent.ACTION_MOVE:
                        // Drag: a finger moving from (100,100) to (110,95) pans the mask view by
                        // (10,-5).
                        if (touch_modeeditMagic == 1) {
                            if (v == view_img1editMagic) {
                                mask_toucheditMagic.PostTranslate(
                                        event.getX() - last_pointeditMagic.x, event.getY() - last_pointeditMagic.y
                                );
                            }
                            last_pointeditMagic.set(event.getX(), event.getY());
                        }
                        // The remaining finger is elsewhere than the stored point, so its position
                        // is only recorded here and panning resumes on the next move without a
                        // jump.
                        if (touch_modeeditMagic == 2) {
                            touch_modeeditMagic = 1;
                            last_pointeditMagic.set(event.getX(), event.getY());
                        }
                        if (touch_modeeditMagic == 3) {
                            // the factor is the distance ratio: fingers going from 100 to 110 px
                            // apart give 1.1.
                            float scale = spacing(event) / last_spacingeditMagic;

                            if (event.getPointerCount() > 1) {
                                mask_toucheditMagic.Zoom(scale);
                            } else {
                                touch_modeeditMagic = 1;
                            }
                        }

                        break;
                }
                // Runs after every action except ACTION_POINTER_UP. With one finger down, reading
                // pointer index 1 throws and the catch skips the rest, so mode 3 and a new base
                // spacing are set only while two or more fingers touch, such as on the second
                // finger's ACTION_POINTER_DOWN.
                last_spacingeditMagic = spacing(event);
                start_rotationeditMagic = rotation(event);
                touch_modeeditMagic = 3;
                midPoint(mid_pointeditMagic, event);
            } catch (Exception e) {
                e.getMessage();
            }
            // Returning true keeps the gesture's later events coming to this listener.
            return true;
        }
    }
}
