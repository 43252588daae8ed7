package com.briravio.appedit;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.briravio.appedit.app.EditActivity;
import com.briravio.appedit.app.HomeActivity;

import org.robolectric.Robolectric;

/**
 * What the tests share: a photo made for the purpose, rendering a view, touch events.
 */
public final class TestSupport {
    public static final int LEFT = Color.RED;
    public static final int RIGHT = Color.BLUE;

    private TestSupport() {
    }

    /** 200 x 200, left half red and right half blue. */
    public static Bitmap photo() {
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(RIGHT);
        canvas.clipRect(0, 0, 100, 200);
        canvas.drawColor(LEFT);
        return photo;
    }

    /** The editor opened on the test photo, as Home opens it after a pick. */
    public static EditActivity openEditor() {
        HomeActivity.bm_irigineditMagic = photo();
        EditActivity editor = Robolectric.buildActivity(EditActivity.class).setup().get();
        idle();
        return editor;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Draws the view as the screen would; the first pass lets each effect's mask view hand its
     * rendering to the tiles, which the second pass shows.
     */
    public static Bitmap render(View view) {
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        shot.eraseColor(Color.TRANSPARENT);
        view.draw(new Canvas(shot));
        return shot;
    }

    public static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    /** A drag by (dx, dy) from (x, y), finger down, moved, lifted. */
    public static void drag(View view, float x, float y, float dx, float dy) {
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x + dx, y + dy));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x + dx, y + dy));
    }

    /** Both fingers on the view, for a pinch. */
    public static MotionEvent twoFingers(int action, float x0, float y0, float x1, float y1) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        float[][] at = {{x0, y0}, {x1, y1}};
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = at[i][0];
            coords[i].y = at[i][1];
        }
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
