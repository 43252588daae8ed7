/*
 * Robolectric tests of saving from the editor. Setup registers MediaProvider, opens the editor and
 * presses the sticker button. It then answers the picker with RESULT_OK after placing a solid
 * green 60 by 60 bitmap in StickerActivity.bmeditMagic_sticker, and renders the frame. Each test
 * grants or denies the media and storage permissions and presses save. It then decodes the file
 * written to the app's Pictures folder to check size, pixels and mirroring, or it calls
 * onRequestPermissionsResult by hand.
 */
package com.briravio.appedit.app;

import static com.briravio.appedit.TestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.android.providers.media.MediaProvider;
import com.briravio.appedit.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SaveTest {
    private static final int STICKER = Color.GREEN;

    private EditActivity editor;
    private View frame;
    private File folder;

    @Before
    public void editAPhotoWithASticker() {
        // Registers MediaProvider under MediaStore.AUTHORITY so that media content URIs resolve
        // while the save runs.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Edit Magic Pro");
        editor = openEditor();
        frame = editor.findViewById(R.id.fl_saveeditMagic);
        editor.findViewById(R.id.sticker_imageeditMagic).performClick();
        // The picker request is taken from the queue so that its intent can be answered.
        ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
        Bitmap sticker = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        sticker.eraseColor(STICKER);
        // The sticker reaches the editor through this static field, since the result intent is
        // null.
        StickerActivity.bmeditMagic_sticker = sticker;
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK, null);
        idle();
        render(frame);
    }

    private static void assertNear(int expected, int actual) {
        // Each channel may differ by up to 23 to allow for JPEG compression; the failure message
        // shows the actual pixel in hex.
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 24
                && Math.abs(Color.green(expected) - Color.green(actual)) < 24
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 24);
    }

    @Test
    public void saveWritesAJpegOfTheFrameAndOpensTheShareScreen() {
        // from API 34 on the storage permission is never granted; the media one is enough
        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        editor.findViewById(R.id.save_imageeditMagic).performClick();

        File[] saved = folder.listFiles();
        // One click writes exactly one file.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpeg"));
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        // The saved picture has the frame's laid-out size, pixel for pixel.
        assertEquals(frame.getWidth(), picture.getWidth());
        assertEquals(frame.getHeight(), picture.getHeight());
        // the sticker in the middle of the frame, the photo's red half in the first tile
        assertNear(STICKER, picture.getPixel(frame.getWidth() / 2, frame.getHeight() / 2));
        assertNear(LEFT, picture.getPixel(10, frame.getHeight() / 2));

        // The save sets Magic_url; ShareActivityTest shows ShareActivity reading the same field.
        assertNotNull(EditActivity.Magic_url);
        assertEquals(ShareActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFlippedFrameIsSavedMirroredAsShown() {
        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // The frame is flipped before saving, so the file must hold the mirrored frame as it is
        // shown.
        editor.findViewById(R.id.flip_imageeditMagic).performClick();
        editor.findViewById(R.id.save_imageeditMagic).performClick();
        Bitmap picture = BitmapFactory.decodeFile(folder.listFiles()[0].getPath());
        // the blue half of the photo in the last tile now stands at the left edge
        assertNear(RIGHT, picture.getPixel(10, frame.getHeight() / 2));
    }

    @Test
    public void withoutTheMediaPermissionItIsAskedForAndTheSaveWaitsForIt() {
        // Both permissions are denied; on this SDK only READ_MEDIA_IMAGES is requested, and since
        // nothing is written the folder does not exist and listFiles returns null.
        shadowOf(editor.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES);
        editor.findViewById(R.id.save_imageeditMagic).performClick();
        assertNull(folder.listFiles());
        ShadowActivity.PermissionsRequest request = shadowOf(editor).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_MEDIA_IMAGES}, request.requestedPermissions);

        // A denial writes nothing; a later grant under the same request code lets the pending save
        // write its file.
        editor.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(folder.listFiles());
        editor.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, folder.listFiles().length);
    }

    @Test
    public void belowApi29TheStoragePermissionAloneIsAskedForAndLetsTheSaveGoOn() {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to 28 and restored in finally so that later tests see the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            shadowOf(editor.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_MEDIA_IMAGES);
            editor.findViewById(R.id.save_imageeditMagic).performClick();
            ShadowActivity.PermissionsRequest request = shadowOf(editor).getLastRequestedPermission();
            assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);

            // The grant is recorded in the shadow before the callback, so any permission check
            // made while handling it finds WRITE_EXTERNAL_STORAGE granted.
            shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            editor.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_GRANTED});
            assertEquals(ShareActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
