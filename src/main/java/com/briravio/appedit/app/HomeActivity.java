/*
 * Two buttons: one opens the system picker for gallery images, the other opens the creations
 * screen. When the picker returns, the chosen image is decoded in full into the static
 * bm_irigineditMagic and the editor is started. The intent to the editor carries nothing, so the
 * photo reaches it only through that static field.
 */
package com.briravio.appedit.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.briravio.appedit.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * Home screen: picks a photo from the gallery for the editor, or opens the saved creations.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The picked photo; every effect fragment shows it.
     */
    public static Bitmap bm_irigineditMagic;

    /**
     * The request code ties the pick to onActivityResult; results for any other code are ignored.
     */
    private static final int PICK_IMAGE_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity);
        findViewById(R.id.gallery_buttoneditMagic).setOnClickListener(this);
        findViewById(R.id.creation_buttoneditMagic).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.gallery_buttoneditMagic) {
            Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(pick, PICK_IMAGE_CODE);
        } else if (v.getId() == R.id.creation_buttoneditMagic) {
            startActivity(new Intent(this, CreationActivity.class));
        }
    }

    // decodes the picked photo and opens the editor; a cancelled pick stays here
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A different request, a cancelled pick, or a result without a URI returns early with no
        // message.
        if (requestCode != PICK_IMAGE_CODE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Bitmap bitmap = null;
        // The stream is closed even if decoding fails. decodeStream returns null for data it
        // cannot decode, so both a read error and an unreadable image end at the null check below.
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            Toast.makeText(this, "This photo cannot be opened", Toast.LENGTH_SHORT).show();
            return;
        }
        // The field is set only after a successful decode, so a failed pick leaves any earlier
        // photo in place.
        bm_irigineditMagic = bitmap;
        startActivity(new Intent(this, EditActivity.class));
    }
}
