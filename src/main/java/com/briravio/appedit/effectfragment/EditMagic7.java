/*
 * Presents the shared source bitmap in a mask view and, whenever the mask reports a new bitmap,
 * shows that bitmap on six image views. A touch listener on the first image view tracks one- and
 * two-finger gestures in a mode field and forwards them to the mask as PostTranslate and Zoom
 * calls. onCreateView must bind the views and hook up the mask callbacks before the first image
 * view is given its bitmap and listener. Any touch or mask click signals focus to an optional
 * listener.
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

public class EditMagic7 extends Fragment {

	Bitmap bitmapeditMagic, bitmap1editMagic;
	Scroll_Mask_Touch mask_toucheditMagic;
	public ImageView view_img5editMagic;
	private ImageView view_img1editMagic, view_img2editMagic, view_img3editMagic, view_img4editMagic,
			view_img6editMagic;
	public OnfocusChangedListener listner_focuseditMagic;
	View vieweditMagic;
	/**
	 * Mode shared by successive touch events: 1 drags, 2 marks a lifted finger, 3 means two
	 * pointers are down, 0 is the start.
	 */
	int touch_modeeditMagic = 0;
	PointF last_pointeditMagic = new PointF();
	/**
	 * The second field is the last spacing. Its initial 5 is never used as a divisor,
	 * because state 3 is set only after it is overwritten.
	 */
	float start_rotationeditMagic, last_spacingeditMagic = 5f;
	PointF mid_pointeditMagic = new PointF();

	// distance between the first two pointers
	public float spacingeditMagic(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		// Pointers at (1,1) and (4,5) are 5 apart.
		return (float) Math.sqrt(x * x + y * y);

	}

	public void midPointeditMagic(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		// Writes into the passed point: (2,2) and (6,4) give (4,3).
		point.set(x / 2, y / 2);
	}

	public float rotationeditMagic(MotionEvent event) {
		double delta_x = (event.getX(0) - event.getX(1));
		double delta_y = (event.getY(0) - event.getY(1));
		double radians = Math.atan2(delta_y, delta_x);
		return (float) Math.toDegrees(radians);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		vieweditMagic = inflater.inflate(R.layout.editmagic7, container, false);
		// Has to run first, since setImageseditMagic and applyToucheditMagic use the views it
		// finds.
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
		mask_toucheditMagic = (Scroll_Mask_Touch) vieweditMagic
				.findViewById(R.id.touch_maineditmagic);
		mask_toucheditMagic.setImageBitmap(HomeActivity.bm_irigineditMagic);
		mask_toucheditMagic.listner_click = new Scroll_Mask_Touch.OnCustomeClickListener() {

			@Override
			public void CustomeClick(int pos) {
				if (listner_focuseditMagic != null) {
					listner_focuseditMagic.onFocusChange(true);

				}

			}
		};
		// Mask bitmaps reach all six image views through setMirrorImageBitmap.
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
				int action = event.getAction() & MotionEvent.ACTION_MASK;

				switch (action) {
				// Anchors the drag. The shared code after the switch then fails on pointer index
				// 1, which the catch absorbs, leaving mode 1.
				case MotionEvent.ACTION_DOWN:
					touch_modeeditMagic = 1;
					last_pointeditMagic.set(event.getX(), event.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					if (touch_modeeditMagic == 1) {
						if (v == view_img1editMagic) {
							mask_toucheditMagic.PostTranslate((event.getX() - last_pointeditMagic.x),(event.getY() - last_pointeditMagic.y));
						}
						last_pointeditMagic.set(event.getX(), event.getY());
					}
					// Only re-anchors, so the anchor left from before the pinch does not cause a
					// jump.
					if (touch_modeeditMagic == 2) {
						touch_modeeditMagic = 1;
						last_pointeditMagic.set(event.getX(), event.getY());
					}
					if (touch_modeeditMagic == 3) {

						// Spacing over spacing: 100 to 110 px gives 1.1.
						// Equal pointer positions make the divisor 0 and the scale infinite or
						// NaN.
						float scale = (spacingeditMagic(event)) / last_spacingeditMagic;
						// The pinch continues while a second pointer exists; otherwise the gesture
						// reverts to a drag.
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

				// Both go on to the shared code below, which throws with one pointer and so
				// changes nothing.
				case MotionEvent.ACTION_OUTSIDE:
				case MotionEvent.ACTION_UP:
					break;

				}

				// Also the path for ACTION_POINTER_DOWN. Refreshing the spacing on every
				// two-pointer event makes each Zoom factor relative to the previous move, not the
				// pinch start: spacings of 100, 110 and 121 px give 1.1 twice.
				last_spacingeditMagic = spacingeditMagic(event);
				start_rotationeditMagic = rotationeditMagic(event);
				touch_modeeditMagic = 3;
				midPointeditMagic(mid_pointeditMagic, event);
			} catch (Exception e) {
				System.out.println("error:" + e.getMessage());
			}
			return true;
		}
	}

	/**
	 * Replaces the held bitmap: the old one is recycled if it differs and is not already recycled,
	 * so callers hand over ownership. Null releases the old one and clears the field without
	 * touching the views.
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
			view_img6editMagic.setImageBitmap(bm_map);

		}
	}

}
