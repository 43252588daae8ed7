/*
 * Robolectric tests of adding stickers to the editor frame. openPicker presses the sticker button,
 * peeks at the queued StickerActivity request and builds that activity. returnToEditor then takes
 * the same request and delivers the picker's result code to the editor, which adds an
 * Image_View_Sticvker as the frame's last child when a sticker was chosen. Because openPicker only
 * peeks and returnToEditor takes, each pick uses up exactly one queued request. The tests cover
 * switching categories, going back, and moving, scaling, rotating and removing a sticker, as well
 * as when each sticker's controls show.
 */
package com.briravio.appedit.app;

import static com.briravio.appedit.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.briravio.appedit.Image_View_Sticvker;
import com.briravio.appedit.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class StickerTest {
    private EditActivity editor;
    private ViewGroup frame;

    @Before
    public void openTheEditor() {
        editor = openEditor();
        frame = editor.findViewById(R.id.fl_saveeditMagic);
    }

    private StickerActivity openPicker() {
        editor.findViewById(R.id.sticker_imageeditMagic).performClick();
        // Peeked rather than taken, so that returnToEditor can still fetch the same request.
        ShadowActivity.IntentForResult started = shadowOf(editor).peekNextStartedActivityForResult();
        assertEquals(StickerActivity.class.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(StickerActivity.class, started.intent).setup().get();
    }

    /** Hands the picker's result back to the editor, as the system does when it finishes. */
    private void returnToEditor(Activity picker) {
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        // Only the result code is delivered; the result intent is null, so it never carries the
        // sticker itself.
        shadowOf(editor).receiveResult(started.intent, shadowOf(picker).getResultCode(), null);
    }

    private Image_View_Sticvker addLoveSticker() {
        StickerActivity picker = openPicker();
        ((GridView) picker.findViewById(R.id.gv_sticker_view)).performItemClick(null, 0, 0);
        returnToEditor(picker);
        return (Image_View_Sticvker) frame.getChildAt(frame.getChildCount() - 1);
    }

    private static boolean controlsShown(Image_View_Sticvker sticker) {
        // children: the sticker's image, its border, the remove and the scale controls
        return sticker.getChildAt(1).getVisibility() == View.VISIBLE
                && sticker.getChildAt(2).getVisibility() == View.VISIBLE
                && sticker.getChildAt(3).getVisibility() == View.VISIBLE;
    }

    @Test
    public void aPickedStickerOfAnotherCategoryLandsOverTheFrame() throws IOException {
        StickerActivity picker = openPicker();
        assertEquals(View.VISIBLE, picker.findViewById(R.id.gv_sticker_view).getVisibility());
        // The second category card swaps both the grids and the markers, and it renames the
        // category.
        picker.findViewById(R.id.stick_card2).performClick();
        GridView smiley = picker.findViewById(R.id.sticker_view2);
        assertEquals(View.VISIBLE, smiley.getVisibility());
        assertEquals(View.GONE, picker.findViewById(R.id.gv_sticker_view).getVisibility());
        assertEquals(View.VISIBLE, picker.findViewById(R.id.image_start2).getVisibility());
        assertEquals(View.GONE, picker.findViewById(R.id.image_start1).getVisibility());
        assertEquals("Smiley", ((TextView) picker.findViewById(R.id.sticker_name)).getText().toString());
        // Item 1 is an asset path under smiley/, which is opened later to compare bitmaps.
        String path = (String) smiley.getAdapter().getItem(1);
        assertTrue(path.startsWith("smiley/"));

        smiley.performItemClick(null, 1, 1);
        // Choosing an item finishes the picker at once.
        assertTrue(picker.isFinishing());
        returnToEditor(picker);

        Image_View_Sticvker sticker = (Image_View_Sticvker) frame.getChildAt(frame.getChildCount() - 1);
        try (InputStream in = editor.getAssets().open(path)) {
            // The sticker's main view must show exactly the decoded asset.
            assertTrue(BitmapFactory.decodeStream(in).sameAs(
                    ((BitmapDrawable) ((ImageView) sticker.getMainView()).getDrawable()).getBitmap()));
        }
    }

    @Test
    public void backFromThePickerAddsNothing() {
        int before = frame.getChildCount();
        StickerActivity picker = openPicker();
        picker.findViewById(R.id.image_backeditMagic).performClick();
        assertTrue(picker.isFinishing());
        returnToEditor(picker);
        // Back finishes the picker, and the editor adds no child.
        assertEquals(before, frame.getChildCount());
    }

    @Test
    public void aStickerMovesScalesRotatesAndIsRemovedWithItsControls() {
        Image_View_Sticvker sticker = addLoveSticker();
        float x = sticker.getX();
        float y = sticker.getY();
        // Dragging from the sticker's centre by 40 and 30 px must move it by exactly that.
        drag(sticker, sticker.getWidth() / 2f, sticker.getHeight() / 2f, 40, 30);
        assertEquals(x + 40, sticker.getX(), 0.01f);
        assertEquals(y + 30, sticker.getY(), 0.01f);

        // the scale control dragged from 50 px right of the centre to 100 px below it
        int[] parent = new int[2];
        frame.getLocationOnScreen(parent);
        // The centre in screen coordinates is the frame's screen position plus the sticker's
        // offset and half its size.
        float centerX = parent[0] + sticker.getX() + sticker.getWidth() / 2f;
        float centerY = parent[1] + sticker.getY() + sticker.getHeight() / 2f;
        View scale = sticker.getChildAt(3);
        scale.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, centerX + 50, centerY));
        scale.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, centerX, centerY + 100));
        // The distance from the centre goes from 50 to 100, so the scale is 100 / 50 = 2; the
        // angle goes from 0 degrees (to the right) to 90 degrees (below, since y grows downward).
        assertEquals(2f, sticker.getScaleX(), 0.01f);
        assertEquals(2f, sticker.getScaleY(), 0.01f);
        assertEquals(90f, sticker.getRotation(), 0.01f);

        // Child 2 is the remove control; clicking it takes the sticker out of the frame.
        sticker.getChildAt(2).performClick();
        assertEquals(-1, frame.indexOfChild(sticker));
    }

    @Test
    public void touchingAStickerHidesAllControlsAndATapShowsItsOwn() {
        Image_View_Sticvker first = addLoveSticker();
        Image_View_Sticvker second = addLoveSticker();
        // opening the picker again hid the older sticker's controls
        assertFalse(controlsShown(first));
        assertTrue(controlsShown(second));

        // A full tap, down then up, on the older sticker shows its controls and hides the newer
        // sticker's controls.
        first.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 80, 80));
        first.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 80, 80));
        assertTrue(controlsShown(first));
        assertFalse(controlsShown(second));

        // A press alone hides every sticker's controls, its own included.
        second.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 80, 80));
        assertFalse(controlsShown(first));
        assertFalse(controlsShown(second));
        // Touching does not reorder the children: the first sticker is still second to last.
        assertSame(first, frame.getChildAt(frame.getChildCount() - 2));
    }
}
