/*
 * Robolectric tests of the text screen, opened the way a user reaches it: a click on the editor's
 * text button, then a build of TextActivity from the intent that click started for a result. One
 * test types a word, picks a font and a texture, confirms, and passes RESULT_OK back to the
 * editor. It then checks that the editor's frame shows a bitmap painted in the texture's colour.
 * The other test checks that blank input is refused.
 */
package com.briravio.appedit.app;

import static com.briravio.appedit.TestSupport.openEditor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.briravio.appedit.Image_View_Sticvker;
import com.briravio.appedit.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class TextActivityTest {
    private EditActivity editor;
    /**
     * The same intent builds the text screen and is handed back to the editor with the result.
     */
    private ShadowActivity.IntentForResult started;
    private TextActivity text;

    @Before
    public void openTheTextScreen() {
        editor = openEditor();
        editor.findViewById(R.id.text_imageeditMagic).performClick();
        // Robolectric only records this launch and does not start the activity, so the next line
        // builds it by hand.
        started = shadowOf(editor).getNextStartedActivityForResult();
        text = Robolectric.buildActivity(TextActivity.class, started.intent).setup().get();
    }

    @Test
    public void doneAddsTheWordInThePickedFontAndTextureOverTheFrame() throws IOException {
        ((EditText) text.findViewById(R.id.edit_texteditMagic)).setText("Hi");
        ListView fonts = text.findViewById(R.id.list_fonteditMagic);
        // Position 1 is clicked below, so at least two fonts must be listed.
        assertTrue(fonts.getAdapter().getCount() >= 2);
        fonts.performItemClick(null, 1, 1);
        GridView textures = text.findViewById(R.id.grid_textureeditMagic);
        // The texture item is an asset path, which is opened again further down to read its
        // colour.
        String texture = (String) textures.getAdapter().getItem(2);
        textures.performItemClick(null, 2, 2);
        text.findViewById(R.id.done_texteditMagic).performClick();

        assertTrue(text.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        // Robolectric does not route the result by itself; this delivers RESULT_OK with null data.
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, null);

        ViewGroup frame = editor.findViewById(R.id.fl_saveeditMagic);
        // The newest child of the frame is taken as the overlay the confirmed text produced.
        Image_View_Sticvker overlay = (Image_View_Sticvker) frame.getChildAt(frame.getChildCount() - 1);
        Bitmap shown = ((BitmapDrawable) ((android.widget.ImageView) overlay.getMainView()).getDrawable()).getBitmap();
        int colour;
        try (InputStream in = text.getAssets().open(texture)) {
            // The texture's top-left pixel is the probe colour, and only exact matches are
            // counted.
            colour = BitmapFactory.decodeStream(in).getPixel(0, 0);
        }
        int painted = 0;
        for (int x = 0; x < shown.getWidth(); x++) {
            for (int y = 0; y < shown.getHeight(); y++) {
                if (shown.getPixel(x, y) == colour) {
                    painted++;
                }
            }
        }
        // Requiring more than 100 matches keeps a few chance matches from passing.
        assertTrue(painted > 100);
    }

    @Test
    public void anEmptyTextIsRefusedWithAMessage() {
        ((EditText) text.findViewById(R.id.edit_texteditMagic)).setText("   ");
        text.findViewById(R.id.done_texteditMagic).performClick();
        assertFalse(text.isFinishing());
        assertEquals("Please type some text", ShadowToast.getTextOfLatestToast());

        text.findViewById(R.id.image_backeditMagic).performClick();
        // Back closes the screen with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(text).getResultCode());
    }
}
