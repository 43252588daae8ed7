/*
 * Loads the shared HomeActivity source bitmap into a Scroll_Mask_Touch view and the first image
 * view. Every bitmap that view passes to its move listener is set on all six image views. Touches
 * on the first image view pan the mask view with one finger and zoom it with two. A touch mode
 * field links each event to the last one, and touches and mask clicks report focus gained to the
 * listener, when one is set.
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

public class EditMagic12 extends Fragment {

	View view;
	/**
	 * 0 until the first touch, then 1 drag, 2 right after a finger lifts, 3 pinch.
	 */
	int touch_modeeditMagic = 0;
	float last_spacingeditMagic = 5f;
	PointF last_pointeditMagic = new PointF();
	float start_rotationeditMagic;
	PointF mid_pointeditMagic = new PointF();
	public OnfocusChangedListener listner_focus;
	Scroll_Mask_Touch mask_touch;
	public ImageView view_imag1;
	private ImageView view_img2;
	private ImageView view_img3;
	private ImageView view_img4;
	private ImageView view_img5;
	private ImageView view_img6;
	/**
	 * Last bitmap shown in the image views; it is recycled here when another one replaces it.
	 */
	Bitmap bitmap1;

	Bitmap bitmapeditMagic;

	public interface OnfocusChangedListener {
		public void onFocusChange(boolean hasFocus);
	}

	private void applyTouch() {
		view_imag1.setOnTouchListener(new ImageViewOnTouchListener());

	}

	private void bindView() {
		view_imag1 = (ImageView) view.findViewById(R.id.image_view1editmagic);
		view_img2 = (ImageView) view.findViewById(R.id.image_view2editmagic);
		view_img3 = (ImageView) view.findViewById(R.id.image_view3editmagic);
		view_img4 = (ImageView) view.findViewById(R.id.image_view4editmagic);
		view_img5 = (ImageView) view.findViewById(R.id.image_view5editmagic);
		view_img6 = (ImageView) view.findViewById(R.id.image_view6editmagic);

		mask_touch = (Scroll_Mask_Touch) view.findViewById(R.id.touch_maineditmagic);
		mask_touch.setImageBitmap(HomeActivity.bm_irigineditMagic);
		mask_touch.listner_click = new Scroll_Mask_Touch.OnCustomeClickListener() {

			@Override
			public void CustomeClick(int rotate) {
				if (listner_focus != null) {
					listner_focus.onFocusChange(true);

				}

			}
		};

		mask_touch.listner_move = new Scroll_Mask_Touch.OnMoveListener() {

			@Override
			public void onMove(Bitmap bm_bit2) {

				setMirrorImageBitmap(bm_bit2);
			}
		};
		mask_touch.setDoubleTapToZoomEnabled(false);

	}

	/**
	 * Writes the average of pointers 0 and 1 into f, so (0,0) and (4,2) give (2,1).
	 */
	public void midPoint(PointF f, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		f.set(x / 2, y / 2);
	}

	/**
	 * Degrees, from -180 to 180, of the line from pointer 1 to pointer 0; pointer 1 at (0,0) and
	 * pointer 0 at (-10,0) give 180.
	 */
	public float rotation(MotionEvent event) {
		double delt_x = (event.getX(0) - event.getX(1));
		double delt_y = (event.getY(0) - event.getY(1));
		double radins = Math.atan2(delt_y, delt_x);
		return (float) Math.toDegrees(radins);
	}

	private void setImages() {

		view_imag1.setImageBitmap(bitmapeditMagic);
	}

	/**
	 * Spacing of pointers 0 and 1; throws for a single-pointer event.
	 */
	public float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.editmagic12, container, false);

		bindView();

		bitmapeditMagic = HomeActivity.bm_irigineditMagic;
		setImages();
		applyTouch();

		return view;
	}

	public void setMirrorImageBitmap(Bitmap bm_bit2) {
		// Skips recycling when the same bitmap comes back, so it stays drawable in the views.
		if (bitmap1 != bm_bit2 && bitmap1 != null && !bitmap1.isRecycled()) {
			bitmap1.recycle();
		}
		bitmap1 = null;
		if (bm_bit2 != null) {
			bitmap1 = bm_bit2;
			view_imag1.setImageBitmap(bm_bit2);
			view_img2.setImageBitmap(bm_bit2);
			view_img3.setImageBitmap(bm_bit2);
			view_img4.setImageBitmap(bm_bit2);
			view_img5.setImageBitmap(bm_bit2);
			view_img6.setImageBitmap(bm_bit2);
		}
	}

	private class ImageViewOnTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (listner_focus != null) {
				listner_focus.onFocusChange(true);

			}

			try {
				int action = event.getAction() & MotionEvent.ACTION_MASK;
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					touch_modeeditMagic = 1;
					last_pointeditMagic.set(event.getX(), event.getY());

					break;
				case MotionEvent.ACTION_MOVE:

					// The drag shift is the change since the last event, so going from (20,20) to
					// (25,30) posts (5,10).
					if (touch_modeeditMagic == 1) {
						if (v == view_imag1)
							mask_touch.PostTranslate(event.getX() - last_pointeditMagic.x,
									event.getY() - last_pointeditMagic.y);

						last_pointeditMagic.set(event.getX(), event.getY());
					}

					// Checked after the drag branch, so the move following a lift only re-anchors
					// and posts no shift.
					if (touch_modeeditMagic == 2) {
						touch_modeeditMagic = 1;
						last_pointeditMagic.set(event.getX(), event.getY());

					}
					if (touch_modeeditMagic == 3) {
						float newDistance = spacing(event);
						// Spacing ratio: 10px to 20px apart gives 2.
						float scale = newDistance / last_spacingeditMagic;
						if (event.getPointerCount() > 1) {

							mask_touch.Zoom(scale);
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

				// Every event not returned from lands here. With one pointer, spacing throws into
				// the catch and the switch's mode is kept. With two pointers, as on
				// ACTION_POINTER_DOWN, the spacing is stored and the pinch starts.
				last_spacingeditMagic = spacing(event);
				start_rotationeditMagic = rotation(event);
				touch_modeeditMagic = 3;
				midPoint(mid_pointeditMagic, event);
			} catch (Exception e) {
				// Printing is the only handling; the event is still consumed.
				System.out.println("error:" + e.getMessage());

			}
			// Returning true on ACTION_DOWN keeps the later events of the gesture coming to this
			// listener.
			return true;
		}

	}

}
