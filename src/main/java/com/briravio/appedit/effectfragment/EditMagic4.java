/*
 * Displays the static source bitmap in a mask view that can be dragged and pinched, and copies
 * each bitmap the mask view reports on move into the six image views of the editmagic4 layout.
 * onCreateView inflates the layout and binds the views and mask callbacks. It then shows the
 * source bitmap in the first image view and attaches the gesture listener to it. That listener
 * keeps its drag and pinch state in fragment fields and forwards translations and zoom factors to
 * the mask view. Focus is reported as true through an optional public listener on every touch and
 * every mask click.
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

public class EditMagic4 extends Fragment {

	View vieweditMagic;
	Bitmap bm_mapeditMagic;
	private ImageView view_imag2editMagic, view_img3editMagic, view_img4editMagic,
			view_img5editMagic,view_img6editMagic;
	Scroll_Mask_Touch mask_scrolleditMagic;
	/**
	 * Gesture state: 0 untouched, 1 dragging with one finger, 2 right after a finger lifts, 3
	 * pinching with two.
	 */
	int touch_modeeditMagic = 0;
	/**
	 * Last finger position, so a drag translates by the change between consecutive events.
	 */
	PointF last_pointeditMagic = new PointF();
	/**
	 * last_spacing is the previous two-finger distance and the divisor for the next zoom step;
	 * start_rotation is rewritten alongside it.
	 */
	float last_spacingeditMagic = 5f, start_rotationeditMagic;
	/**
	 * Midpoint of the two fingers, refreshed on each two-pointer event.
	 */
	PointF mid_pointeditMagic = new PointF();
	/**
	 * The only view that receives gestures; it is public, unlike the other five.
	 */
	public ImageView view_mg1editMagic;

	/**
	 * Attach after bindVieweditMagic, since view_mg1editMagic is null before it.
	 */
	private void applyToucheditMagic() {
		view_mg1editMagic.setOnTouchListener(new ImageViewOnTouchListener());

	}

	/**
	 * Six image views are looked up here, one more than in EditMagic3.
	 */
	private void bindVieweditMagic() {
		view_mg1editMagic = (ImageView) vieweditMagic
				.findViewById(R.id.image_view1editmagic);
		view_imag2editMagic = (ImageView) vieweditMagic
				.findViewById(R.id.image_view2editmagic);
		view_img3editMagic = (ImageView) vieweditMagic
				.findViewById(R.id.image_view3editmagic);
		view_img4editMagic = (ImageView) vieweditMagic
				.findViewById(R.id.image_view4editmagic);
		view_img5editMagic = (ImageView) vieweditMagic
				.findViewById(R.id.image_view5editmagic);
		view_img6editMagic = (ImageView) vieweditMagic
				.findViewById(R.id.image_view6editmagic);

		mask_scrolleditMagic = (Scroll_Mask_Touch) vieweditMagic
				.findViewById(R.id.touch_maineditmagic);
		// Starts the mask view from the same static bitmap that onCreateView then places in
		// view_mg1editMagic.
		mask_scrolleditMagic
				.setImageBitmap(HomeActivity.bm_irigineditMagic);

		// A mask click is forwarded as focus gained when a listener is set.
		mask_scrolleditMagic.listner_click = new Scroll_Mask_Touch.OnCustomeClickListener() {

					@Override
					public void CustomeClick(int arg0) {
						if(listner_focuseditMagic!=null)
							listner_focuseditMagic.onFocusChange(true);
					}
				};

		// Every move of the mask view pushes a bitmap into all six image views.
		mask_scrolleditMagic.listner_move = new Scroll_Mask_Touch.OnMoveListener() {

					@Override
					public void onMove(Bitmap arg0) {
						setMirrorImageBitmapeditMagic(arg0);
					}
				};

		// Double-tap zoom stays off here, unlike in EditMagic3.
		mask_scrolleditMagic.setDoubleTapToZoomEnabled(false);

	}

	/**
	 * The mean of pointers 0 and 1; (40, 20) and (60, 80) give (50, 50).
	 */
	public void midPoint(PointF pointF, MotionEvent motionEvent) {
		float xe1 = motionEvent.getX(0) + motionEvent.getX(1), xe2 = xe1 / 2;
		float ye1 = motionEvent.getY(0) + motionEvent.getY(1), ye2 = ye1 / 2;
		pointF.set(xe2, ye2);
	}

	/**
	 * Degrees from atan2 of the pointer 0 minus pointer 1 offsets, between -180 and 180; an offset
	 * of (0, 50) gives 90.
	 */
	public float rotation(MotionEvent motionEvent) {
		double delta_x = (motionEvent.getX(0) - motionEvent.getX(1));
		double delta_y = (motionEvent.getY(0) - motionEvent.getY(1));
		double delta_radian = Math.atan2(delta_y, delta_x);
		return (float) Math.toDegrees(delta_radian);
	}

	private void setImages() {
		view_mg1editMagic.setImageBitmap(bm_mapeditMagic);
	}

	// distance between the first two pointers
	public float spacing(MotionEvent motionEvent) {
		float x = 0;
		x = motionEvent.getX(0) - motionEvent.getX(1);
		float y = 0;
		y = motionEvent.getY(0) - motionEvent.getY(1);
		// For example, offsets of 60px and 80px give 100.
		return (float) Math.sqrt(x * x + y * y);

	}

	
	public View onCreateView(LayoutInflater l, ViewGroup contaier, Bundle saveInstanceState) {
		vieweditMagic = l.inflate(R.layout.editmagic4, contaier, false);
		bindVieweditMagic();
		// Read after bindVieweditMagic so that setImages finds view_mg1editMagic bound.
		bm_mapeditMagic = HomeActivity.bm_irigineditMagic;
		setImages();
		applyToucheditMagic();
		return vieweditMagic;
	}
	
	
	/**
	 * Takes ownership of each bitmap it is passed: a different new bitmap makes it recycle the
	 * previous one first, then shows the new one in all six views. The same bitmap twice is not
	 * recycled, and null only clears the field and leaves the views unchanged.
	 */
	public void setMirrorImageBitmapeditMagic(Bitmap bmgmap) {
		if (bm_biteditMagic != bmgmap && bm_biteditMagic != null
				&& !bm_biteditMagic.isRecycled())
			bm_biteditMagic.recycle();
		bm_biteditMagic = null;
		if (bmgmap != null) {
			bm_biteditMagic = bmgmap;
			view_mg1editMagic.setImageBitmap(bm_biteditMagic);
			view_imag2editMagic.setImageBitmap(bm_biteditMagic);
			view_img3editMagic.setImageBitmap(bm_biteditMagic);
			view_img4editMagic.setImageBitmap(bm_biteditMagic);
			view_img5editMagic.setImageBitmap(bm_biteditMagic);
			view_img6editMagic.setImageBitmap(bm_biteditMagic);
		}
	}
	
	/**
	 * The bitmap currently mirrored into the six views, remembered so it can be recycled when
	 * another arrives.
	 */
	Bitmap bm_biteditMagic;
	
	/**
	 * Set by outside code; null turns focus reporting off.
	 */
	public OnfocusChangedListener listner_focuseditMagic;
	public interface OnfocusChangedListener {
		public void onFocusChange(boolean arg0);
	}
	
	private class ImageViewOnTouchListener implements View.OnTouchListener {

		/**
		 * Always returns true, so view_mg1editMagic keeps receiving the rest of each gesture.
		 */
		public boolean onTouch(View view, MotionEvent motionEvent) {
			if(listner_focuseditMagic!=null)
				listner_focuseditMagic.onFocusChange(true);
			try {
				// State flow for a pinch: DOWN gives 1. POINTER_DOWN falls past the switch and
				// gives 3. Each MOVE zooms, and POINTER_UP gives 2. The next MOVE restores 1 with
				// a fresh last point, so the remaining finger continues the drag without jumping.
				switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					touch_modeeditMagic = 1;
					last_pointeditMagic.set(motionEvent.getX(), motionEvent.getY());
					break;
				case MotionEvent.ACTION_UP:
					break;
				case MotionEvent.ACTION_MOVE:
					if (touch_modeeditMagic == 1) {
						if (view == view_mg1editMagic) {

							mask_scrolleditMagic
									.PostTranslate(motionEvent.getX()
											- last_pointeditMagic.x, motionEvent
											.getY() - last_pointeditMagic.y);
						}
						last_pointeditMagic.set(motionEvent.getX(),
								motionEvent.getY());
					}
					// Comes after the state-1 test, so this move only reseeds the last point, and
					// translating starts on the next move.
					if (touch_modeeditMagic == 2) {
						touch_modeeditMagic = 1;

						last_pointeditMagic.set(motionEvent.getX(),
								motionEvent.getY());
					}
					if (touch_modeeditMagic == 3) {
						float scale = 0;
						// Zoom factor is this event's spacing over the previous event's.
						// For example, fingers 200px apart then 180px give 0.9.
						// The initial 5f is never used, because state 3 is only set right after
						// this field is refreshed.
						scale = spacing(motionEvent) / last_spacingeditMagic;

						if (motionEvent.getPointerCount() > 1) {

							mask_scrolleditMagic.Zoom(scale);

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
				// Reached on POINTER_DOWN and every two-finger DOWN, UP or MOVE; refreshing the
				// spacing after each zoom makes the scale incremental per event.
				touch_modeeditMagic = 3;

				midPoint(mid_pointeditMagic, motionEvent);

			} catch (Exception loException) {
				// The message is unused; the catch stops one-pointer events right after the switch
				// and keeps whatever state it set.
				loException.getMessage();
			}
			return true;
		}
	}

}
