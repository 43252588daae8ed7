/*
 * Robolectric tests of the home screen. Setup clears the static HomeActivity.bm_irigineditMagic,
 * builds the activity, presses the gallery button and keeps the pick intent that it starts. Each
 * test feeds results for that intent back through receiveResult, then checks whether EditActivity
 * is started and what bitmap the static field holds.
 */
package com.briravio.appedit.app;

import static com.briravio.appedit.TestSupport.photo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.briravio.appedit.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private HomeActivity home;
    private Intent pick;

    @Before
    public void pickFromTheGallery() {
        // The field is static and keeps its value between tests; clearing it here lets the
        // undecodable case assert null.
        HomeActivity.bm_irigineditMagic = null;
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.gallery_buttoneditMagic).performClick();
        pick = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
    }

    /**
     * Writes the bytes into the app cache and returns the file Uri that a result intent carries as
     * its data.
     */
    private Uri file(String name, byte[] content) throws IOException {
        File file = new File(home.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void aPickedPhotoOpensTheEditorWithIt() throws IOException {
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        photo().compress(Bitmap.CompressFormat.PNG, 100, png);
        // The result points at the PNG of photo(), and the test expects the decoded bitmap in the
        // static field once the editor starts.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(file("photo.png", png.toByteArray())));

        assertEquals(EditActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(photo().sameAs(HomeActivity.bm_irigineditMagic));
    }

    @Test
    public void aCancelledOrUndecodablePickStaysOnHome() throws IOException {
        shadowOf(home).receiveResult(pick, Activity.RESULT_CANCELED, null);
        // A cancelled result starts nothing.
        assertNull(shadowOf(home).getNextStartedActivity());

        // A result whose data is not an image starts nothing, leaves the field null, shows a toast
        // and keeps home open.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(file("notes.txt", "not a photo".getBytes())));
        assertNull(shadowOf(home).getNextStartedActivity());
        assertNull(HomeActivity.bm_irigineditMagic);
        assertEquals("This photo cannot be opened", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
    }

    @Test
    public void theSecondButtonOpensTheCreations() {
        home.findViewById(R.id.creation_buttoneditMagic).performClick();
        assertEquals(CreationActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
