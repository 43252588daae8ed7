/*
 * Robolectric tests of the creations screen. Each test first writes picture files into a folder
 * under the public Pictures directory, then builds CreationActivity and drives its grid rows and
 * dialogs. The activity's static path list imageallrayMagic is compared with the folder's own
 * listing, so the tests rely on the activity filling that list while it is set up. Each row button
 * opens an alert, and confirm() accepts it before the delete, wallpaper or share effect is
 * checked.
 */
package com.briravio.appedit.app;

import static com.briravio.appedit.TestSupport.idle;
import static com.briravio.appedit.TestSupport.photo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.briravio.appedit.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CreationActivityTest {
    /**
     * Only these names are expected to be listed; write() gives each of them 2048 padding bytes.
     */
    private static final List<String> ADMITTED = Arrays.asList("a.jpg", "b.jpeg", "c.png");

    private File folder;
    private CreationActivity creations;
    private GridView grid;

    /**
     * A real PNG is written first so the file decodes as a picture; the appended zero bytes only
     * make the file longer.
     */
    private void write(String name, int bytes) throws IOException {
        try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
            // a picture, padded after its end to the size asked for
            photo().compress(Bitmap.CompressFormat.PNG, 100, out);
            out.write(new byte[bytes]);
        }
    }

    @Before
    public void saveSomeFiles() throws IOException {
        folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Edit Magic Pro");
        // mkdirs returns false when the folder already exists, so this assertion expects each test
        // to start without it.
        assertTrue(folder.mkdirs());
        for (String name : ADMITTED) {
            write(name, 2048);
        }
        // These three files are written but must not be listed: a jpg with no padding after the
        // picture, a gif, and a jpg whose extension is upper case.
        write("small.jpg", 0);
        write("d.gif", 2048);
        write("e.JPG", 2048);
        // The activity is built only after the files exist, since the tests expect the list to be
        // filled during setup.
        creations = Robolectric.buildActivity(CreationActivity.class).setup().get();
        grid = creations.findViewById(R.id.geditMagic_creation);
    }

    private View row(int position) {
        // Inflates a fresh row through the adapter with no view to recycle, so its buttons carry
        // the listeners bound for that position.
        return grid.getAdapter().getView(position, null, grid);
    }

    private static void confirm() {
        // Presses the positive button of the most recent alert dialog, then calls idle() before
        // the caller checks the result.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void listsOnlyTheAdmittedPicturesFromTheLastListedFirst() {
        List<String> expected = new ArrayList<>();
        File[] listed = folder.listFiles();
        // The expected order is the folder listing walked backwards, keeping only admitted names;
        // a listing of a, b, c gives c, b, a.
        for (int i = listed.length - 1; i >= 0; i--) {
            if (ADMITTED.contains(listed[i].getName())) {
                expected.add(listed[i].getPath());
            }
        }
        assertEquals(expected, CreationActivity.imageallrayMagic);
        // Three rows: the unpadded jpg, the gif and the upper-case jpg are all left out.
        assertEquals(3, grid.getAdapter().getCount());
    }

    @Test
    public void deleteAfterConfirmationRemovesTheFileAndTheRow() {
        ListAdapter adapter = grid.getAdapter();
        // The path is read before the delete, because the delete changes the list.
        File first = new File(CreationActivity.imageallrayMagic.get(0));
        row(0).findViewById(R.id.delete_image_list).performClick();
        confirm();
        assertFalse(first.exists());
        // The adapter captured before the click now reports two, so the activity updates that same
        // adapter in place.
        assertEquals(2, adapter.getCount());
    }

    @Test
    public void aPictureOpensFullScreenAndSetsTheWallpaper() throws IOException {
        // Tapping the picture in row 1 shows a dialog holding the full-screen view and records 1
        // in posMagic.
        row(1).findViewById(R.id.image_details).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.image_toucheditMagic) != null);
        assertEquals(1, CreationActivity.posMagic);

        row(1).findViewById(R.id.set_image_list).performClick();
        confirm();
        // The wallpaper read back must decode to the same pixels as photo(), which every written
        // file starts with.
        try (ParcelFileDescriptor wallpaper = WallpaperManager.getInstance(creations).getWallpaperFile(WallpaperManager.FLAG_SYSTEM)) {
            assertTrue(photo().sameAs(BitmapFactory.decodeFileDescriptor(wallpaper.getFileDescriptor())));
        }
        assertEquals("Wallpaper Set", ShadowToast.getTextOfLatestToast());
    }

    /** A media scanner that reports each scanned file back, as the device's does. */
    @Implements(MediaScannerConnection.class)
    public static class ShadowScanner {
        /**
         * Calls the listener at once with the first path and its file Uri, so the share continues
         * synchronously within the test.
         */
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                       MediaScannerConnection.OnScanCompletedListener callback) {
            callback.onScanCompleted(paths[0], Uri.fromFile(new File(paths[0])));
        }
    }

    @Test
    @Config(shadows = ShadowScanner.class)
    public void shareOffersThePictureToImageApps() {
        row(0).findViewById(R.id.share_image_list).performClick();
        confirm();
        // The started intent wraps the send intent in EXTRA_INTENT.
        Intent share = shadowOf(creations).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        // The stream must be the file Uri that the scanner shadow reported for row 0's path.
        assertEquals(Uri.fromFile(new File(CreationActivity.imageallrayMagic.get(0))), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void backGoesHomeAndClosesTheTask() {
        // Back starts HomeActivity and also finishes this activity.
        creations.onBackPressed();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(creations).getNextStartedActivity().getComponent().getClassName());
        assertTrue(creations.isFinishing());
    }
}
