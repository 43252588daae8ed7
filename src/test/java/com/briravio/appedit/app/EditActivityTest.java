/*
 * Robolectric tests of the editor. openEditor() from TestSupport gives an EditActivity whose photo
 * has a LEFT-coloured left half and a RIGHT-coloured right half. The first test walks every entry
 * of the effects list: it checks which fragment lands in the container, renders the frame, and
 * reads pixels of every photo tile to check fitting, panning, and the hand-back of the drag after
 * a second finger leaves. The other tests pinch the first tile and read the zoom from the
 * Scroll_Mask_Touch view, then toggle the effects list and the flip button.
 */
package com.briravio.appedit.app;

import static com.briravio.appedit.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.briravio.appedit.R;
import com.briravio.appedit.effectfragment.EditMagic1;
import com.briravio.appedit.effectfragment.EditMagic10;
import com.briravio.appedit.effectfragment.EditMagic12;
import com.briravio.appedit.effectfragment.EditMagic13;
import com.briravio.appedit.effectfragment.EditMagic14;
import com.briravio.appedit.effectfragment.EditMagic2;
import com.briravio.appedit.effectfragment.EditMagic3;
import com.briravio.appedit.effectfragment.EditMagic4;
import com.briravio.appedit.effectfragment.EditMagic5;
import com.briravio.appedit.effectfragment.EditMagic6;
import com.briravio.appedit.effectfragment.EditMagic7;
import com.briravio.appedit.effectfragment.EditMagic8;
import com.briravio.appedit.effectfragment.EditMagic9;
import com.briravio.appedit.imageview.Scroll_Mask_Touch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {
    // list position -> fragment, as loadFragmenteditMagic maps them
    private static final Class<?>[] EFFECTS = {EditMagic1.class, EditMagic2.class, EditMagic12.class,
            EditMagic13.class, EditMagic5.class, EditMagic6.class, EditMagic7.class, EditMagic8.class,
            EditMagic9.class, EditMagic10.class, EditMagic3.class, EditMagic4.class, EditMagic14.class};

    private EditActivity editor;
    private View frame;

    @Before
    public void openTheEditor() {
        editor = openEditor();
        frame = editor.findViewById(R.id.fl_saveeditMagic);
    }

    private Fragment effect() {
        // The current fragment is looked up again on every call, because each list click puts a
        // new fragment into the container.
        return editor.getFragmentManager().findFragmentById(R.id.fl_containereditMagic);
    }

    /**
     * Walks the view tree depth-first and collects each ImageView that is not a Scroll_Mask_Touch;
     * it never descends into an ImageView it has collected.
     */
    private static List<ImageView> tiles(View view, List<ImageView> found) {
        if (view instanceof ImageView && !(view instanceof Scroll_Mask_Touch)) {
            found.add((ImageView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tiles(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    private static Bitmap shown(ImageView tile) {
        // Assumes each tile holds a BitmapDrawable; any other drawable fails the cast.
        return ((BitmapDrawable) tile.getDrawable()).getBitmap();
    }

    /** The photo is fitted into the tile: its left half red, its right half blue. */
    private static void assertShowsPhoto(Bitmap tile) {
        int y = tile.getHeight() / 2;
        // A quarter of the shorter side: a 400 by 300 tile gives 75, so the probes sit 75 px
        // either side of centre, well inside each half, while the probe at +5 checks that the
        // split falls at the middle.
        int quarter = Math.min(tile.getWidth(), tile.getHeight()) / 4;
        assertEquals(LEFT, tile.getPixel(tile.getWidth() / 2 - quarter, y));
        assertEquals(RIGHT, tile.getPixel(tile.getWidth() / 2 + 5, y));
        assertEquals(RIGHT, tile.getPixel(tile.getWidth() / 2 + quarter, y));
    }

    @Test
    public void everyListPositionLoadsItsEffectAndADragOnItsFirstTilePansEveryTile() {
        AdapterView<?> list = editor.findViewById(R.id.collage_lveditMagic);
        // The list must offer exactly one entry for each fragment in EFFECTS.
        assertEquals(EFFECTS.length, list.getAdapter().getCount());
        for (int position = 0; position < EFFECTS.length; position++) {
            list.performItemClick(null, position, position);
            // Fragment transactions are carried out after the click returns, so idle() has to run
            // before the container is read.
            idle();
            assertSame("position " + position, EFFECTS[position], effect().getClass());
            render(frame);
            List<ImageView> tiles = tiles(effect().getView(), new ArrayList<>());
            // At least two tiles are needed, so the checks below prove that a drag on one tile
            // moves the others too.
            assertTrue(tiles.size() >= 2);
            for (ImageView tile : tiles) {
                assertShowsPhoto(shown(tile));
            }

            View first = effect().getView().findViewById(R.id.image_view1editmagic);
            drag(first, 20, 20, 10, 0);
            render(frame);
            // the red half moved right, past the middle, in every tile
            for (ImageView tile : tiles) {
                Bitmap shown = shown(tile);
                // Before the drag this pixel 5 px right of centre was RIGHT; now it is LEFT, so
                // every tile shifted by more than 5 px.
                assertEquals("position " + position, LEFT, shown.getPixel(shown.getWidth() / 2 + 5, shown.getHeight() / 2));
            }

            // a second finger that comes and goes hands the drag back to the first
            first.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 20, 20));
            // Pointer index 1 goes down and comes up again; the moves that follow come from finger
            // 0 alone and must keep panning.
            first.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 20, 20, 40, 20));
            first.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 20, 20, 40, 20));
            first.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 20, 20));
            // This second 10 px move pushes the red edge further, so the probe now sits 15 px
            // right of centre.
            first.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 30, 20));
            first.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 30, 20));
            render(frame);
            for (ImageView tile : tiles) {
                Bitmap shown = shown(tile);
                assertEquals("position " + position, LEFT, shown.getPixel(shown.getWidth() / 2 + 15, shown.getHeight() / 2));
            }
        }
    }

    @Test
    public void pinchingTheFirstTileZoomsThePhoto() {
        ImageView first = editor.findViewById(R.id.image_view1editmagic);
        Scroll_Mask_Touch mask = editor.findViewById(R.id.touch_maineditmagic);
        first.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 20, 100));
        first.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 20, 100, 40, 100));
        // The scale follows the ratio of the finger spacing: 27 / 20 = 1.35.
        first.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 20, 100, 47, 100));
        // the fingers went from 20 to 27 px apart
        assertEquals(1.35f, mask.getScale(), 0.01f);
        // however far the fingers spread, the zoom stops at four times the fitted photo
        first.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 20, 100, 300, 100));
        // 280 px apart would be 14 times the starting spacing, but getScale reports the cap of 4.
        assertEquals(4f, mask.getScale(), 0.001f);
    }

    @Test
    public void effectsButtonTogglesTheListAndFlipMirrorsTheFrameAndBack() {
        View list = editor.findViewById(R.id.collage_lveditMagic);
        editor.findViewById(R.id.editMagic_image).performClick();
        assertEquals(View.GONE, list.getVisibility());
        editor.findViewById(R.id.editMagic_image).performClick();
        assertEquals(View.VISIBLE, list.getVisibility());

        editor.findViewById(R.id.flip_imageeditMagic).performClick();
        // Flip turns the frame 180 degrees about its vertical axis; after a second click any
        // multiple of 360 passes, so both 0 and 360 are accepted.
        assertEquals(180f, frame.getRotationY(), 0f);
        editor.findViewById(R.id.flip_imageeditMagic).performClick();
        assertEquals(0f, frame.getRotationY() % 360f, 0f);
    }
}
