/*
 * Displays its bitmap through a BitmapShader clipped to a rounded rectangle of radius mradius,
 * flipping the shader matrix to follow the mirror flags. Every onDraw also renders the view into a
 * new off-screen bitmap with getDispalyImage and passes it to listner_move. Clicks and long clicks
 * run through handler_click: message 0 fires the click and starts a polling thread, message 1
 * stops it, and after about the long-press timeout the thread posts message 10, which fires the
 * long click and turns the optional frame red. ResetImageView returns shape, shader and mirror
 * state to defaults.
 */
package com.briravio.appedit.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.briravio.appedit.draw.Fast_DrawableeditMagic;

import java.util.Arrays;

public class Scroll_Mask_Touch extends Touch_Image_View {

    public boolean move_is;
    private Paint mPaint;
    int currentEvent;
    private Shader bm_shader;
    private Path path;
    public int index = 0;
    /**
     * When true, onDraw adds a 2 px outline, red once a long click has set enable_longclick, green
     * otherwise.
     */
    public Boolean rect_draw = false;
    /**
     * Written by handler_click and read by the polling thread; that thread runs only while it is
     * true.
     */
    public volatile boolean down_upkey = false;
    private Boolean enable_longclick = false;
    private RectF frame_rect = new RectF();
    public Boolean using_long_click = true;
    private int mradius = 0;
    private int padding = 0;
    public volatile int timer = 0;

    public Scroll_Mask_Touch(Context context) {
        super(context);
    }

    public Scroll_Mask_Touch(Context context, AttributeSet att) {
        super(context, att);
    }

    @Override
    public void init() {
        super.init();
        setFitToScreen(true);

        // onBitmapChanged gives this paint its shader and onDraw fills the clip path with it.
        mPaint = new Paint();
        mPaint.setFilterBitmap(true);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public void onBitmapChanged(Drawable drawable) {

        if (drawable == null) {
            bm_shader = null;
            mPaint.setShader(null);
            return;
        }
        // Any non-null drawable must be a Fast_DrawableeditMagic, or the cast fails.
        Bitmap mBitmap1 = ((Fast_DrawableeditMagic) drawable).getBitmap();
        bm_shader = createShader(mBitmap1);
        mPaint.setShader(bm_shader);

        super.onBitmapChanged(drawable);
    }

    private Shader createShader(Bitmap bitmap) {
        if (bitmap == null) return null;
        else {
            return new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        }
    }


    @Override
    public Bitmap getDispalyImage(int w, int h) {
        Bitmap bmp = null;

        try {
            // A 500 px wide view rendered at w = 1000 gives ratio 2, doubling both the image
            // matrix and the corner radius.
            float ratio = (float) w / (float) getWidth();
            bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            Matrix matrix_16 = getImageMatrix();
            // Mirroring turns about the view centre: both flags are a 180 degree turn, horizontal
            // alone is scale(1,-1) then a 180 degree turn, which flips left-right, and vertical
            // alone flips up-down.
            if (horizontal_mirror && verticle_mirror) {
                matrix_16.postRotate(180,
                        getWidth() / 2, getHeight() / 2);
            } else {
                if (horizontal_mirror) {
                    matrix_16.postScale(1, -1,
                            getWidth() / 2, getHeight() / 2);

                    matrix_16.postRotate(180,
                            getWidth() / 2, getHeight() / 2);

                }
                if (verticle_mirror) {
                    matrix_16.postScale(1, -1,
                            getWidth() / 2, getHeight() / 2);
                }
            }
            matrix_16.postScale(ratio, ratio);
            Bitmap mBaseBitmap1 = ((Fast_DrawableeditMagic) getDrawable()).getBitmap();

            RectF frame = new RectF(padding, padding, w - padding, h - padding);

            Paint paint_raw = new Paint();
            paint_raw.setFilterBitmap(true);
            paint_raw.setAntiAlias(true); // set, chong rang


            canvas.drawARGB(0, 0, 0, 0);
            paint_raw.setColor(0xff424242);
            Path path = new Path();


            int radius = (int) (mradius * ratio);


            // The shape is painted opaque first; with SRC_IN the bitmap drawn next keeps only
            // pixels inside it, so the output gets the view's rounded, anti-aliased corners.
            path.addRoundRect(frame, radius, radius, Path.Direction.CW);
            canvas.drawPath(path, paint_raw);
            paint_raw.setXfermode(new PorterDuffXfermode(
                    PorterDuff.Mode.SRC_IN));

            canvas.drawBitmap(mBaseBitmap1, matrix_16, paint_raw);

            // The ratio and then the mirror steps are undone in reverse order, so matrix_16 ends
            // as it was returned; each mirror step is its own inverse.
            ratio = 1 / ratio;
            matrix_16.postScale(ratio, ratio);
            if (horizontal_mirror && verticle_mirror) {
                matrix_16.postRotate(-180,
                        getWidth() / 2, getHeight() / 2);
            } else {
                if (horizontal_mirror) {
                    matrix_16.postScale(1, -1,
                            getWidth() / 2, getHeight() / 2);
                    matrix_16.postRotate(180,
                            getWidth() / 2, getHeight() / 2);
                }
                if (verticle_mirror) {
                    matrix_16.postScale(1, -1,
                            getWidth() / 2, getHeight() / 2);
                }
            }
        } catch (Exception e) {
            // On any exception null is returned and onDraw skips the move listener.
            Log.e("aaa", e.getMessage() + Arrays.toString(e.getStackTrace()));
            return null;
        }
        return bmp;
    }

    /**
     * Takes effect when the next draw rebuilds the path; changeRadius also requests that draw.
     */
    public void setRadius(int radius) {
        path = null;
        mradius = radius;
    }

    public void changeRadius(int radius) {
        path = null;
        mradius = radius;
        invalidate();

    }

    public void setlongclickEnable(Boolean key_enable) {
        enable_longclick = key_enable;
        invalidate();
    }


    public void keyUpDownListener() {
        new Thread() {
            @Override
            public void run() {

                while (down_upkey) {
                    // three passes make the long-press time, so the long click needs a hold
                    SystemClock.sleep(ViewConfiguration.getLongPressTimeout() / 3);
                    timer++;
                    Log.d("info", "timing:timer=" + timer+"  currentEvent"+currentEvent);
                    // If the timeout were 600 ms, each pass sleeps 200 ms and message 10 goes out
                    // after about 600 ms.
                    if ((currentEvent == MotionEvent.ACTION_DOWN || !move_is)
                            && timer > 2) {
                        if (listner_click_long != null) {
                            // Message 10 still goes to handler_click and runs on the looper that
                            // handler was created with.
                            Looper.prepare();
                            handler_click.sendEmptyMessage(10);
                            // nothing runs on this thread's looper: quit it, so that loop() returns
                            Looper.myLooper().quitSafely();
                            Looper.loop();
                            move_is = false;
                            // one long click a press, and the thread ends
                            break;
                        }
                    }
                }
            }
        }.start();

    }

    /**
     * Created without a looper argument, so it handles messages on the thread that constructs the
     * view.
     */
    public Handler handler_click = new Handler() {
        @Override
        public void handleMessage(Message message) {

            // A press fires the click at once, so a long press also produces a click first.
            if (message.what == 0) {
                down_upkey = true;
                timer = 0;
                keyUpDownListener();
                if (listner_click != null) {
                    listner_click.CustomeClick(index);
                }
            } else if (message.what == 1) {

                // The polling loop then exits at its next pass, without a long click if three
                // passes have not run.
                down_upkey = false;
                timer = 0;

            } else if (message.what == 10) {

                // With using_long_click false the long click is dropped, but the timer still
                // resets.
                if (listner_click_long != null && using_long_click) {

                    listner_click_long.CustomeLongClick(index);
                    setlongclickEnable(true);

                }
                timer = 0;
            }

        }
    };


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // we must always pass this event to the superclass

        return super.onTouchEvent(event);
    }

    public interface OnCustomeClickListener {
        void CustomeClick(int position);
    }

    public interface OnCustomeLongClickListener {
        void CustomeLongClick(int position);
    }

    public OnCustomeClickListener listner_click;
    public OnCustomeLongClickListener listner_click_long;

    /*
     * Interface for communication with the listening activity
     */
    public interface OnMoveListener {
        void onMove(Bitmap bitmap);
    }

    public OnMoveListener listner_move;


    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        frame_rect.set(0, 0, right - left, bottom - top);
        // the next draw rebuilds the clip path at the new size
        path = null;
    }

    @Override
    public void onDraw(Canvas canv) {
        frame_rect.set(padding, padding, getWidth() - padding, getHeight() - padding);
        // The shader maps the bitmap through a copy of the view matrix, mirrored as in
        // getDispalyImage, so the screen and the listener's bitmap match.
        if (bm_shader != null) {
            /* Flip/rotate the shader matrix to match the mirror state */
            Matrix matrix_draw = new Matrix(getImageViewMatrix());
            if (horizontal_mirror) {
                matrix_draw.postScale(1, -1, getWidth() / 2,
                        getHeight() / 2);
                matrix_draw.postRotate(180, getWidth() / 2, getHeight() / 2);
            }
            if (verticle_mirror) {
                matrix_draw.postScale(1, -1, getWidth() / 2,
                        getHeight() / 2);
            }
            bm_shader.setLocalMatrix(matrix_draw);
        }

        // The cached path keeps the frame size from when it was built. Layout, radius changes and
        // ResetImageView clear it.
        if (path == null) {
            // need to create path along with frame rect
            path = new Path();

            path.addRoundRect(frame_rect, mradius, mradius,
                    Path.Direction.CW);
        }


        mPaint.setAntiAlias(true); // set, chong rang
        // Only the rounded path is filled, so the bitmap shows inside it and nothing is drawn
        // outside.
        canv.drawPath(path, mPaint);
		/*
		 * Draw rectangle frame if set
		 */
        if (rect_draw) {
            Path path = new Path();
            RectF rect = new RectF();
            rect.set(3, 3, frame_rect.width() - 3,
                    frame_rect.height() - 3);
            path.addRoundRect(rect, mradius, mradius,
                    Path.Direction.CW);
            path.close();

            Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(2);

            if (enable_longclick) {
                mPaint.setColor(Color.RED);
            } else {
                mPaint.setColor(Color.GREEN);
            }
            canv.drawPath(path, mPaint);
        }

        // A view-sized ARGB_8888 bitmap is made on every draw: a 1000 x 1000 view allocates about
        // 4 MB each time, and the listener receives it.
        Bitmap bt = getDispalyImage(getWidth(), getHeight());
        if (listner_move != null && bt != null) {
            listner_move.onMove(bt);
        }
        if (bm_shader != null) {
            Matrix matrix_draw = new Matrix(getImageViewMatrix());
            if (horizontal_mirror) {
                matrix_draw.postScale(-1, 1, getWidth() / 2,
                        getHeight() / 2);
                matrix_draw
                        .postRotate(-180, getWidth() / 2, getHeight() / 2);
            }
            if (verticle_mirror) {
                matrix_draw.postScale(-1, 1, getWidth() / 2,
                        getHeight() / 2);
            }
        }


    }


    @Override
    public void ResetImageView() {

        super.ResetImageView();
        // The next draw rebuilds the clip path; the shader returns only with the next
        // onBitmapChanged.
        frame_rect = new RectF();
        padding = 0;
        mPaint = null;
        bm_shader = null;
        path = null;
        rect_draw = false;
        mradius = 0;
        super.init();
        setFitToScreen(true);
        mPaint = new Paint();
        mPaint.setFilterBitmap(true);
        this.horizontal_mirror = false;
        this.verticle_mirror = false;
    }

    public void PostTranslate(float dx, float dy) {
        panBy(dx, dy);
    }

    public void Zoom(float scale) {
        // Scale 2.0 with factor 1.1 zooms to 2.2.
        zoomTo(getScale() * scale);

    }


}
