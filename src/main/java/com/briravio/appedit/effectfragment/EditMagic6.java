/*
 * Shows a source bitmap in a touchable mask view and copies each bitmap the mask reports onto ten
 * image views. A touch listener on the first image view turns drags and two-finger spreads into
 * PostTranslate and Zoom calls on the mask. onCreateView binds every view and wires the mask
 * callbacks before the first image view gets its bitmap and listener, and the later steps depend
 * on that order. The touch handler carries a mode, the last point and the last spacing from one
 * event to the next, and touches and mask clicks both report focus to an optional listener.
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
import com.briravio.appedit.utils.Magic;

public class EditMagic6 extends Fragment {
	View vieweditMagic;
	/**
	 * Gesture mode kept between events: 0 before the first touch, 1 one-finger drag, 2 set when a
	 * finger lifts, 3 two or more pointers down.
	 */
	int touch_modeeditMagic = 0;
	/**
	 * Drag anchor: each move translates the mask by the offset from it and then moves the anchor,
	 * so each step applies only its own offset.
	 */
	PointF last_pointeditMagic = new PointF();
	/**
	 * Previous spacing, the divisor for the next pinch scale. The initial 5 is never
	 * divided by, since state 3 is only set after this field is written.
	 */
	float last_spacingeditMagic = 5f;
	Bitmap bitmapeditMagic;
	private ImageView view_img2editMagic, view_img3editMagic, view_img4editMagic,
			view_img5editMagic, view_img6editMagic, view_img10editMagic,
			view_img9editMagic, view_img8editMagic, view_img7editMagic;
	public ImageView view_img1editMagic;
	/**
	 * Bitmap last handed to setMirrorImageBitmap; it is recycled once a different one arrives.
	 */
	Bitmap bm_mapeditMagic;
	Scroll_Mask_Touch mask_toucheditMagic;
	/**
	 * Optional; when set it gets onFocusChange(true) on each touch of the first image view and on
	 * each mask click.
	 */
	public OnfocusChangedListener listner_focuseditMagic;
	PointF mid_pointeditMagic = new PointF();
	float start_rotationeditMagic;

	// distance between the first two pointers
	public float spacingeditMagic(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);

	}

	public void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/**
	 * Direction from pointer 1 to pointer 0 in degrees, within -180 to 180: pointer 0 at (10,10)
	 * and pointer 1 at (0,0) give 45.
	 */
	public float rotation(MotionEvent event) {
		double delta_y = (event.getY(0) - event.getY(1));
		double delta_x = (event.getX(0) - event.getX(1));
		double radians = Math.atan2(delta_y, delta_x);
		return (float) Math.toDegrees(radians);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		vieweditMagic = inflater.inflate(R.layout.editmagic6, container, false);
		// Assigns the view fields that the next two calls dereference, so it has to come first.
		bindVieweditMagic();
		bitmapeditMagic = HomeActivity.bm_irigineditMagic;
		setImageseditMagic();
		applyToucheditMagic();
		return vieweditMagic;
	}

	private void setImageseditMagic() {
		view_img1editMagic.setImageBitmap(bitmapeditMagic);
	}

	private void applyToucheditMagic() {
		view_img1editMagic.setOnTouchListener(new ImageViewOnTouchListener());
	}

	private void bindVieweditMagic() {
		view_img1editMagic = (ImageView) vieweditMagic.findViewById(R.id.image_view1editmagic);
		view_img2editMagic = (ImageView) vieweditMagic.findViewById(R.id.image_view2editmagic);
		view_img3editMagic = (ImageView) vieweditMagic.findViewById(R.id.image_view3editmagic);
		view_img4editMagic = (ImageView) vieweditMagic.findViewById(R.id.image_view4editmagic);
		view_img5editMagic = (ImageView) vieweditMagic.findViewById(R.id.image_view5editmagic);
		view_img6editMagic = (ImageView) vieweditMagic.findViewById(R.id.image_view6editmagic);
		view_img7editMagic = (ImageView) vieweditMagic.findViewById(R.id.iv_Image7);
		view_img8editMagic = (ImageView) vieweditMagic.findViewById(R.id.iv_Image8);
		view_img9editMagic = (ImageView) vieweditMagic.findViewById(R.id.iv_Image9);
		view_img10editMagic = (ImageView) vieweditMagic.findViewById(R.id.iv_Image10);
		Magic.applyEffect12(view_img5editMagic);
		mask_toucheditMagic = (Scroll_Mask_Touch) vieweditMagic.findViewById(R.id.touch_maineditmagic);
		mask_toucheditMagic.setImageBitmap(HomeActivity.bm_irigineditMagic);
		mask_toucheditMagic.listner_click = new Scroll_Mask_Touch.OnCustomeClickListener() {

			@Override
			public void CustomeClick(int pos) {
				if (listner_focuseditMagic != null) {
					listner_focuseditMagic.onFocusChange(true);

				}

			}
		};
		// Every bitmap the mask reports is spread to all ten image views.
		mask_toucheditMagic.listner_move = new Scroll_Mask_Touch.OnMoveListener() {

			@Override
			public void onMove(Bitmap bitmap) {
				setMirrorImageBitmap(bitmap);

			}
		};
		mask_toucheditMagic.setDoubleTapToZoomEnabled(false);
	}

	public interface OnfocusChangedListener {
		public void onFocusChange(boolean flag);
	}

	private class ImageViewOnTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (listner_focuseditMagic != null) {
				listner_focuseditMagic.onFocusChange(true);
			}
			try {
				// Masking strips the pointer index bits, so a second finger going down or up
				// matches ACTION_POINTER_DOWN or ACTION_POINTER_UP.
				int action = event.getAction() & MotionEvent.ACTION_MASK;
				switch (action) {
				// Starts a drag anchored at the first finger; the code after the switch then
				// throws on the missing second pointer, so the mode stays 1.
				case MotionEvent.ACTION_DOWN:
					touch_modeeditMagic = 1;
					last_pointeditMagic.set(event.getX(), event.getY());
					break;
				case MotionEvent.ACTION_OUTSIDE:
					break;
				case MotionEvent.ACTION_MOVE:
					if (touch_modeeditMagic == 1) {
						if (v == view_img1editMagic) {
							mask_toucheditMagic.PostTranslate((event.getX() - last_pointeditMagic.x),(event.getY() - last_pointeditMagic.y));
						}
						last_pointeditMagic.set(event.getX(), event.getY());
					}
					// The first move after a finger lifts only re-anchors, so the anchor left from
					// before the pinch never becomes one large translation.
					if (touch_modeeditMagic == 2) {
						touch_modeeditMagic = 1;
						last_pointeditMagic.set(event.getX(), event.getY());
					}
					if (touch_modeeditMagic == 3) {

						// Ratio of spacings: 100 to 110 px apart gives 1.1. A zero previous spacing yields
						// infinity or NaN, not an exception.
						float scale = (spacingeditMagic(event)) / last_spacingeditMagic;
						if (event.getPointerCount() > 1) {
							mask_toucheditMagic.Zoom(scale);

						} else {
							touch_modeeditMagic = 1;
						}
					}
					break;
				case MotionEvent.ACTION_POINTER_UP:
					touch_modeeditMagic = 2;
					// This event still counts the lifted finger: it must start no pinch below.
					return true;
				case MotionEvent.ACTION_UP:
					break;

				}
				// Also reached by ACTION_POINTER_DOWN, which has no case. With two pointers it
				// stores the spacing the next move divides by, so each Zoom gets the change since
				// the previous move rather than since the pinch began, and it switches to mode 3.
				// With one pointer, getX(1) throws first and the mode is left unchanged.
				last_spacingeditMagic = spacingeditMagic(event);
				start_rotationeditMagic = rotation(event);
				touch_modeeditMagic = 3;
				midPoint(mid_pointeditMagic, event);
			} catch (Exception e) {
				// The one-pointer case above ends here on every plain drag step.
				e.getMessage();
			}
			return true;
		}
	}

	/**
	 * Owns the bitmap it receives: the one held before is recycled unless it is the same object or
	 * already recycled, then the new one is shown on all ten views. Passing the held bitmap again
	 * only re-sets it; null clears the field and sets no view.
	 */
	public void setMirrorImageBitmap(Bitmap bm_map) {
		if (bm_mapeditMagic != bm_map) {
			if (bm_mapeditMagic != null && !bm_mapeditMagic.isRecycled()) {
				bm_mapeditMagic.recycle();

			}
		}
		bm_mapeditMagic = null;
		if (bm_map != null) {
			bm_mapeditMagic = bm_map;
			view_img1editMagic.setImageBitmap(bm_map);
			view_img2editMagic.setImageBitmap(bm_map);
			view_img3editMagic.setImageBitmap(bm_map);
			view_img4editMagic.setImageBitmap(bm_map);
			view_img5editMagic.setImageBitmap(bm_map);
			view_img6editMagic.setImageBitmap(bm_map);
			view_img7editMagic.setImageBitmap(bm_map);
			view_img8editMagic.setImageBitmap(bm_map);
			view_img9editMagic.setImageBitmap(bm_map);
			view_img10editMagic.setImageBitmap(bm_map);

		}
	}

}
