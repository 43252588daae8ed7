/*
 * Puts the static source bitmap into a mask view that can be panned and zoomed, and mirrors each
 * bitmap the mask view reports on move into the six image views of the editmagic5 layout.
 * onCreateView inflates the layout and binds the views and mask callbacks. It then sets the source
 * bitmap on the first image view and gives that view the gesture listener. The listener keeps its
 * drag and pinch state in fragment fields and feeds translations and zoom factors to the mask
 * view. Each touch and mask click also reports focus as true to an optional public listener.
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

public class EditMagic5 extends Fragment {

	View vieweditMagic;
	Bitmap bitmapeditMagic;
	/**
	 * The view that receives gestures and first shows the source bitmap; public, while the other
	 * five are private.
	 */
	public ImageView view_img1editMagic;
	private ImageView view_img2editMagic, view_img3editMagic,
			view_img4editMagic,view_img5editMagic,view_img6editMagic;
	Scroll_Mask_Touch touch_scrolleditMagic;
	/**
	 * Shared gesture state: 0 initial, 1 drag, 2 a finger just lifted, 3 pinch.
	 */
	int touch_modeeditMagic = 0;
	/**
	 * Previous event position; each drag step is the difference from it.
	 */
	PointF last_pointeditMagic = new PointF();
	/**
	 * last_spacing is the previous finger distance, used as the divisor of the next zoom;
	 * start_rotation is updated whenever it is.
	 */
	float last_spacingeditMagic = 5f, start_rotationeditMagic;
	/**
	 * Holds the midpoint between the two fingers from the latest two-pointer event.
	 */
	PointF mid_pointeditMagic = new PointF();

	/**
	 * Only view_img1editMagic reacts to touch; the other views only mirror bitmaps.
	 */
	private void applyToucheditMagic() {
		view_img1editMagic.setOnTouchListener(new ImageViewOnTouchListener());

	}

	/**
	 * Six image views are bound, as in EditMagic4.
	 */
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

		touch_scrolleditMagic = (Scroll_Mask_Touch) vieweditMagic
				.findViewById(R.id.touch_maineditmagic);
		// Starts the mask view from the same static bitmap that onCreateView later gives
		// view_img1editMagic.
		touch_scrolleditMagic.setImageBitmap(HomeActivity.bm_irigineditMagic);

		// Clicks on the mask view are reported as focus gained.
		touch_scrolleditMagic.listner_click = new Scroll_Mask_Touch.OnCustomeClickListener() {

					@Override
					public void CustomeClick(int arg0) {
						if(listner_focuseditMagic!=null)
							listner_focuseditMagic.onFocusChange(true);
					}
				};

		// Each mask move supplies a bitmap that replaces the picture in all six views.
		touch_scrolleditMagic.listner_move = new Scroll_Mask_Touch.OnMoveListener() {

					@Override
					public void onMove(Bitmap arg0) {
						setMirrorImageBitmapeditMagic(arg0);
					}
				};

		// Double-tap zoom is off for this mask view, as in EditMagic4 and unlike EditMagic3.
		touch_scrolleditMagic.setDoubleTapToZoomEnabled(false);

	}

	/**
	 * Pointers at (10, 30) and (90, 70) give (50, 50).
	 */
	public void midPoint(PointF pointF, MotionEvent motionEvent) {
		float xe1 = motionEvent.getX(0) + motionEvent.getX(1), xe2 = xe1 / 2;
		float ye1 = motionEvent.getY(0) + motionEvent.getY(1), ye2 = ye1 / 2;
		pointF.set(xe2, ye2);
	}

	/**
	 * atan2 of the pointer 0 minus pointer 1 offsets, in degrees between -180 and 180; an offset
	 * of (-50, 0) gives 180.
	 */
	public float rotation(MotionEvent motionEvent) {
		double delta_x = (motionEvent.getX(0) - motionEvent.getX(1));
		double delta_y = (motionEvent.getY(0) - motionEvent.getY(1));
		double delta_radian = Math.atan2(delta_y, delta_x);
		return (float) Math.toDegrees(delta_radian);
	}

	private void setImageseditMagic() {
		view_img1editMagic.setImageBitmap(bitmapeditMagic);
	}

	// distance between the first two pointers
	public float spacing(MotionEvent motionEvent) {
		float x = 0;
		x = motionEvent.getX(0) - motionEvent.getX(1);
		float y = 0;
		y = motionEvent.getY(0) - motionEvent.getY(1);
		// For example, offsets of 5px and 12px give 13.
		return (float) Math.sqrt(x * x + y * y);

	}

	
	public View onCreateView(LayoutInflater linflater, ViewGroup container,	Bundle saveInstanceState) {
		vieweditMagic = linflater.inflate(R.layout.editmagic5, container, false);
		bindVieweditMagic();
		// Read after the views are bound, since setImageseditMagic uses view_img1editMagic.
		bitmapeditMagic = HomeActivity.bm_irigineditMagic;
		setImageseditMagic();
		applyToucheditMagic();
		return vieweditMagic;
	}
	/**
	 * Optional, assigned from outside; while null, touches and clicks report nothing.
	 */
	public OnfocusChangedListener listner_focuseditMagic;
	public interface OnfocusChangedListener {
		public void onFocusChange(boolean arg0);
	}
	/**
	 * Keeps the latest bitmap it is given and recycles the previous one when a different bitmap
	 * replaces it, then shows the new one in all six views. The same bitmap passed again is not
	 * recycled, and null clears the field without updating the views.
	 */
	public void setMirrorImageBitmapeditMagic(Bitmap bmgmap) {
		if (bitmap_mmeditMagic != bmgmap && bitmap_mmeditMagic != null
				&& !bitmap_mmeditMagic.isRecycled())
			bitmap_mmeditMagic.recycle();
		bitmap_mmeditMagic = null;
		if (bmgmap != null) {
			bitmap_mmeditMagic = bmgmap;
			view_img1editMagic.setImageBitmap(bitmap_mmeditMagic);
			view_img2editMagic.setImageBitmap(bitmap_mmeditMagic);
			view_img3editMagic.setImageBitmap(bitmap_mmeditMagic);
			view_img4editMagic.setImageBitmap(bitmap_mmeditMagic);
			view_img5editMagic.setImageBitmap(bitmap_mmeditMagic);
			view_img6editMagic.setImageBitmap(bitmap_mmeditMagic);
		}
	}
	
	/**
	 * The bitmap currently mirrored, kept so the next call can recycle it.
	 */
	Bitmap bitmap_mmeditMagic;
	
	private class ImageViewOnTouchListener implements View.OnTouchListener {

		/**
		 * Returns true in every case, so view_img1editMagic stays the target for the whole
		 * gesture.
		 */
		public boolean onTouch(View view, MotionEvent motionEvent) {
			if(listner_focuseditMagic!=null)
				listner_focuseditMagic.onFocusChange(true);
			try {

				// Gesture flow: DOWN enters 1. POINTER_DOWN has no case and reaches the code after
				// the switch, which enters 3. MOVE then zooms, and POINTER_UP enters 2. The next
				// MOVE goes back to 1 with a reset last point, so the finger left behind drags
				// without a jump.
				switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					touch_modeeditMagic = 1;
					last_pointeditMagic.set(motionEvent.getX(), motionEvent.getY());
					break;
				case MotionEvent.ACTION_UP:
					break;
				case MotionEvent.ACTION_MOVE:
					if (touch_modeeditMagic == 1) {
						if (view == view_img1editMagic) {

							touch_scrolleditMagic
									.PostTranslate(motionEvent.getX()
											- last_pointeditMagic.x, motionEvent
											.getY() - last_pointeditMagic.y);
						}
						last_pointeditMagic.set(motionEvent.getX(),
								motionEvent.getY());
					}
					// Tested after state 1, so the move that ends a pinch only reseeds the last
					// point.
					if (touch_modeeditMagic == 2) {
						touch_modeeditMagic = 1;

						last_pointeditMagic.set(motionEvent.getX(),
								motionEvent.getY());
					}
					if (touch_modeeditMagic == 3) {
						float scale = 0;
						// Zoom factor is the ratio of spacings, this event over the
						// previous one. For example, 120px then 150px apart gives 1.25. The initial
						// 5f never becomes the divisor, because state 3 is only set after this field
						// is refreshed.
						scale = spacing(motionEvent) / last_spacingeditMagic;

						if (motionEvent.getPointerCount() > 1) {

							touch_scrolleditMagic.Zoom(scale);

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
				// Every two-pointer DOWN, UP or MOVE ends here too, so each zoom is followed by a
				// new divisor and the scale is measured per event.
				touch_modeeditMagic = 3;

				midPoint(mid_pointeditMagic, motionEvent);

			} catch (Exception loException) {
				// The message is dropped; the catch ends one-pointer events after the switch and
				// keeps the state the switch set.
				loException.getMessage();
			}
			// Consuming the event keeps later moves coming to this listener.
			return true;
		}
	}

}
