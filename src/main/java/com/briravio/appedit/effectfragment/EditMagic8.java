/*
 * Displays the shared source bitmap in a mask view and mirrors each bitmap the mask emits onto
 * five image views. Drags and two-finger gestures on the first image view pass through a small
 * mode machine and end up as PostTranslate or Zoom calls on the mask, with the last point and last
 * spacing carried between events. onCreateView binds views and mask callbacks first, then sets the
 * first image and its touch listener, and that order matters. Mask clicks and touches both notify
 * an optional focus listener.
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

public class EditMagic8 extends Fragment {

	View vieweditMagic;
	/**
	 * Modes: 1 one-finger drag, 2 right after a pointer goes up, 3 with at least two pointers;
	 * starts at 0.
	 */
	int touch_modeeditMagic = 0;
	PointF last_pointeditMagic = new PointF();
	/**
	 * last_spacingeditMagic is the last spacing; its start value 5 is never a divisor, since
	 * state 3 follows its assignment.
	 */
	float last_spacingeditMagic = 5f, start_rotationeditMagic;
	Bitmap bitmapeditMagic, bitmap1editMagic;
	Scroll_Mask_Touch mask_toucheditMagic;
	private ImageView view_img2editMagic, view_img3editMagic, view_img4editMagic,
			view_img5editMagic;
	public ImageView view_img1editMagic;
	/**
	 * When non-null, receives onFocusChange(true) on each touch and each mask click.
	 */
	public OnfocusChangedListener listner_focus_editMagic;
	PointF mid_pointeditMagic = new PointF();

	// distance between the first two pointers
	public float spacing(MotionEvent event) {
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
	 * Degrees within -180 to 180 from pointer 1 toward pointer 0: pointer 0 at (0,10) and pointer
	 * 1 at (0,0) give 90.
	 */
	public float rotation(MotionEvent event) {
		double delta_x = (event.getX(0) - event.getX(1));
		double delta_y = (event.getY(0) - event.getY(1));
		double radians = Math.atan2(delta_y, delta_x);
		return (float) Math.toDegrees(radians);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		vieweditMagic = inflater.inflate(R.layout.editmagic8, container, false);
		// Populates the fields used by setImages and applyTouch, so it comes first.
		bindView();
		bitmapeditMagic = HomeActivity.bm_irigineditMagic;
		setImages();
		applyTouch();
		return vieweditMagic;
	}

	private void setImages() {
		view_img1editMagic.setImageBitmap(bitmapeditMagic);
	}

	private void applyTouch() {
		view_img1editMagic.setOnTouchListener(new ImageViewOnTouchListener());
	}

	private void bindView() {
		view_img1editMagic = (ImageView) vieweditMagic.findViewById(R.id.image_view1editmagic);
		view_img2editMagic = (ImageView) vieweditMagic.findViewById(R.id.image_view2editmagic);
		view_img3editMagic = (ImageView) vieweditMagic.findViewById(R.id.image_view3editmagic);
		view_img4editMagic = (ImageView) vieweditMagic.findViewById(R.id.image_view4editmagic);
		view_img5editMagic = (ImageView) vieweditMagic.findViewById(R.id.image_view5editmagic);
		mask_toucheditMagic = (Scroll_Mask_Touch) vieweditMagic
				.findViewById(R.id.touch_maineditmagic);
		mask_toucheditMagic.setImageBitmap(HomeActivity.bm_irigineditMagic);
		mask_toucheditMagic.listner_click = new Scroll_Mask_Touch.OnCustomeClickListener() {

			@Override
			public void CustomeClick(int pos) {
				if (listner_focus_editMagic != null) {
					listner_focus_editMagic.onFocusChange(true);

				}

			}
		};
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
			if (listner_focus_editMagic != null) {
				listner_focus_editMagic.onFocusChange(true);
			}
			try {
				// ACTION_MASK removes the pointer index, so secondary pointer downs and ups match
				// their constants.
				int action = event.getAction() & MotionEvent.ACTION_MASK;
				switch (action) {
				// One pointer down anchors a drag here; the code after the switch throws on the
				// absent pointer 1 and the catch keeps mode 1.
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
					// Re-anchor without translating, so the stale pre-pinch anchor produces no
					// jump.
					if (touch_modeeditMagic == 2) {
						touch_modeeditMagic = 1;
						last_pointeditMagic.set(event.getX(), event.getY());
					}
					if (touch_modeeditMagic == 3) {

						// Spacings, so 100 to 110 px apart gives scale 1.1. A zero
						// previous spacing gives infinity or NaN.
						float scale = (spacing(event)) / last_spacingeditMagic;
						// Zoom only while two pointers remain; a single pointer returns to drag
						// mode.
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
				// ACTION_POINTER_DOWN has no case, so it lands here. A two-pointer event saves its
				// spacing and enters mode 3; one-pointer events throw at spacing first.
				last_spacingeditMagic = spacing(event);
				start_rotationeditMagic = rotation(event);
				touch_modeeditMagic = 3;
				midPoint(mid_pointeditMagic, event);
			} catch (Exception e) {
				System.out.println("error:" + e.getMessage());
			}
			// Consuming every event keeps the gesture stream coming to this view.
			return true;
		}
	}

	/**
	 * Recycles the previous bitmap when a different one arrives, unless already recycled, then
	 * shows the new one on all five views, so the caller gives up the bitmap. Null releases the
	 * old bitmap and clears the field but sets no view.
	 */
	public void setMirrorImageBitmap(Bitmap bm_map) {
		if (bitmap1editMagic != bm_map) {
			if (bitmap1editMagic != null && !bitmap1editMagic.isRecycled()) {
				bitmap1editMagic.recycle();

			}
		}
		bitmap1editMagic = null;
		if (bm_map != null) {
			bitmap1editMagic = bm_map;
			view_img1editMagic.setImageBitmap(bm_map);
			view_img2editMagic.setImageBitmap(bm_map);
			view_img3editMagic.setImageBitmap(bm_map);
			view_img4editMagic.setImageBitmap(bm_map);
			view_img5editMagic.setImageBitmap(bm_map);

		}
	}

}
