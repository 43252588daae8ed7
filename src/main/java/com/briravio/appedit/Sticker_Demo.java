/*
 * Builds a square sticker, sized in density pixels and centred in its parent, from the subclass's
 * main view, a white border laid over it, and two round controls on opposite corners. A touch on
 * the body tells the listener on finger-down. Once the finger passes the touch slop, the sticker
 * moves by raw screen deltas, and a lift without a move becomes a click. Dragging the bottom-end
 * control scales and rotates the whole sticker about its centre, relative to the state when that
 * drag began. setControlItemsHidden hides the border and both controls together.
 */
package com.briravio.appedit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A sticker over the editor's frame: the view from getMainView() inside a border, with a control
 * that removes the sticker and one that scales and rotates it when dragged. Dragging the sticker
 * moves it; a tap without movement performs a click.
 */
public abstract class Sticker_Demo extends FrameLayout {
    /**
     * Both sizes are in dp and go through dp(), so the sticker is 160 dp square and each control
     * is 28 dp.
     */
    private static final int SIZE_DP = 160;
    private static final int CONTROL_DP = 28;

    private final OnTouchSticker onTouchStickereditMagic;
    private final View bordereditMagic;
    private final ImageView deleteeditMagic;
    private final ImageView scaleeditMagic;
    /**
     * How far in pixels a finger must travel from its down point before the touch counts as a drag
     * and not a tap.
     */
    private final int touch_slopeditMagic;
    /**
     * down_* keep the finger-down point for the slop test. last_* keep the previous position, so
     * each move shifts the sticker only by the step since the last event.
     */
    private float down_xeditMagic, down_yeditMagic, last_xeditMagic, last_yeditMagic;
    private boolean movededitMagic;
    /**
     * Snapshot taken on the scale control's finger-down; each move is computed from it and not
     * added to the last move, so small errors do not pile up.
     */
    private float start_distanceeditMagic, start_angleeditMagic, start_scaleeditMagic, start_rotationeditMagic;

    public interface OnTouchSticker {
        void onTouchedSticker();
    }

    /**
     * getMainView is called inside this constructor, before a subclass's own field initialisers
     * have run, so an implementation must not depend on its instance fields.
     */
    public Sticker_Demo(Context context, OnTouchSticker onTouchSticker) {
        super(context);
        this.onTouchStickereditMagic = onTouchSticker;
        touch_slopeditMagic = ViewConfiguration.get(context).getScaledTouchSlop();
        setLayoutParams(new FrameLayout.LayoutParams(dp(SIZE_DP), dp(SIZE_DP), Gravity.CENTER));
        // Content is inset by half a control on every side, which puts each control's centre on a
        // corner of the content; for example, 28 dp at density 2 is 56 px, so the inset is 28 px.
        int half = dp(CONTROL_DP) / 2;

        LayoutParams inner = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        inner.setMargins(half, half, half, half);
        addView(getMainView(), inner);

        bordereditMagic = new View(context);
        GradientDrawable border = new GradientDrawable();
        border.setStroke(dp(2), Color.WHITE);
        bordereditMagic.setBackground(border);
        // The border gets a copy of the content's parameters, so it covers exactly the same area;
        // being added after the main view, it draws above it.
        addView(bordereditMagic, new LayoutParams(inner));

        // Controls are added last, so they draw on top and get touches before the content beneath
        // them.
        deleteeditMagic = addControl(context, Color.RED, Gravity.TOP | Gravity.START);
        deleteeditMagic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(Sticker_Demo.this);
            }
        });
        scaleeditMagic = addControl(context, Color.BLUE, Gravity.BOTTOM | Gravity.END);
        scaleeditMagic.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the control's touches, so they never reach the sticker's
                // onTouchEvent and a scale drag does not also move the sticker.
                return scaleRotate(event);
            }
        });
    }

    public abstract View getMainView();

    public void setControlItemsHidden(boolean hidden) {
        // GONE views receive no touches, so hidden controls can neither delete nor scale the
        // sticker.
        int visibility = hidden ? View.GONE : View.VISIBLE;
        bordereditMagic.setVisibility(visibility);
        deleteeditMagic.setVisibility(visibility);
        scaleeditMagic.setVisibility(visibility);
    }

    private ImageView addControl(Context context, int color, int gravity) {
        ImageView control = new ImageView(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(color);
        control.setBackground(dot);
        control.setClickable(true);
        addView(control, new LayoutParams(dp(CONTROL_DP), dp(CONTROL_DP), gravity));
        return control;
    }

    private int dp(int value) {
        // Rounds to whole pixels; for example, 28 dp at density 2.625 is 73.5, which rounds to 74
        // px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The listener hears every finger-down on the body, before any move or click is
                // decided.
                if (onTouchStickereditMagic != null) {
                    onTouchStickereditMagic.onTouchedSticker();
                }
                down_xeditMagic = last_xeditMagic = event.getRawX();
                down_yeditMagic = last_yeditMagic = event.getRawY();
                movededitMagic = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves inside the slop are ignored until the first one passes it; after that,
                // movededitMagic stays true so small steps still move the sticker. With a 24 px
                // slop, a move of (10, 20) is 22.4 px and is ignored. A move of (15, 20) is 25 px
                // and starts the drag, and since last still equals down, the sticker jumps the
                // full 25 px.
                if (!movededitMagic && Math.hypot(event.getRawX() - down_xeditMagic, event.getRawY() - down_yeditMagic) < touch_slopeditMagic) {
                    break;
                }
                movededitMagic = true;
                // Raw screen coordinates are used because the view's own coordinates shift as it
                // moves.
                setX(getX() + event.getRawX() - last_xeditMagic);
                setY(getY() + event.getRawY() - last_yeditMagic);
                last_xeditMagic = event.getRawX();
                last_yeditMagic = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                if (!movededitMagic) {
                    // Only a touch that never passed the slop counts as a tap.
                    performClick();
                }
                break;
        }
        // True for every action, so the sticker keeps the whole gesture from finger-down to lift.
        return true;
    }

    /**
     * Scales by the change of the finger's distance from the sticker's centre and rotates by the
     * change of its angle, both measured in the parent's coordinates.
     */
    private boolean scaleRotate(MotionEvent event) {
        int[] parent = new int[2];
        ((View) getParent()).getLocationOnScreen(parent);
        // The raw finger position minus the parent's screen position gives the finger in parent
        // coordinates. getX() plus half the width is the sticker's centre there, which is also the
        // default pivot for its scale and rotation.
        float dx = event.getRawX() - parent[0] - (getX() + getWidth() / 2f);
        float dy = event.getRawY() - parent[1] - (getY() + getHeight() / 2f);
        float distance = (float) Math.hypot(dx, dy);
        // atan2 gives the angle from the centre in degrees, from -180 to 180.
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            start_distanceeditMagic = distance;
            start_angleeditMagic = angle;
            start_scaleeditMagic = getScaleX();
            start_rotationeditMagic = getRotation();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && start_distanceeditMagic > 0) {
            // For example, a drag starting 100 px from the centre at scale 1 gives scale 1.5 at
            // 150 px, and moving the angle from 45 to 90 degrees adds 45 degrees of rotation.
            float scale = start_scaleeditMagic * distance / start_distanceeditMagic;
            setScaleX(scale);
            setScaleY(scale);
            // Rotations that differ by 360 degrees look the same, so crossing the ±180 boundary of
            // atan2 causes no visible jump.
            setRotation(start_rotationeditMagic + angle - start_angleeditMagic);
        }
        return true;
    }
}
