/*
 * Shows one source bitmap in a mask view that can be dragged and zoomed, and copies each bitmap
 * the mask view reports on move into the five image views of the editmagic3 layout. onCreateView
 * inflates the layout and lets bindVieweditMagic wire the views and mask callbacks. It then puts
 * the source bitmap in the first image view and attaches the gesture listener to it. That listener
 * keeps its drag and pinch state in the fragment's fields and turns finger movement into
 * translations and zoom factors for the mask view. Touches and mask clicks both report focus
 * through an optional public listener.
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

public class EditMagic3 extends Fragment {

	View vieweditMagic;
	Bitmap dta_bmeditMagic;
	private ImageView view_imag1editMagic, view_img2editMagic, view_img3editMagic,
			view_imag4editMagic,view_img5editMagic;
	Scroll_Mask_Touch mask_touch_vieweditMagic;
	/**
	 * Gesture state shared by all touch events: 0 before any touch, 1 one-finger drag, 2 a finger
	 * was just lifted, 3 two-finger pinch.
	 */
	int touch_modeeditMagic = 0;
	/**
	 * Position of the previous event, so each move translates by the change since the last event
	 * rather than since the touch began.
	 */
	PointF last_pointeditMagic = new PointF();
	/**
	 * last_spacing is the finger distance of the previous two-pointer event and divides the next
	 * one; start_rotation gets the finger angle each time that distance is refreshed.
	 */
	float last_spacingeditMagic = 5f, start_rotationeditMagic;
	/**
	 * Receives the midpoint between the two fingers whenever a pinch is started or continued.
	 */
	PointF mid_pointeditMagic = new PointF();

	public EditMagic3() {
	}

	/**
	 * Only the first image view gets the gesture listener; the other four only display bitmaps.
	 */
	private void applyToucheditMagic() {
		view_imag1editMagic.setOnTouchListener(new ImageViewOnTouchListener());

	}

	/**
	 * Needs vieweditMagic already inflated, because every lookup goes through it.
	 */
	private void bindVieweditMagic() {
		view_imag1editMagic = (ImageView) vieweditMagic
				.findViewById(R.id.image_view1editmagic);

		view_img2editMagic = (ImageView) vieweditMagic
				.findViewById(R.id.image_view2editmagic);
		view_img3editMagic = (ImageView) vieweditMagic
				.findViewById(R.id.image_view3editmagic);
		view_imag4editMagic = (ImageView) vieweditMagic
				.findViewById(R.id.image_view4editmagic);
		view_img5editMagic = (ImageView) vieweditMagic
				.findViewById(R.id.image_view5editmagic);

		mask_touch_vieweditMagic = (Scroll_Mask_Touch) vieweditMagic
				.findViewById(R.id.touch_maineditmagic);
		// The mask view starts from the same static source bitmap that onCreateView then puts in
		// the first image view.
		mask_touch_vieweditMagic.setImageBitmap(HomeActivity.bm_irigineditMagic);

		// A click on the mask view counts as the user focusing this fragment.
		mask_touch_vieweditMagic.listner_click = new Scroll_Mask_Touch.OnCustomeClickListener() {

					@Override
					public void CustomeClick(int arg0) {
						if(listner_focuseditMagic!=null)
							listner_focuseditMagic.onFocusChange(true);
					}
				};

		// Each move of the mask view hands over a bitmap that replaces the picture in all five
		// image views.
		mask_touch_vieweditMagic.listner_move = new Scroll_Mask_Touch.OnMoveListener() {

					@Override
					public void onMove(Bitmap arg0) {
						setMirrorImageBitmapeditMagic(arg0);
					}
				};

		// Double-tap zoom is enabled here, while EditMagic4 and EditMagic5 turn it off.
		mask_touch_vieweditMagic.setDoubleTapToZoomEnabled(true);

	}

	/**
	 * Averages the first two pointers, so (100, 100) and (0, 0) give (50, 50).
	 */
	private void midPoint(PointF pointF, MotionEvent motionEvent) {
		float xe1=motionEvent.getX(0)+motionEvent.getX(1),xe2 = xe1 /2;
		float ye1=motionEvent.getY(0)+motionEvent.getY(1),ye2 = ye1 /2;
		pointF.set(xe2,ye2);
	}

	/**
	 * Angle of the line from pointer 1 to pointer 0 in degrees, from atan2 and so between -180 and
	 * 180; pointer 0 at (100, 100) and pointer 1 at (0, 0) give 45.
	 */
	private float rotation(MotionEvent motionEvent) {
		double delta_x = (motionEvent.getX(0) - motionEvent.getX(1));
		double delta_y = (motionEvent.getY(0) - motionEvent.getY(1));
		double delta_radian = Math.atan2(delta_y, delta_x);
		return (float) Math.toDegrees(delta_radian);
	}

	private void setImages() {
		view_imag1editMagic.setImageBitmap(dta_bmeditMagic);
	}

	// distance between the first two pointers
	private float spacing(MotionEvent motionEvent) {
		float x = 0;
		x = motionEvent.getX(0) - motionEvent.getX(1);
		float y = 0;
		y = motionEvent.getY(0) - motionEvent.getY(1);
		// For example, pointers 30px apart horizontally and 40px vertically give 50.
		return (float) Math.sqrt(x * x + y * y);

	}
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)    
	{
		vieweditMagic = inflater.inflate(R.layout.editmagic3, container, false);
		bindVieweditMagic();
		// Set after bindVieweditMagic, because setImages needs the first image view already bound.
		dta_bmeditMagic = HomeActivity.bm_irigineditMagic;
		setImages();
		applyToucheditMagic();
		return vieweditMagic;
	}
	
	/**
	 * Owns the last bitmap it was given: a different incoming bitmap makes it recycle the previous
	 * one before showing the new one in all five views. Passing the same bitmap again skips
	 * recycling, and passing null clears the field without touching the views.
	 */
	public void setMirrorImageBitmapeditMagic(Bitmap bmgmap) {
		if (image_bmeditMagic != bmgmap && image_bmeditMagic != null
				&& !image_bmeditMagic.isRecycled())
			image_bmeditMagic.recycle();
		image_bmeditMagic = null;
		if (bmgmap != null) {
			image_bmeditMagic = bmgmap;
			view_imag1editMagic.setImageBitmap(image_bmeditMagic);
			view_img2editMagic.setImageBitmap(image_bmeditMagic);
			view_img3editMagic.setImageBitmap(image_bmeditMagic);
			view_imag4editMagic.setImageBitmap(image_bmeditMagic);
			view_img5editMagic.setImageBitmap(image_bmeditMagic);
		}
	}
	
	private class ImageViewOnTouchListener implements View.OnTouchListener {

		public ImageViewOnTouchListener() {
		}

		/**
		 * Returns true on every path, so the first image view consumes every event, including ones
		 * cut short by an exception.
		 */
		public boolean onTouch(View view, MotionEvent motionEvent) {
			if(listner_focuseditMagic!=null)
				listner_focuseditMagic.onFocusChange(true);
			try {
				// A typical pinch goes like this: DOWN sets 1. POINTER_DOWN matches no case, so
				// the code after the switch sets 3. MOVE zooms, and POINTER_UP sets 2. The next
				// MOVE sets 1 and resets the last point, so the remaining finger drags without a
				// jump.
				switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					touch_modeeditMagic = 1;
					last_pointeditMagic.set(motionEvent.getX(), motionEvent.getY());
					break;
				case MotionEvent.ACTION_UP:
					break;
				case MotionEvent.ACTION_MOVE:
					if (touch_modeeditMagic == 1) {
						if (view == view_imag1editMagic) {
							mask_touch_vieweditMagic
									.PostTranslate(motionEvent.getX()
											- last_pointeditMagic.x, motionEvent
											.getY() - last_pointeditMagic.y);
						}
						last_pointeditMagic.set(motionEvent.getX(),
								motionEvent.getY());
					}
					// Tested after state 1, so the move that turns 2 into 1 only resets the last
					// point, and dragging resumes on the following move.
					if (touch_modeeditMagic == 2) {
						touch_modeeditMagic = 1;
						last_pointeditMagic.set(motionEvent.getX(),
								motionEvent.getY());
					}
					if (touch_modeeditMagic == 3) {
						// Scale factor is the ratio of spacings between this event and the
						// previous one. For example, 100px apart then 110px gives 1.1. The initial 5f
						// is never the divisor, because state 3 is only set after this field is
						// refreshed.
						float scale = spacing(motionEvent) / last_spacingeditMagic;
						if (motionEvent.getPointerCount() > 1) {
							mask_touch_vieweditMagic
									.Zoom(scale);

						} else {
							touch_modeeditMagic = 1;
						}
					}

					break;
				case MotionEvent.ACTION_POINTER_UP:
					touch_modeeditMagic = 2;
					// This event still counts the lifted finger: it must start no pinch below.
					return true;
				}

				// with a single pointer these calls throw and the rest is skipped
				last_spacingeditMagic = spacing(motionEvent);

				start_rotationeditMagic = rotation(motionEvent);
				// Reached on POINTER_DOWN and on each two-pointer DOWN, UP or MOVE, so during a
				// pinch each move zooms and then resets the divisor, making every zoom step
				// relative to the event before it.
				touch_modeeditMagic = 3;
				midPoint(mid_pointeditMagic, motionEvent);

			} catch (Exception localException) {
				// The message is discarded; catching here is what ends one-pointer events early,
				// while state set in the switch stays.
				localException.getMessage();
			}
			return true;
		}
	}
	/**
	 * The bitmap last shown by setMirrorImageBitmapeditMagic, kept so it can be recycled once
	 * replaced.
	 */
	Bitmap image_bmeditMagic;
	/**
	 * Assigned from outside; while null, focus is not reported.
	 */
	public OnfocusChangedListener listner_focuseditMagic;
	/**
	 * Called on touches and mask clicks, always with true.
	 */
	public interface OnfocusChangedListener {

		public void onFocusChange(boolean arg0);
	}
}
