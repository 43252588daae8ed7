/*
 * Robolectric tests of the share screen as it opens after a save. Setup fills the static
 * EditActivity.Magic_url with a fixed media Uri and EditActivity.bmeditMagic_edited_image with the
 * test photo, then builds the activity. The tests check the Uri text, the overlay and progress bar
 * after a real wait, the intents and toasts of the share buttons, and the links back to the
 * creations screen.
 */
package com.briravio.appedit.app;

import static com.briravio.appedit.TestSupport.idle;
import static com.briravio.appedit.TestSupport.photo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.briravio.appedit.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    /**
     * The tests only compare this Uri with what the activity shows and sends.
     */
    private static final Uri SAVED = Uri.parse("content://media/external/images/media/7");

    private ShareActivity share;

    @Before
    public void openAfterASave() {
        // Both statics are set before the build, so the activity finds them during setup.
        EditActivity.Magic_url = SAVED;
        EditActivity.bmeditMagic_edited_image = photo();
        share = Robolectric.buildActivity(ShareActivity.class).setup().get();
    }

    private String nextStarted() {
        return shadowOf(share).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsThePictureAndItsUriUnderAnOverlayThatHidesWhenTheBarIsFull() throws InterruptedException {
        assertEquals(SAVED.toString(), ((TextView) share.findViewById(R.id.path_text)).getText().toString());
        View overlay = share.findViewById(R.id.fl_image_save);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // After sleeping 3600 ms and calling idle(), the bar must stand at 100 and the overlay
        // must be gone.
        Thread.sleep(3600);
        idle();
        assertEquals(100, ((ProgressBar) share.findViewById(R.id.pb_prog)).getProgress());
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void aMissingAppIsNamedAndMoreOpensAChooserOfTheSavedPicture() {
        // With checkActivities on, starting an intent that no installed activity handles fails,
        // and the first two buttons must answer with a toast naming the missing app.
        shadowOf(share.getApplication()).checkActivities(true);
        share.findViewById(R.id.what_img).performClick();
        assertEquals("WhatsApp doesn't installed", ShadowToast.getTextOfLatestToast());
        share.findViewById(R.id.insta_image).performClick();
        assertEquals("Instagram doesn't installed", ShadowToast.getTextOfLatestToast());

        // With the check off, the third button's intent is recorded with its target package and
        // the saved Uri as its stream.
        shadowOf(share.getApplication()).checkActivities(false);
        share.findViewById(R.id.facebk_image).performClick();
        Intent facebook = shadowOf(share).getNextStartedActivity();
        assertEquals("com.facebook.katana", facebook.getPackage());
        assertEquals(SAVED, facebook.getParcelableExtra(Intent.EXTRA_STREAM));

        // The last button wraps a send intent carrying the same Uri in a chooser.
        share.findViewById(R.id.more_share_image).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(SAVED, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void theAlbumLinksAndBackOpenTheCreations() {
        share.findViewById(R.id.text_album).performClick();
        assertEquals(CreationActivity.class.getName(), nextStarted());
        share.findViewById(R.id.linearr).performClick();
        assertEquals(CreationActivity.class.getName(), nextStarted());
        // Back, like both album links, starts CreationActivity; it also finishes this screen.
        share.onBackPressed();
        assertEquals(CreationActivity.class.getName(), nextStarted());
        assertTrue(share.isFinishing());
    }
}
