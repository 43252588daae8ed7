/*
 * Puts a shared source bitmap in a fragment, lets one finger drag and two fingers pinch the mask
 * view, and copies each bitmap the mask view emits onto five image views. onCreateView inflates
 * layout editmagic2 and binds every view, and the mask view's click and move callbacks are routed
 * back here. The touch listener on the first image view keeps its mode, last point and spacing in
 * fields, so one event can build on the one before it. New bitmaps arrive through the move
 * callback and setMirrorImageBitmap, which recycles the bitmap they replace.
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

public class EditMagic2 extends Fragment {
    /**
     * Target of the drag offsets and zoom factors; it also starts from the shared source bitmap.
     */
    Scroll_Mask_Touch scroll_mask_imageeditMagic;

    /**
     * Spacing of the previous two-pointer event, used as the zoom divisor. It is set
     * before mode 3 ever is, so the starting 5 never divides here.
     */
    float last_spacingeditMagic = 5f;
    /**
     * Angle from rotation(), taken with each new zoom baseline.
     */
    float start_rotationeditMagic;

    /**
     * Holds the touch listener and shows the source bitmap, then the first mirrored copy.
     */
    private ImageView view_img1_editMagic;
    // touch mode: 1 = drag, 2 = pointer lifted, 3 = pinch zoom
    int touch_modeeditMagic = 0;

    /**
     * Previous drag position; each move translates by the offset from it and then overwrites it.
     */
    PointF last_pointeditMagic = new PointF();
    /**
     * Midpoint of the two pointers at the latest baseline, filled in place.
     */
    PointF mid_pointeditMagic = new PointF();

    private ImageView view_img2_editMagic, view_img3_editMagic, view_img4_editMagic, view_img5_editMagic;
    /**
     * Mirrored bitmap currently held, so the next one can recycle it.
     */
    Bitmap beditMagic_pas;
    /**
     * Source bitmap from HomeActivity, shown in the first image view.
     */
    Bitmap dta_beditMagic;

    /**
     * Receives true on every touch and every mask click; null means no notification.
     */
    public OnfocusChangedListener lister_focus_editMagic;

    View vieweditMagic;


    /**
     * Only the first image view is wired, so the view test in onTouch always passes here.
     */
    private void applyToucheditMagic() {
        view_img1_editMagic.setOnTouchListener(new ImageViewOnTouchListener());
    }

    /**
     * Must follow inflation, because every lookup goes through vieweditMagic.
     */
    private void bindView() {
        view_img1_editMagic = (ImageView) vieweditMagic.findViewById(R.id.image_view1editmagic);
        view_img2_editMagic = (ImageView) vieweditMagic.findViewById(R.id.image_view2editmagic);
        view_img3_editMagic = (ImageView) vieweditMagic.findViewById(R.id.image_view3editmagic);
        view_img4_editMagic = (ImageView) vieweditMagic.findViewById(R.id.image_view4editmagic);
        view_img5_editMagic = (ImageView) vieweditMagic.findViewById(R.id.image_view5editmagic);


        scroll_mask_imageeditMagic = (Scroll_Mask_Touch) vieweditMagic.findViewById(R.id.touch_maineditmagic);
        scroll_mask_imageeditMagic.setImageBitmap(HomeActivity.bm_irigineditMagic);
        // Clicking the mask view reports focus the same way touching it does.
        scroll_mask_imageeditMagic.listner_click = new Scroll_Mask_Touch.OnCustomeClickListener() {
            public void CustomeClick(int position) {
                if (lister_focus_editMagic != null) {
                    lister_focus_editMagic.onFocusChange(true);
                }
            }
        };
        // Each bitmap emitted by the mask view lands in all five image views.
        scroll_mask_imageeditMagic.listner_move = new Scroll_Mask_Touch.OnMoveListener() {
            public void onMove(Bitmap b) {
                setMirrorImageBitmap(b);
            }
        };

        scroll_mask_imageeditMagic.setDoubleTapToZoomEnabled(false);
    }


    /**
     * Fills point with the average of the first two pointers; (40,80) and (60,120) give (50,100).
     * It needs two pointers.
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Degrees from -180 to 180 of the line from pointer 1 to pointer 0; a difference of (-100,0)
     * gives 180.
     */
    private float rotation(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);

        return (float) Math.toDegrees(radians);
    }

    /**
     * Depends on dta_beditMagic, which onCreateView sets just before calling this.
     */
    private void setImageseditMagic() {
        view_img1_editMagic.setImageBitmap(dta_beditMagic);
    }

    // distance between the first two pointers
    private float spacing(MotionEvent event) {
        // offsets of 30 and 40 give 50
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Each step uses what the one before it set: the inflated view, the source bitmap, then the
     * bound first image view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        vieweditMagic = inflater.inflate(R.layout.editmagic2, container, false);
        bindView();
        dta_beditMagic = HomeActivity.bm_irigineditMagic;
        setImageseditMagic();
        applyToucheditMagic();

        return vieweditMagic;
    }


    private class ImageViewOnTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent event) {

            // Sent before the action is read, so even events that throw report focus.
            if (lister_focus_editMagic != null) {
                lister_focus_editMagic.onFocusChange(true);
            }
            try {
                int action = event.getAction();
                // Masking strips the pointer index so a lift of any finger reads as
                // ACTION_POINTER_UP.
                int masked_action = action & MotionEvent.ACTION_MASK;
                if (masked_action == MotionEvent.ACTION_DOWN) {
                    // One finger begins a drag at its own position; the spacing call below throws,
                    // so mode stays 1.
                    touch_modeeditMagic = 1;
                    last_pointeditMagic.set(event.getX(), event.getY());
                } else if (masked_action == MotionEvent.ACTION_MOVE) {

                    if (touch_modeeditMagic == 1) {
                        if (view == view_img1_editMagic) {
                            // Shifts by the finger's travel since the last event; (10,10) to
                            // (4,22) posts (-6,12).
                            scroll_mask_imageeditMagic.PostTranslate(event.getX() - last_pointeditMagic.x, event.getY() - last_pointeditMagic.y);
                        }
                        last_pointeditMagic.set(event.getX(), event.getY());
                    }
                    // The first move after a lift only resets the origin, avoiding a jump to the
                    // remaining finger.
                    if (touch_modeeditMagic == 2) {
                        touch_modeeditMagic = 1;
                        last_pointeditMagic.set(event.getX(), event.getY());
                    }

                    if (touch_modeeditMagic == 3) {
                        float newDistance = spacing(event);
                        // Ratio of spacings: fingers going from 100 to 110 px apart give 1.1.
                        float scale = (newDistance / last_spacingeditMagic);
                        // The divisor always comes from the previous two-pointer event, so the
                        // zoom is applied step by step.
                        if (event.getPointerCount() > 1)
                            scroll_mask_imageeditMagic.Zoom(scale);
                        else
                            touch_modeeditMagic = 1;
                        // Saves this spacing as the next divisor; the reset below then writes the
                        // same value again.
                        last_spacingeditMagic = newDistance;
                    }

                } else if (masked_action == MotionEvent.ACTION_POINTER_UP) {
                    touch_modeeditMagic = 2;
                    // This event still counts the lifted finger: it must start no pinch below.
                    return true;
                }
                // throws with a single pointer, which skips the zoom setup below
                last_spacingeditMagic = spacing(event);
                start_rotationeditMagic = rotation(event);
                // Any event with two or more pointers but ACTION_POINTER_UP leaves mode 3 and a
                // fresh baseline.
                touch_modeeditMagic = 3;

                midPoint(mid_pointeditMagic, event);
            } catch (Exception e) {
                // The stack trace is printed and the event is still treated as handled.
                e.printStackTrace();
            }
            // Returning true on ACTION_DOWN makes the rest of the gesture arrive here.
            return true;
        }

    }

    /**
     * The previous bitmap is recycled only if it is a different bitmap that is not recycled yet,
     * so passing the same one twice keeps it. A null argument clears the field and leaves the
     * views as they were.
     */
    public void setMirrorImageBitmap(Bitmap b) {

        if(beditMagic_pas != b && beditMagic_pas != null && !beditMagic_pas.isRecycled())
        {
            beditMagic_pas.recycle();
        }

        beditMagic_pas  = null;
        if(b != null)
        {
            beditMagic_pas = b;
            view_img1_editMagic.setImageBitmap(b);
            view_img2_editMagic.setImageBitmap(b);

            view_img3_editMagic.setImageBitmap(b);
            view_img4_editMagic.setImageBitmap(b);
            view_img5_editMagic.setImageBitmap(b);

        }

    }



    /**
     * One-flag callback; this class calls it only with true.
     */
    public interface OnfocusChangedListener {
        void onFocusChange(boolean b);
    }
}
