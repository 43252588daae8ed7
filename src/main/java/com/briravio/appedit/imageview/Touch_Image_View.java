/*
 * Keeps three matrices. base_matrix centres the drawable and, when fit_to_screen is set, scales it
 * to fit; supp_matrix gathers pans and zooms; display_matrix is rebuilt as base followed by supp
 * whenever applyMatrix pushes it to the view. Every touch goes to a pinch detector and a gesture
 * detector: a pinch zooms about its focus, a scroll pans unless a pinch is in progress, and a
 * double tap animates between zoom 1 and 2 frame by frame through posted runnables. The base is
 * recomputed when layout bounds, the fit setting or the bitmap change, and getDispalyImage replays
 * the same matrix onto an offscreen canvas.
 */
package com.briravio.appedit.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.briravio.appedit.draw.Fast_DrawableeditMagic;
import com.briravio.appedit.draw.Mirror_Cubic;
import com.briravio.appedit.interfaces.Mirror_Easing;

/**
 * ImageView drawn through a matrix: the base matrix fits the bitmap into the view, the
 * supplementary matrix holds the user's pan and zoom on top of it. A drag pans, a pinch zooms and,
 * where enabled, a double tap zooms in (or back out) with a cubic easing.
 */
public class Touch_Image_View extends ImageView {
    // zoom is relative to the fitted bitmap: 1 shows it fitted, MAX_ZOOM four times that
    static final float MAX_ZOOM = 4f;
    /**
     * Length in milliseconds of the double-tap zoom animation.
     */
    static final long DOUBLE_TAP_DURATION = 300;

    public boolean horizontal_mirror = false;
    public boolean verticle_mirror = false;

    private final Matrix base_matrix = new Matrix();
    private final Matrix supp_matrix = new Matrix();
    private final Matrix display_matrix = new Matrix();
    /**
     * Scratch array reused by getScale so that reading the zoom allocates nothing.
     */
    private final float[] matrix_values = new float[9];
    /**
     * The curve for the double-tap animation, called as easeOut(elapsed, start, change, duration).
     */
    private final Mirror_Easing easing = new Mirror_Cubic();
    private boolean fit_to_screen;
    private boolean double_tap_enabled = true;
    private ScaleGestureDetector scale_detector;
    private GestureDetector gesture_detector;

    public Touch_Image_View(Context context) {
        super(context);
        init();
    }

    public Touch_Image_View(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Both constructors call this; the detectors need the view's context, so they are built here
     * and not at the field declarations.
     */
    public void init() {
        setScaleType(ScaleType.MATRIX);
        scale_detector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The detector's factor is the change in finger span since the last event, so
                // multiplying it into the current scale compounds over the pinch; zoomTo then
                // clamps the result.
                zoomTo(getScale() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gesture_detector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Scrolls during a pinch are ignored so that moving two fingers does not also pan.
                if (!scale_detector.isInProgress()) {
                    // The detector reports the previous position minus the current one, so the
                    // values are negated to follow the finger.
                    panBy(-distanceX, -distanceY);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (double_tap_enabled) {
                    // Any zoom above 1 returns to 1, otherwise the target is 2; for example, zoom
                    // 1 animates to 2 and zoom 3 animates to 1.
                    zoomAnimated(getScale() > 1f ? 1f : 2f, e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    public void setFitToScreen(boolean fit) {
        fit_to_screen = fit;
        // Before layout the view size is zero, so the base stays the identity until onLayout
        // recomputes it.
        updateBaseMatrix(getDrawable());
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        double_tap_enabled = enabled;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // The bitmap is wrapped in Fast_DrawableeditMagic; null clears the image.
        Fast_DrawableeditMagic drawable = bitmap == null ? null : new Fast_DrawableeditMagic(bitmap);
        super.setImageDrawable(drawable);
        onBitmapChanged(drawable);
    }

    /**
     * A new bitmap starts fitted, with no pan or zoom.
     */
    public void onBitmapChanged(Drawable drawable) {
        // The pan and zoom are dropped first so the new bitmap does not inherit the old view
        // position.
        supp_matrix.reset();
        updateBaseMatrix(drawable);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only a change of bounds refits the base; supp_matrix is left alone, so the pan and zoom
        // carry over.
        if (changed) {
            updateBaseMatrix(getDrawable());
        }
    }

    private void updateBaseMatrix(Drawable drawable) {
        base_matrix.reset();
        if (drawable != null && getWidth() > 0 && getHeight() > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            float width = drawable.getIntrinsicWidth();
            float height = drawable.getIntrinsicHeight();
            // For example, a 200 x 100 bitmap in a 400 x 400 view fits at min(2, 4) = 2, giving
            // 400 x 200, moved down by (400 - 200) / 2 = 100. Without fit it stays at 1 and is
            // moved by (100, 150) to centre it.
            float scale = fit_to_screen ? Math.min(getWidth() / width, getHeight() / height) : 1f;
            base_matrix.postScale(scale, scale);
            base_matrix.postTranslate((getWidth() - width * scale) / 2f, (getHeight() - height * scale) / 2f);
        }
        applyMatrix();
    }

    private void applyMatrix() {
        // The same display_matrix instance is rebuilt every time, so a caller that keeps the
        // returned matrix sees it change.
        setImageMatrix(getImageViewMatrix());
        invalidate();
    }

    /**
     * The matrix the bitmap is drawn through: fit, then pan and zoom.
     */
    public Matrix getImageViewMatrix() {
        display_matrix.set(base_matrix);
        display_matrix.postConcat(supp_matrix);
        return display_matrix;
    }

    public float getScale() {
        // Only supp_matrix is read, so 1 means as placed by the base. Zoom is always uniform and
        // never rotated, so the x scale equals the zoom.
        supp_matrix.getValues(matrix_values);
        return matrix_values[Matrix.MSCALE_X];
    }

    public void panBy(float dx, float dy) {
        supp_matrix.postTranslate(dx, dy);
        applyMatrix();
    }

    public void zoomTo(float scale) {
        zoomTo(scale, getWidth() / 2f, getHeight() / 2f);
    }

    private void zoomTo(float scale, float centerX, float centerY) {
        // The target is clamped to 1..MAX_ZOOM and turned into a ratio to the current zoom. At
        // zoom 2, a request for 5 becomes 4, so the ratio is 2.
        float delta = Math.max(1f, Math.min(MAX_ZOOM, scale)) / getScale();
        // Scaling about the given point keeps that point fixed on screen; because the pan also
        // lives in supp_matrix, it scales along with the zoom.
        supp_matrix.postScale(delta, delta, centerX, centerY);
        applyMatrix();
    }

    private void zoomAnimated(final float target, final float centerX, final float centerY) {
        final float start = getScale();
        final long startTime = SystemClock.uptimeMillis();
        post(new Runnable() {
            @Override
            public void run() {
                // Elapsed time is capped at the duration, so the last frame asks for the target
                // itself. For example, at 150 ms of 300, going from zoom 1 to 2, it evaluates
                // easeOut(150, 1, 1, 300).
                long time = Math.min(DOUBLE_TAP_DURATION, SystemClock.uptimeMillis() - startTime);
                zoomTo((float) easing.easeOut(time, start, target - start, DOUBLE_TAP_DURATION), centerX, centerY);
                if (time < DOUBLE_TAP_DURATION) {
                    // Reposts itself on the UI thread until the full duration has passed; every
                    // frame goes through zoomTo and its clamp.
                    post(this);
                }
            }
        });
    }

    /**
     * Drops the pan and zoom and fits the bitmap again.
     */
    public void ResetImageView() {
        supp_matrix.reset();
        updateBaseMatrix(getDrawable());
    }

    /**
     * Renders the bitmap as the view shows it into a w x h bitmap.
     */
    public Bitmap getDispalyImage(int w, int h) {
        // Maps view coordinates onto the w x h bitmap; for example, a 1080 x 1080 view into 2160 x
        // 2160 gives a scale of 2. A view with zero width or height gives an infinite factor, so
        // it must be laid out first.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale((float) w / getWidth(), (float) h / getHeight());
        canvas.concat(getImageViewMatrix());
        // Without a drawable the result is a fully transparent bitmap.
        if (getDrawable() != null) {
            getDrawable().draw(canvas);
        }
        return bitmap;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, and returning true keeps the whole gesture on this view.
        scale_detector.onTouchEvent(event);
        gesture_detector.onTouchEvent(event);
        return true;
    }
}
