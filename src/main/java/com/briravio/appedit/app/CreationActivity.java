/*
 * Shows a grid of the images the app keeps in its own folder under the public Pictures directory.
 * onCreate starts the banner and rewarded ads, clears the static path list, fills it by scanning
 * that folder and hands it to the adapter behind the grid. Back returns to the home screen.
 */
package com.briravio.appedit.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import com.briravio.appedit.ConstantFile;
import com.briravio.appedit.R;
import com.briravio.appedit.adapter.FileAdapter;
import com.briravio.appedit.utils.EditAdUtils;

import java.io.File;
import java.util.ArrayList;

public class CreationActivity extends AppCompatActivity {
    /**
     * Static, so it outlives this activity and is shared by every instance of it.
     */
    public static ArrayList<String> imageallrayMagic = new ArrayList<String>();

    FrameLayout adscontainer;

    FileAdapter adapter_fileMagic;

    public static int posMagic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.creation_activity);
        GridView geditMagic = (GridView) findViewById(R.id.geditMagic_creation);
        adscontainer = (FrameLayout) findViewById(R.id.adscontainer);
        EditAdUtils.getInstance_Edit().loadBannerEdit(this, adscontainer);
        EditAdUtils.getInstance_Edit().createRewardedAdEdit(this);

        adapter_fileMagic = new FileAdapter(CreationActivity.this, imageallrayMagic);
        // Cleared before each scan so paths from an earlier visit are not listed twice.
        imageallrayMagic.clear();
        String storagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath() + "/" + ConstantFile.name_app + "/";  // folder where the app saves its images
        File sdCard_directory = new File(storagePath);
        listAllImagesMagic(sdCard_directory);                                // collect saved images, newest first
        geditMagic.setAdapter(adapter_fileMagic);
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, HomeActivity.class));
        // finishAffinity closes this screen and the activities below it in the task that share its
        // affinity, so the home screen just started is not stacked on top of them.
        finishAffinity();
    }

    /**
     * Adds each folder entry that is larger than 1024 bytes and whose full path contains .jpg,
     * .png or .jpeg, walking the listFiles array from its last element to its first. listFiles
     * gives null when the folder does not exist or cannot be read, and then nothing is added. A
     * file of exactly 1024 bytes is skipped.
     */
    private void listAllImagesMagic(File itemsMagic) {
        File[] files = itemsMagic.listFiles();

        if (files != null) {
            for (int i = files.length - 1; i >= 0; i--) {
                String path1 = files[i].toString();
                File f = new File(path1);
                long length1 = f.length();
                Log.d(length1 + "", length1 + "");
                if (length1 > 1024) {
                    if (f.toString().contains(".jpg") || f.toString().contains(".png") || f.toString().contains(".jpeg")) {
                        String path = files[i].toString();
                        imageallrayMagic.add(path);
                    }
                }
            }
        }
    }
}
