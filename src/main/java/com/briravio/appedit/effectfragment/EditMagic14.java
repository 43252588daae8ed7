/*
 * Displays a shared source bitmap in a fragment and mirrors each bitmap the mask view produces
 * onto three image views. onCreateView inflates layout editmagic14 and binds the views, and
 * bindView hooks the mask view's click and move callbacks back into this class. The first image
 * view then gets the source bitmap and the touch listener. Through the mode, last point and
 * spacing fields, the listener drags the mask view with one finger and zooms it with two. Move
 * callbacks deliver new bitmaps to setMirrorImageBitmap, which recycles the one it replaces.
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

public class EditMagic14 extends Fragment {
    /**
     * Receives PostTranslate and Zoom calls from the touch listener and emits new bitmaps through
     * its move callback.
     */
    Scroll_Mask_Touch mask_toucheditMagic;

    /**
     * Baseline finger spacing. It is always replaced by a measured value before mode 3 is
     * set, so the starting 5 never divides here.
     */
    float last_spacingeditMagic = 5f;
    /**
     * Pointer angle from rotation(), written each time a new zoom baseline is taken.
     */
    float start_rotationeditMagic;

    /**
     * The only view carrying the touch listener; it also shows the first mirrored copy.
     */
    public ImageView view_img1editMagic;
    // touch mode: 1 = drag, 2 = pointer lifted, 3 = pinch zoom
    int touch_modeeditMagic = 0;

    /**
     * Last drag position; each move event translates by the offset from it and then replaces it.
     */
    PointF last_pointeditMagic = new PointF();
    /**
     * Pointer midpoint at the latest zoom baseline, updated in place.
     */
    PointF mid_pointeditMagic = new PointF();

    private ImageView view_img2editMagic, view_img3editMagic;
    /**
     * Bitmap currently held for the mirrors, recycled when a different one arrives.
     */
    Bitmap bitmap1editMagic;
    /**
     * Source bitmap taken from HomeActivity in onCreateView.
     */
    Bitmap bitmapeditMagic;


    View vieweditMagic;


    /**
     * The listener goes on the first image view only, so its view comparison always holds here.
     */
    private void applyTouch() {
        view_img1editMagic.setOnTouchListener(new ImageViewOnTouchListener());
    }

    /**
     * Needs the inflated view; it also gives the mask view the same static bitmap the first image
     * view gets later.
     */
    private void bindView() {
        view_img1editMagic = (ImageView) vieweditMagic.findViewById(R.id.image_view1editmagic);
        view_img2editMagic = (ImageView) vieweditMagic.findViewById(R.id.image_view2editmagic);
        view_img3editMagic = (ImageView) vieweditMagic.findViewById(R.id.image_view3editmagic);


        mask_toucheditMagic = (Scroll_Mask_Touch) vieweditMagic.findViewById(R.id.touch_maineditmagic);
        mask_toucheditMagic.setImageBitmap(HomeActivity.bm_irigineditMagic);
        // Mask clicks report focus just as touches do.
        mask_toucheditMagic.listner_click = new Scroll_Mask_Touch.OnCustomeClickListener() {
            public void CustomeClick(int position) {
                if (listner_focuseditMagic != null) {
                    listner_focuseditMagic.onFocusChange(true);
                }
            }
        };
        // Each bitmap from the mask view is pushed to all three image views.
        mask_toucheditMagic.listner_move = new Scroll_Mask_Touch.OnMoveListener() {
            public void onMove(Bitmap b) {
                setMirrorImageBitmap(b);
            }
        };

        mask_toucheditMagic.setDoubleTapToZoomEnabled(false);
    }


    /**
     * Average of the first two pointers written into point; (0,0) and (200,100) give (100,50). It
     * needs two pointers.
     */
    public void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Direction from pointer 1 to pointer 0 in degrees, from -180 to 180; a difference of (0,100)
     * gives 90.
     */
    public float rotation(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);

        return (float) Math.toDegrees(radians);
    }

    private void setImages() {
        view_img1editMagic.setImageBitmap(bitmapeditMagic);
    }

    /**
     * Notified with true on each touch and each mask click; null skips it.
     */
    public OnfocusChangedListener listner_focuseditMagic;

    // distance between the first two pointers
    public float spacing(MotionEvent event) {
        // offsets of 30 and 40 give 50
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Steps run in this order because each one reads what the one before it set: the view, then
     * the bitmap, then the bound image view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        vieweditMagic = inflater.inflate(R.layout.editmagic14, container, false);
        bindView();
        bitmapeditMagic = HomeActivity.bm_irigineditMagic;
        setImages();
        applyTouch();

        return vieweditMagic;
    }


    private class ImageViewOnTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent event) {

            // Reported for every event before any action check.
            if (listner_focuseditMagic != null) {
                listner_focuseditMagic.onFocusChange(true);
            }
            try {
                int action = event.getAction();
                // Drops the pointer index bits so ACTION_POINTER_UP matches for any finger.
                int event_action = action & MotionEvent.ACTION_MASK;
                if (event_action == MotionEvent.ACTION_DOWN) {
                    // A single finger enters drag mode at its own position; the spacing call below
                    // throws and leaves mode 1.
                    touch_modeeditMagic = 1;
                    last_pointeditMagic.set(event.getX(), event.getY());
                } else if (event_action == MotionEvent.ACTION_MOVE) {
                    if (touch_modeeditMagic == 1) {
                        if (view == view_img1editMagic) {
                            // Translates by the finger's travel since the last event; (20,20) to
                            // (25,30) posts (5,10).
                            mask_toucheditMagic.PostTranslate(event.getX() - last_pointeditMagic.x, event.getY() - last_pointeditMagic.y);
                        }
                        last_pointeditMagic.set(event.getX(), event.getY());
                    }
                    // After a lift, the first move only moves the drag origin, so the image does
                    // not jump to the remaining finger.
                    if (touch_modeeditMagic == 2) {
                        touch_modeeditMagic = 1;
                        last_pointeditMagic.set(event.getX(), event.getY());
                    }
                    if (touch_modeeditMagic == 3) {
                        float newDistance = spacing(event);
                        // Spacing ratio against the previous two-pointer event: 100 px to 110 px
                        // apart gives 1.1.
                        float scale = (newDistance / last_spacingeditMagic);
                        // The next event divides by the spacing that is reset after this branch,
                        // so each zoom is relative to the previous event.
                        if (event.getPointerCount() > 1)
                            mask_toucheditMagic.Zoom(scale);
                        else
                            touch_modeeditMagic = 1;
                    }
                } else if (event_action == MotionEvent.ACTION_POINTER_UP) {
                    touch_modeeditMagic = 2;
                    // This event still counts the lifted finger: it must start no pinch below.
                    return true;
                }
                // throws with a single pointer, which skips the zoom setup below
                last_spacingeditMagic = spacing(event);
                start_rotationeditMagic = rotation(event);
                // Reached by every event with at least two pointers but ACTION_POINTER_UP, so it
                // resets the baseline each time.
                touch_modeeditMagic = 3;

                midPoint(mid_pointeditMagic, event);
            } catch (Exception e) {
                // Errors only print; the event is still reported as handled.
                System.out.println("error:" + e.getMessage());
            }
            // True on ACTION_DOWN keeps later events of the gesture coming here.
            return true;
        }

    }

    /**
     * Recycles the old bitmap only if it is another live bitmap, so passing the same one again
     * leaves it intact. Null clears the field without touching the views.
     */
    public void setMirrorImageBitmap(Bitmap bitmap) {

        if (bitmap1editMagic != bitmap && bitmap1editMagic != null && !bitmap1editMagic.isRecycled()) {
            bitmap1editMagic.recycle();
        }
        bitmap1editMagic = null;
        if (bitmap != null) {
            bitmap1editMagic = bitmap;
            view_img1editMagic.setImageBitmap(bitmap);
            view_img2editMagic.setImageBitmap(bitmap);
            view_img3editMagic.setImageBitmap(bitmap);

        }

    }

    /**
     * Carries one flag; every call in this class passes true.
     */
    public interface OnfocusChangedListener {
        void onFocusChange(boolean focuse);
    }
}
