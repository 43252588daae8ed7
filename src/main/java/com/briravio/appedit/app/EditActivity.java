/*
 * Hosts the photo editor: a frame whose effect area is filled by one of thirteen effect fragments
 * picked from a horizontal icon list, with sticker and text overlays added on top. Stickers and
 * texts come back from StickerActivity and TextActivity as bitmaps held in those classes' static
 * fields. Each overlay gets a random view id kept in a list, so its controls can be hidden before
 * the frame is captured. Saving checks permissions by API level, renders the frame to a cropped
 * bitmap, writes it to the MediaStore on API 29 and later, keeps the bitmap and its Uri in static
 * fields and opens ShareActivity.
 */
package com.briravio.appedit.app;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.briravio.appedit.ConstantFile;
import com.briravio.appedit.Image_View_Sticvker;
import com.briravio.appedit.R;
import com.briravio.appedit.Sticker_Demo;
import com.briravio.appedit.adapter.CollageAdapter;
import com.briravio.appedit.adapter.ListViewHorizontalAdpater;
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
import com.briravio.appedit.utils.EditAdUtils;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Random;

public class EditActivity extends AppCompatActivity implements View.OnClickListener {
    private FrameLayout fl_save_layt_editMagic;
    /**
     * Uri of the last MediaStore entry created by saveImageeditMagic. It is null when the insert
     * fails and is left unchanged below API 29.
     */
    public static Uri Magic_url;
    /**
     * Last rendered and cropped frame; null when the frame had no visible pixel.
     */
    public static Bitmap bmeditMagic_edited_image;


    /**
     * Shared by both permission requests (media images and write storage), so one result handler
     * retries the save for either.
     */
    private static final int MY_REQUEST_CODE = 4;

    private CollageAdapter adapter_editMagic;
    /**
     * Drawable ids of the effect icons; position n here selects the fragment that
     * loadFragmenteditMagic maps to n.
     */
    private static ArrayList<Integer> list_array_editMagic;
    private ListViewHorizontalAdpater collage_list_editMagic;
    /**
     * True while the frame is unflipped; each flip tap toggles it together with the frame's Y
     * rotation.
     */
    private boolean flip_for_flageditMagic = true;

    /**
     * Selected list position, read by loadFragmenteditMagic. It starts at 0, so the first effect
     * shows when the screen opens.
     */
    int item_id_editMagic = 0;

    private Image_View_Sticvker image_stkreditMagic;
    private int view_ideditMagic;
    /**
     * Ids of the overlays added to the frame, in order of adding; removeBordereditMagic looks each
     * one up to hide its controls.
     */
    ArrayList<Integer> view_stickerideditMagic = new ArrayList<>();
    /**
     * Passed to each overlay; a touch on an overlay calls removeBordereditMagic, which hides the
     * controls of every recorded overlay.
     */
    private Sticker_Demo.OnTouchSticker sticker_toucheditMagic = new Sticker_Demo.OnTouchSticker() {
        @Override
        public void onTouchedSticker() {
            removeBordereditMagic();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_activity);

        EditAdUtils.getInstance_Edit().createRewardedAdEdit(this);

        findViewById(R.id.image_backeditMagic).setOnClickListener(this);

        collage_list_editMagic = findViewById(R.id.collage_lveditMagic);
        findViewById(R.id.editMagic_image).setOnClickListener(this);

        fl_save_layt_editMagic = findViewById(R.id.fl_saveeditMagic);

        findViewById(R.id.save_imageeditMagic).setOnClickListener(this);
        findViewById(R.id.sticker_imageeditMagic).setOnClickListener(this);
        findViewById(R.id.text_imageeditMagic).setOnClickListener(this);

        findViewById(R.id.flip_imageeditMagic).setOnClickListener(this);

        // The list is filled and wired before the first fragment load. item_id_editMagic is still
        // 0 here, so EditMagic1 is shown.
        callCollage1editMagic();
        loadFragmenteditMagic();

    }

    // fills the effect list and loads the effect picked from it
    private void callCollage1editMagic() {
        // Must run first, because it builds the list the adapter is created with.
        CollageListIcon_1editMagic();
        adapter_editMagic = new CollageAdapter(EditActivity.this, list_array_editMagic);
        collage_list_editMagic.setAdapter(adapter_editMagic);
        collage_list_editMagic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // The adapter gets the tapped position and redraws. item_id_editMagic is set
                // before loadFragmenteditMagic because that method reads it.
                adapter_editMagic.background(pos);
                adapter_editMagic.notifyDataSetChanged();
                item_id_editMagic = pos;
                loadFragmenteditMagic();
            }
        });
    }

    // icons shown in the effect list
    private void CollageListIcon_1editMagic() {
        list_array_editMagic = new ArrayList<>();
        list_array_editMagic.add(R.drawable.mirror1);
        list_array_editMagic.add(R.drawable.mirror2);
        list_array_editMagic.add(R.drawable.mirror3);
        list_array_editMagic.add(R.drawable.mirror4);
        list_array_editMagic.add(R.drawable.mirror5);
        list_array_editMagic.add(R.drawable.mirror6);
        list_array_editMagic.add(R.drawable.mirror7);
        list_array_editMagic.add(R.drawable.mirror8);
        list_array_editMagic.add(R.drawable.mirror9);
        list_array_editMagic.add(R.drawable.mirror10);
        list_array_editMagic.add(R.drawable.mirror11);
        list_array_editMagic.add(R.drawable.mirror12);
        list_array_editMagic.add(R.drawable.mirror13);


    }

    // replaces the container with the effect fragment for the selected list position
    public void loadFragmenteditMagic() {
        // Positions do not follow the fragment numbers: 0 to EditMagic1, 1 to 2, 2 to 12, 3 to 13,
        // 4 to 5, 5 to 6, 6 to 7, 7 to 8, 8 to 9, 9 to 10, 10 to 3, 11 to 4, 12 to 14. A position
        // outside 0 to 12 leaves the container as it is. Each branch first asks the VM to collect
        // garbage, which is only a hint.
        if (item_id_editMagic == 0) {
            System.gc();
            Runtime.getRuntime().gc();
            this.getFragmentManager().beginTransaction().replace(R.id.fl_containereditMagic, new EditMagic1(), "snap1").commit();
        } else if (item_id_editMagic == 1) {
            System.gc();
            Runtime.getRuntime().gc();
            this.getFragmentManager().beginTransaction().replace(R.id.fl_containereditMagic, new EditMagic2(), "snap2").commit();
        } else if (item_id_editMagic == 2) {
            System.gc();
            Runtime.getRuntime().gc();
            this.getFragmentManager().beginTransaction().replace(R.id.fl_containereditMagic, new EditMagic12(), "snap12").commit();
        } else if (item_id_editMagic == 3) {
            System.gc();
            Runtime.getRuntime().gc();
            this.getFragmentManager().beginTransaction().replace(R.id.fl_containereditMagic, new EditMagic13(), "snap13").commit();

        }else if (item_id_editMagic == 4) {
            System.gc();
            Runtime.getRuntime().gc();
            this.getFragmentManager().beginTransaction().replace(R.id.fl_containereditMagic, new EditMagic5(), "snap5").commit();

        }else if (item_id_editMagic == 5) {
            System.gc();
            Runtime.getRuntime().gc();
            this.getFragmentManager().beginTransaction().replace(R.id.fl_containereditMagic, new EditMagic6(), "snap6").commit();
        }else if (item_id_editMagic == 6) {
            System.gc();
            Runtime.getRuntime().gc();
            this.getFragmentManager().beginTransaction().replace(R.id.fl_containereditMagic, new EditMagic7(), "snap7").commit();

        }else if (item_id_editMagic == 7) {
            System.gc();
            Runtime.getRuntime().gc();
            this.getFragmentManager().beginTransaction().replace(R.id.fl_containereditMagic, new EditMagic8(), "snap8").commit();

        }else if (item_id_editMagic == 8) {
            System.gc();
            Runtime.getRuntime().gc();
            this.getFragmentManager().beginTransaction().replace(R.id.fl_containereditMagic, new EditMagic9(), "snap9").commit();

        }else if (item_id_editMagic == 9) {
            System.gc();
            Runtime.getRuntime().gc();
            this.getFragmentManager().beginTransaction().replace(R.id.fl_containereditMagic, new EditMagic10(), "snap10").commit();
        }else if (item_id_editMagic == 10) {
            System.gc();
            Runtime.getRuntime().gc();
            this.getFragmentManager().beginTransaction().replace(R.id.fl_containereditMagic, new EditMagic3(), "snap3").commit();
        }else if (item_id_editMagic == 11) {
            System.gc();
            Runtime.getRuntime().gc();
            this.getFragmentManager().beginTransaction().replace(R.id.fl_containereditMagic, new EditMagic4(), "snap4").commit();
        }else if (item_id_editMagic == 12) {
            System.gc();
            Runtime.getRuntime().gc();
            this.getFragmentManager().beginTransaction().replace(R.id.fl_containereditMagic, new EditMagic14(), "snap14").commit();
        }

    }

    // handles the toolbar buttons
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.image_backeditMagic) {
            finish();
        } else if (id == R.id.flip_imageeditMagic) {

            EditAdUtils.getInstance_Edit().showRewardedEditIfReady();
            openAnimationeditMagic();
            // Rotates the whole frame, overlays included, about its vertical axis. 360 degrees
            // looks the same as 0, so taps alternate between mirrored and normal.
            if (flip_for_flageditMagic) {
                fl_save_layt_editMagic.setRotationY(180);
                flip_for_flageditMagic = false;
            } else {
                fl_save_layt_editMagic.setRotationY(360);
                flip_for_flageditMagic = true;
            }

        } else if (id == R.id.save_imageeditMagic) {
            // Hides the effect list and overlay controls before the capture.
            openAnimationeditMagic();

            // Up to API 33 the save routine does its own checks. Above 33 the media permission is
            // checked here first: the storage one is never granted there.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.TIRAMISU) {
                removeBordereditMagic();
                save_image_createeditMagic();
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED) {
                        removeBordereditMagic();
                        save_image_createeditMagic();
                    } else {

                        // The answer arrives in onRequestPermissionsResult, which calls
                        // save_image_createeditMagic again if the permission is granted.
                        requestPermissions(new String[]{Manifest.permission.READ_MEDIA_IMAGES}, MY_REQUEST_CODE);

                    }
                }
            }

        } else if (id == R.id.editMagic_image) {
            EditAdUtils.getInstance_Edit().showRewardedEditIfReady();
            removeBordereditMagic();
            // Toggles the effect list: a visible or invisible list is hidden, and a hidden one is
            // shown.
            if (collage_list_editMagic.getVisibility() != View.GONE) {
                collage_list_editMagic.setVisibility(View.GONE);
            } else {
                collage_list_editMagic.setVisibility(View.VISIBLE);
            }

        //sticker button click method
        } else if (id == R.id.sticker_imageeditMagic) {
            //open the sticker picker for a result
            EditAdUtils.getInstance_Edit().showRewardedEditIfReady();
            openAnimationeditMagic();
            Intent intentsticker = new Intent(EditActivity.this, StickerActivity.class);
            // Request code 2 is matched in onActivityResult to add a sticker.
            startActivityForResult(intentsticker, 2);

        } else if (id == R.id.text_imageeditMagic) {
            EditAdUtils.getInstance_Edit().showRewardedEditIfReady();
            openAnimationeditMagic();

            Intent itext = new Intent(EditActivity.this, TextActivity.class);
            // Request code 100 is matched in onActivityResult to add a text overlay.
            startActivityForResult(itext, 100);
        }
    }

    // adds the sticker or text returned by the picker screens
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker adds nothing. The bitmaps come from static fields of the picker
        // activities, not from data.
        if (resultCode == RESULT_OK) {
            if (requestCode == 2) {
                sticker_addeditMagic();
            } else if (requestCode == 100) {
                text_addeditMagic();
            }
        }
    }

    /**
     * Adds the text bitmap from TextActivity as a new overlay in the same way as
     * sticker_addeditMagic, but does not update the ConstantFile fields.
     */
    private void text_addeditMagic() {
        image_stkreditMagic = new Image_View_Sticvker(EditActivity.this, sticker_toucheditMagic);
        image_stkreditMagic.setImageBitmapeditMagic(TextActivity.bmeditMagic_final_text);
        Random r = new Random();
        view_ideditMagic = r.nextInt();
        if (view_ideditMagic < 0) {
            // Turns a negative id positive: for -5, -5 - (-10) = 5.
            view_ideditMagic = view_ideditMagic - view_ideditMagic * 2;
        }
        image_stkreditMagic.setId(view_ideditMagic);
        // Recorded so removeBordereditMagic can find this view again by its id.
        view_stickerideditMagic.add(view_ideditMagic);
        image_stkreditMagic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Sticker_Demo) v).setControlItemsHidden(false);
            }
        });
        // Appended as the frame's last child, so it draws above the effect fragment and earlier
        // overlays.
        fl_save_layt_editMagic.addView(image_stkreditMagic);
    }


    private void sticker_addeditMagic() {
        //add sticker
        image_stkreditMagic = new Image_View_Sticvker(EditActivity.this, sticker_toucheditMagic);
        image_stkreditMagic.setImageBitmapeditMagic(StickerActivity.bmeditMagic_sticker);

        //add sticker id using a array list
        Random r = new Random();
        view_ideditMagic = r.nextInt();
        if (view_ideditMagic < 0) {
            view_ideditMagic = view_ideditMagic - view_ideditMagic * 2;
        }
        image_stkreditMagic.setId(view_ideditMagic);
        view_stickerideditMagic.add(view_ideditMagic);
        image_stkreditMagic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Sticker_Demo) v).setControlItemsHidden(false);
            }
        });
        fl_save_layt_editMagic.addView(image_stkreditMagic);
        // Stores the newest sticker id and increments the shared count in ConstantFile; text
        // overlays change neither.
        ConstantFile.intImageId = view_ideditMagic;
        ConstantFile.countint++;
    }


    // sticker border remove method
    public void removeBordereditMagic() {
        // findViewById returns null for an id no longer in the frame, and the instanceof test then
        // skips it.
        for (int i = 0; i < view_stickerideditMagic.size(); i++) {
            View v = fl_save_layt_editMagic.findViewById(view_stickerideditMagic.get(i));
            if (v instanceof Image_View_Sticvker) {
                ((Image_View_Sticvker) v).setControlItemsHidden(true);  //set controller item to hidden mode
            }
        }
    }

    private void openAnimationeditMagic() {
        removeBordereditMagic();
        // Run before each tool action so the list and the overlay controls are out of the way.
        collage_list_editMagic.setVisibility(View.GONE);
    }


    // checks storage permissions where needed, then saves and opens the share screen
    private void save_image_createeditMagic() {
        // The rewarded ad is tried on each call, including the retry after a permission grant.
        EditAdUtils.getInstance_Edit().showRewardedEditIfReady();
        // Below API 29 the storage permission must be granted before the render and share (the
        // media permission only exists from API 33). From 29 on the MediaStore insert needs none.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    removeBordereditMagic();
                    // Overlay controls are hidden again right before the capture, so they are not
                    // drawn into the image.
                    saveImageeditMagic(fl_save_layt_editMagic);
                    Intent ishare = new Intent(EditActivity.this, ShareActivity.class);
                    startActivity(ishare);
                } else {

                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_REQUEST_CODE);

                }
            }
        } else {
            removeBordereditMagic();
            saveImageeditMagic(fl_save_layt_editMagic);
            Intent ishare = new Intent(EditActivity.this, ShareActivity.class);
            startActivity(ishare);
        }
    }

    // renders the frame and, on API 29+, writes it to the MediaStore as a JPEG
    private void saveImageeditMagic(View view) {
        // The capture happens before any MediaStore row is created, so an all-transparent frame
        // creates no entry.
        bmeditMagic_edited_image = getMainFrameBitmapeditMagic(view);

        if (bmeditMagic_edited_image == null) {
            // A null bitmap means no pixel of the frame was visible, so nothing is saved.
            Toast.makeText(this, "Bitmap is null. Failed to save image", Toast.LENGTH_SHORT).show();
            return;
        }
        // Below API 29 the method ends here, with the bitmap only kept in the static field and
        // nothing written to storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver resolver = getContentResolver();
            ContentValues values = new ContentValues();
            // The name is IMG_ followed by the current epoch milliseconds. RELATIVE_PATH places
            // the file in the app's folder under Pictures, the same folder CreationActivity scans.
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpeg");
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + ConstantFile.name_app);

            // insert returns null if the row cannot be created, and the null test below reports
            // that with a toast.
            Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Magic_url = imageUri;

            try {
                if (Magic_url != null) {
                    OutputStream outputStream = resolver.openOutputStream(Magic_url);

                    if (outputStream != null) {
                        // Quality 100 is the highest JPEG quality. An exception from opening,
                        // writing or closing the stream is caught below and shown as a failure
                        // toast.
                        bmeditMagic_edited_image.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                        outputStream.close();
                        Toast.makeText(this, "Image saved successfully", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, "Failed to open output stream", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "Failed to create image URI", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Failed to save image", Toast.LENGTH_SHORT).show();
            }
        }

    }


    // draws the view into a bitmap and crops its transparent borders
    private Bitmap getMainFrameBitmapeditMagic(final View view) {
        // Needs a laid-out view, because createBitmap throws for a zero width or height. ARGB_8888
        // keeps an alpha channel so the crop can find the transparent borders.
        Bitmap screenShot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screenShot);
        // draw() leaves out the view's own rotation, so the flip is applied here as shown
        canvas.concat(view.getMatrix());
        view.draw(canvas);
        return CropBitmapTransparencyeditMagic(screenShot);
    }

    // crops the bitmap to the bounds of its non-transparent pixels; null if all are transparent
    public Bitmap CropBitmapTransparencyeditMagic(Bitmap sourceBitmap) {
        // Bounds start inverted (min at the size, max at -1) so the first visible pixel sets all
        // four. If no pixel is visible they stay inverted and null is returned.
        int minX = sourceBitmap.getWidth();
        int minY = sourceBitmap.getHeight();
        int maxX = -1;
        int maxY = -1;
        // Every pixel is read with getPixel, so the scan makes one call per pixel of the frame.
        for (int y = 0; y < sourceBitmap.getHeight(); y++) {
            for (int x = 0; x < sourceBitmap.getWidth(); x++) {
                // Alpha is the top byte of the ARGB int: for 0x80FF0000 it is 0x80, that is 128.
                int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;
                if (alpha > 0)   // pixel is not TRANSPARENT
                {
                    if (x < minX)
                        minX = x;
                    if (x > maxX)
                        maxX = x;
                    if (y < minY)
                        minY = y;
                    if (y > maxY)
                        maxY = y;
                }
            }
        }

        if ((maxX < minX) || (maxY < minY))
            return null;
        // Bounds are inclusive, hence the +1: minX 3 and maxX 7 give a width of 5.
        return (Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1));
    }

    // retries saving once the storage permission asked for is granted
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only MY_REQUEST_CODE is handled. Since both permissions use it, a grant of either reruns
        // the same save path, which checks again by API level.
        switch (requestCode) {
            case MY_REQUEST_CODE: {
                // The one permission asked for must be granted. An empty result array, as from a
                // cancelled request, counts as denied.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    removeBordereditMagic();
                    save_image_createeditMagic();

                } else {
                    Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
                }
            }
            break;
        }
    }


}
