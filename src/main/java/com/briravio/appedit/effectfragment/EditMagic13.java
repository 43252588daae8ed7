/*
 * Shows one source bitmap in a fragment and lets the user drag or pinch it, copying each bitmap
 * the mask view reports onto six image views. onCreateView inflates the layout and bindView wires
 * the Scroll_Mask_Touch view and its click and move callbacks. The first image view then gets the
 * source bitmap and the touch listener. That listener turns raw motion events into PostTranslate
 * and Zoom calls on the mask view, and keeps the mode, last point and last spacing fields from one
 * event to the next. When the mask view reports a new bitmap through its move callback,
 * setMirrorImageBitmap swaps it in and recycles the one it held before.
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

public class EditMagic13 extends Fragment {
    /**
     * Mask view that receives drag offsets and zoom factors; bindView gives it the shared source
     * bitmap and both callbacks.
     */
    Scroll_Mask_Touch mask_toucheditMagic;

    /**
     * Baseline finger spacing for zooming. onTouch overwrites it before it ever sets mode
     * 3, so the starting 5 never reaches the division there.
     */
    float last_spacingeditMagic = 5f;
    /**
     * Pointer angle from rotation(), recorded alongside each new zoom baseline.
     */
    float start_rotationeditMagic;

    /**
     * Target of the whole gesture; it first shows the source bitmap and is also the first of the
     * six mirrors.
     */
    public ImageView view_img1editMagic;
    // touch mode: 1 = drag, 2 = pointer lifted, 3 = pinch zoom
    int touch_modeeditMagic = 0;

    /**
     * Pointer position from the previous drag event; each move translates by the difference from
     * it and then overwrites it.
     */
    PointF last_pointeditMagic = new PointF();
    /**
     * Midpoint of the two pointers at the latest zoom baseline, filled in place by midPoint.
     */
    PointF mid_pointeditMagic = new PointF();

    private ImageView view_img2editMagic, view_img3editMagic, view_img4editMagic, view_img5editMagic,
            view_img6editMagic;
    /**
     * Bitmap last passed to setMirrorImageBitmap, kept so the next call can recycle it.
     */
    Bitmap bitmap1editMagic;
    /**
     * Source bitmap read from HomeActivity when the view is created and shown in the first image
     * view.
     */
    Bitmap bitmapeditMagic;


    View vieweditMagic;


    /**
     * Only the first image view gets this listener, so the view check in onTouch always matches
     * here.
     */
    private void applyTouch() {
        view_img1editMagic.setOnTouchListener(new ImageViewOnTouchListener());
    }

    /**
     * Must run after inflation, since every lookup goes through vieweditMagic; both mask callbacks
     * lead back into this fragment.
     */
    private void bindView() {
        view_img1editMagic = (ImageView) vieweditMagic.findViewById(R.id.image_view1editmagic);
        view_img2editMagic = (ImageView) vieweditMagic.findViewById(R.id.image_view2editmagic);
        view_img3editMagic = (ImageView) vieweditMagic.findViewById(R.id.image_view3editmagic);

        view_img4editMagic = (ImageView) vieweditMagic.findViewById(R.id.image_view4editmagic);
        view_img5editMagic = (ImageView) vieweditMagic.findViewById(R.id.image_view5editmagic);
        view_img6editMagic = (ImageView) vieweditMagic.findViewById(R.id.image_view6editmagic);


        mask_toucheditMagic = (Scroll_Mask_Touch) vieweditMagic.findViewById(R.id.touch_maineditmagic);
        mask_toucheditMagic.setImageBitmap(HomeActivity.bm_irigineditMagic);
        // A click on the mask view reports focus the same way any touch on the first image view
        // does.
        mask_toucheditMagic.listner_click = new Scroll_Mask_Touch.OnCustomeClickListener() {
            public void CustomeClick(int position) {
                if (listner_focuseditMagic != null) {
                    listner_focuseditMagic.onFocusChange(true);
                }
            }
        };
        // Each bitmap the mask view emits replaces the picture in all six views.
        mask_toucheditMagic.listner_move = new Scroll_Mask_Touch.OnMoveListener() {
            public void onMove(Bitmap b) {
                setMirrorImageBitmap(b);
            }
        };

        mask_toucheditMagic.setDoubleTapToZoomEnabled(false);
    }


    /**
     * Writes the average of the first two pointers into the given point instead of allocating one;
     * x values of 100 and 300 give 200. It needs two pointers.
     */
    public void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Angle of the line from pointer 1 to pointer 0, in degrees from -180 to 180; pointer 0 at
     * (100,100) and pointer 1 at (0,0) give 45.
     */
    public float rotation(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);

        return (float) Math.toDegrees(radians);
    }

    /**
     * Reads bitmapeditMagic, so onCreateView assigns that field first.
     */
    private void setImages() {
        view_img1editMagic.setImageBitmap(bitmapeditMagic);
    }

    /**
     * Told of focus on every touch and on every mask click; when it is null, nothing is notified.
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
     * Order matters: bindView needs the inflated view, setImages needs the bitmap assigned just
     * before it, and applyTouch needs the bound first image view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        vieweditMagic = inflater.inflate(R.layout.editmagic13, container, false);
        bindView();
        bitmapeditMagic = HomeActivity.bm_irigineditMagic;
        setImages();
        applyTouch();

        return vieweditMagic;
    }


    /**
     * Keeps no state of its own; the mode, point and spacing live in the fragment's fields.
     */
    private class ImageViewOnTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent event) {

            // Focus is reported before the action is examined, so every event notifies the
            // listener, even one that later throws.
            if (listner_focuseditMagic != null) {
                listner_focuseditMagic.onFocusChange(true);
            }
            try {
                int action = event.getAction();
                // Masking drops the pointer index bits, so ACTION_POINTER_UP matches whichever
                // finger is lifted.
                int event_action = action & MotionEvent.ACTION_MASK;
                if (event_action == MotionEvent.ACTION_DOWN) {
                    // One finger starts a drag from its own position; the spacing call below then
                    // throws, so mode stays 1.
                    touch_modeeditMagic = 1;
                    last_pointeditMagic.set(event.getX(), event.getY());
                } else if (event_action == MotionEvent.ACTION_MOVE) {
                    if (touch_modeeditMagic == 1) {
                        if (view == view_img1editMagic) {
                            // Moves the mask view by the finger's travel since the last event;
                            // going from (50,50) to (58,47) posts (8,-3).
                            mask_toucheditMagic.PostTranslate(event.getX() - last_pointeditMagic.x, event.getY() - last_pointeditMagic.y);
                        }
                        last_pointeditMagic.set(event.getX(), event.getY());
                    }
                    // The first move after a lift only resets the drag origin, so the remaining
                    // finger causes no jump.
                    if (touch_modeeditMagic == 2) {
                        touch_modeeditMagic = 1;
                        last_pointeditMagic.set(event.getX(), event.getY());
                    }
                    if (touch_modeeditMagic == 3) {
                        float newDistance = spacing(event);
                        // Ratio of spacings between this event and the previous two-pointer
                        // event. Fingers going from 100 to 110 px apart give 1.1.
                        float scale = (newDistance / last_spacingeditMagic);
                        // The baseline reset after this branch makes the next ratio start from
                        // this event, so zoom is applied step by step.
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
                // Every event with two or more pointers ends here in mode 3 with a fresh baseline,
                // except ACTION_POINTER_UP, which returns above.
                touch_modeeditMagic = 3;

                midPoint(mid_pointeditMagic, event);
            } catch (Exception e) {
                // Errors are printed, and the event still counts as handled.
                System.out.println("error:" + e.getMessage());
            }
            // Returning true for ACTION_DOWN keeps the rest of the gesture coming to this
            // listener.
            return true;
        }

    }

    /**
     * The old bitmap is recycled only when it is a different bitmap that is not yet recycled, so
     * passing the same one twice keeps it usable. A null argument clears the field but leaves the
     * views as they were.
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
            view_img4editMagic.setImageBitmap(bitmap);
            view_img5editMagic.setImageBitmap(bitmap);
            view_img6editMagic.setImageBitmap(bitmap);
        }

    }

    /**
     * Single-flag callback; this class only ever passes true.
     */
    public interface OnfocusChangedListener {
        void onFocusChange(boolean focuse);
    }
}
