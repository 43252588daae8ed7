/*
 * Lets the user pick a sticker from one of five categories, each backed by an asset folder. Each
 * card tap loads that folder's file paths into the shared list, binds a new StickerAdapter over
 * that list to the category's grid, shows that grid and its marker image, and hides the other
 * grids. Tapping a grid item decodes the matching asset into the static bitmap, sets RESULT_OK and
 * finishes, so the starting activity reads the chosen sticker from that field rather than from the
 * result intent. onCreate loads the love folder first, because the adapters built in bindeditMagic
 * need a list.
 */
package com.briravio.appedit.app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.briravio.appedit.R;
import com.briravio.appedit.adapter.StickerAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class StickerActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * One grid per category, in card order; onClick shows only the grid of the tapped card, and
     * each grid gets an item listener only when its card is tapped, except the first, which gets
     * one in bindeditMagic.
     */
    private GridView geditMagic_sticker,geditMagic_sticker2,geditMagic_sticker3,geditMagic_sticker4,geditMagic_sticker5; // grid view
    /**
     * Static, so it holds the last picked sticker after this activity finishes; it is overwritten
     * on each pick and set to null if decoding fails.
     */
    public static Bitmap bmeditMagic_sticker; // bitmap
    /**
     * Holds only the most recently created adapter; adapters made earlier stay attached to their
     * grids.
     */
    private StickerAdapter adapter_sticeditMagic;
    /**
     * Replaced rather than refilled by each listFiles method, so adapters built earlier keep the
     * old list, while the item listeners read this field at click time.
     */
    private ArrayList<String> list_stickereditMagic;
    // list of file paths
    private ImageView image_start1editMagic,img_start2editMagic,img_strt3editMagic,img_start4editMagic,img_start5editMagic;
    /**
     * Title of the selected category, set by each card case in onClick.
     */
    private TextView name_stickereditMagic;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sticker_activity);
        // Must run before bindeditMagic, which passes this list to the adapters; run afterwards,
        // they would be built over a null list.
        listFileseditMagic("love");

        bindeditMagic();
    }


    private void bindeditMagic() {
        // Wired to the activity's onClick, where this id just finishes the activity with no result
        // set.
        ImageView image_backeditMagic = (ImageView) findViewById(R.id.image_backeditMagic); // image view for back
        image_backeditMagic.setOnClickListener(this);

         name_stickereditMagic=(TextView)findViewById(R.id.sticker_name);


        geditMagic_sticker=(GridView)findViewById(R.id.gv_sticker_view);
        // At this point the list holds the love paths loaded in onCreate, so the first grid shows
        // that category.
        adapter_sticeditMagic = new StickerAdapter(list_stickereditMagic, this);
        geditMagic_sticker.setAdapter(adapter_sticeditMagic);
        geditMagic_sticker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes the current list, which matches this grid's adapter as long as
                // the same list is in place; try-with-resources closes the asset stream after
                // decoding or on failure.
                try (InputStream in = getAssets().open(list_stickereditMagic.get(position))) { // get data as bitmap
                    // If the asset can't be decoded as an image, decodeStream returns null and
                    // that null is still left in the field with RESULT_OK.
                    bmeditMagic_sticker = BitmapFactory.decodeStream(in);
                    // RESULT_OK only signals that a sticker was chosen; the bitmap itself is
                    // passed through the static field.
                    setResult(RESULT_OK); // update view
                    finish();
                } catch (IOException e) {
                    // On a read failure the activity stays open and no result is set, so the user
                    // can pick again.
                    e.printStackTrace();
                }
            }
        });

        // Grid 2 gets no adapter here; it is filled only when the Smiley card is tapped.
        geditMagic_sticker2 = (GridView)findViewById(R.id.sticker_view2);

        geditMagic_sticker3 = (GridView)findViewById(R.id.sticker_view3);
        // Grids 3 to 5 start with adapters over the love list and no item listener; their own
        // lists replace these when their cards are tapped.
        adapter_sticeditMagic = new StickerAdapter(list_stickereditMagic, this);
        geditMagic_sticker3.setAdapter(adapter_sticeditMagic);

        geditMagic_sticker4 = (GridView)findViewById(R.id.sticker_view4);
        adapter_sticeditMagic = new StickerAdapter(list_stickereditMagic, this);
        geditMagic_sticker4.setAdapter(adapter_sticeditMagic);


        geditMagic_sticker5 = (GridView)findViewById(R.id.sticker_view5);
        adapter_sticeditMagic = new StickerAdapter(list_stickereditMagic, this);
        geditMagic_sticker5.setAdapter(adapter_sticeditMagic);

        // Marker images, one per card; each card case shows only its own marker and hides the
        // other four.
        image_start1editMagic = (ImageView)findViewById(R.id.image_start1);
        img_start2editMagic = (ImageView)findViewById(R.id.image_start2);
        img_strt3editMagic = (ImageView)findViewById(R.id.start_image3);
        img_start4editMagic = (ImageView)findViewById(R.id.start_image4);
        img_start5editMagic = (ImageView)findViewById(R.id.start_image5);

        CardView card_stickerview1= (CardView) findViewById(R.id.stick_card1);
        CardView card_stickerview2= (CardView) findViewById(R.id.stick_card2);
        CardView card_stickerview3= (CardView) findViewById(R.id.stick_card3);
        CardView card_stickerview4= (CardView) findViewById(R.id.stick_card4);
        // The fifth card's id is stick_imag5, and that is the id the fifth case in onClick
        // matches.
        CardView card_stickerview5= (CardView) findViewById(R.id.stick_imag5);

        card_stickerview1.setOnClickListener(this);
        card_stickerview2.setOnClickListener(this);
        card_stickerview3.setOnClickListener(this);
        card_stickerview4.setOnClickListener(this);
        card_stickerview5.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each card case follows the same order: load the folder's paths, set the title, show its
        // marker, bind a fresh adapter over the new list to its grid, attach the item listener and
        // hide the other four grids.
        switch (v.getId()){
            case R.id.image_backeditMagic:
                finish(); // activity finish
                break;
            case R.id.stick_card1:
                // Reloads the love list even though onCreate loaded it, because another card may
                // have replaced the shared list in the meantime.
                listFileseditMagic("love");
                 name_stickereditMagic.setText("Love");

                image_start1editMagic.setVisibility(View.VISIBLE);
                img_start2editMagic.setVisibility(View.GONE);
                img_strt3editMagic.setVisibility(View.GONE);
                img_start4editMagic.setVisibility(View.GONE);
                img_start5editMagic.setVisibility(View.GONE);

                // A new adapter is needed because listFileseditMagic assigned a new list object;
                // an old adapter would keep showing the list it was built with.
                adapter_sticeditMagic = new StickerAdapter(list_stickereditMagic, this);
                geditMagic_sticker.setAdapter(adapter_sticeditMagic);
                geditMagic_sticker.setVisibility(View.VISIBLE);
                // Same pick logic as the listener in bindeditMagic: decode the asset at the tapped
                // position, store it, set RESULT_OK and finish.
                geditMagic_sticker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        try (InputStream in = getAssets().open(list_stickereditMagic.get(position))) { // get data as bitmap
                            bmeditMagic_sticker = BitmapFactory.decodeStream(in);
                            setResult(RESULT_OK); // update view
                            finish();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });

                geditMagic_sticker2.setVisibility(View.GONE);
                geditMagic_sticker3.setVisibility(View.GONE);
                geditMagic_sticker4.setVisibility(View.GONE);
                geditMagic_sticker5.setVisibility(View.GONE);
                break;

            case R.id.stick_card2:

                 name_stickereditMagic.setText("Smiley");
                // The title is set before the list loads here, unlike the love case; the order
                // makes no difference, because the title does not depend on the list.
                listFiles2editMagic("smiley");


                image_start1editMagic.setVisibility(View.GONE);
                img_start2editMagic.setVisibility(View.VISIBLE);
                img_strt3editMagic.setVisibility(View.GONE);
                img_start4editMagic.setVisibility(View.GONE);
                img_start5editMagic.setVisibility(View.GONE);


                adapter_sticeditMagic = new StickerAdapter(list_stickereditMagic, this);
                // Grid 2 receives its first adapter here, built over the smiley paths just loaded.
                geditMagic_sticker2.setAdapter(adapter_sticeditMagic);
                geditMagic_sticker2.setVisibility(View.VISIBLE);
                geditMagic_sticker2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        try (InputStream in = getAssets().open(list_stickereditMagic.get(position))) { // get data as bitmap
                            bmeditMagic_sticker = BitmapFactory.decodeStream(in);
                            setResult(RESULT_OK); // update view
                            finish();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });

                geditMagic_sticker.setVisibility(View.GONE);
                geditMagic_sticker3.setVisibility(View.GONE);
                geditMagic_sticker4.setVisibility(View.GONE);
                geditMagic_sticker5.setVisibility(View.GONE);
                break;

            case R.id.stick_card3:
                 name_stickereditMagic.setText("Magic");
                // Loads the magic folder into the shared list before the adapter below is built
                // over it.
                listFiles3editMagic("magic");

                image_start1editMagic.setVisibility(View.GONE);
                img_start2editMagic.setVisibility(View.GONE);
                img_strt3editMagic.setVisibility(View.VISIBLE);
                img_start4editMagic.setVisibility(View.GONE);
                img_start5editMagic.setVisibility(View.GONE);


                adapter_sticeditMagic = new StickerAdapter(list_stickereditMagic, this);
                // Replaces the love-list adapter that grid 3 got in bindeditMagic.
                geditMagic_sticker3.setAdapter(adapter_sticeditMagic);
                geditMagic_sticker3.setVisibility(View.VISIBLE);
                geditMagic_sticker3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        try (InputStream in = getAssets().open(list_stickereditMagic.get(position))) { // get data as bitmap
                            bmeditMagic_sticker = BitmapFactory.decodeStream(in);
                            setResult(RESULT_OK); // update view
                            finish();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });

                geditMagic_sticker.setVisibility(View.GONE);
                geditMagic_sticker2.setVisibility(View.GONE);
                geditMagic_sticker4.setVisibility(View.GONE);
                geditMagic_sticker5.setVisibility(View.GONE);
                break;
            case R.id.stick_card4:
                 name_stickereditMagic.setText("Cool");
                // Loads the cool folder; grid 4's earlier love-list adapter is replaced just
                // below.
                listFiles4editMagic("cool");

                image_start1editMagic.setVisibility(View.GONE);
                img_start2editMagic.setVisibility(View.GONE);
                img_strt3editMagic.setVisibility(View.GONE);
                img_start4editMagic.setVisibility(View.VISIBLE);
                img_start5editMagic.setVisibility(View.GONE);


                adapter_sticeditMagic = new StickerAdapter(list_stickereditMagic, this);
                geditMagic_sticker4.setAdapter(adapter_sticeditMagic);
                geditMagic_sticker4.setVisibility(View.VISIBLE);
                geditMagic_sticker4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        try (InputStream in = getAssets().open(list_stickereditMagic.get(position))) { // get data as bitmap
                            bmeditMagic_sticker = BitmapFactory.decodeStream(in);
                            setResult(RESULT_OK); // update view
                            finish();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
                geditMagic_sticker.setVisibility(View.GONE);
                geditMagic_sticker3.setVisibility(View.GONE);
                geditMagic_sticker2.setVisibility(View.GONE);
                geditMagic_sticker5.setVisibility(View.GONE);
                break;
            case R.id.stick_imag5:
                 name_stickereditMagic.setText("Comic");
                // Loads the comic folder for the fifth grid, whose card id is stick_imag5.
                listFiles5editMagic("comic");

                image_start1editMagic.setVisibility(View.GONE);
                img_start2editMagic.setVisibility(View.GONE);
                img_strt3editMagic.setVisibility(View.GONE);
                img_start4editMagic.setVisibility(View.GONE);
                img_start5editMagic.setVisibility(View.VISIBLE);

                adapter_sticeditMagic = new StickerAdapter(list_stickereditMagic, this);
                geditMagic_sticker5.setAdapter(adapter_sticeditMagic);
                geditMagic_sticker5.setVisibility(View.VISIBLE);
                geditMagic_sticker5.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        try (InputStream in = getAssets().open(list_stickereditMagic.get(position))) { // get data as bitmap
                            bmeditMagic_sticker = BitmapFactory.decodeStream(in);
                            setResult(RESULT_OK); // update view
                            finish();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
                geditMagic_sticker.setVisibility(View.GONE);
                geditMagic_sticker3.setVisibility(View.GONE);
                geditMagic_sticker4.setVisibility(View.GONE);
                geditMagic_sticker2.setVisibility(View.GONE);
                break;
        }
    }

    // get sticker list from myfile
    private void listFileseditMagic(String myfile) {

        // The new list is assigned before the try, so a failed or empty listing leaves an empty
        // list and an empty grid; clear() on the fresh list changes nothing.
        list_stickereditMagic = new ArrayList<>();
        list_stickereditMagic.clear();
        try { // get all files of the asset folder
            // AssetManager.list returns the names of the entries directly under the folder,
            // without the folder prefix and without going into subfolders; a folder that doesn't
            // exist gives an empty array.
            final String[] files_stickereditMagic = getResources().getAssets().list(myfile);
            if (files_stickereditMagic != null) {
                for (final String filename : files_stickereditMagic) { //add path of all file
                    // The prefix is needed because getAssets().open in the item listeners takes a
                    // path from the assets root; for example, folder love and name heart.png give
                    // love/heart.png.
                    list_stickereditMagic.add(myfile+"/"+filename);
                }
            }
        } catch (IOException e) {
            // The exception is only logged; the list keeps any paths already added before the
            // failure.
            e.printStackTrace();
        }
    }

    private void listFiles2editMagic(String smiley)
    {
        // Same steps as listFileseditMagic for the folder passed in, which onClick gives as
        // smiley: new list, then folder/name paths.
        list_stickereditMagic = new ArrayList<>();
        list_stickereditMagic.clear();

        try { // get all files of the asset folder
            final String[] files_stickereditMagic = getResources().getAssets().list(smiley);
            if (files_stickereditMagic != null) {
                for (final String filename : files_stickereditMagic) { //add path of all file
                    list_stickereditMagic.add(smiley+"/"+filename);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private void listFiles3editMagic(String magic)
    {
        // Same steps as listFileseditMagic for the folder passed in, which onClick gives as magic.
        list_stickereditMagic = new ArrayList<>();
        list_stickereditMagic.clear();

        try { // get all files of the asset folder
            final String[] files_stickereditMagic = getResources().getAssets().list(magic);
            if (files_stickereditMagic != null) {
                for (final String filename : files_stickereditMagic) { //add path of all file
                    list_stickereditMagic.add(magic+"/"+filename);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
    private void listFiles4editMagic(String cool)
    {
        // Same steps as listFileseditMagic for the folder passed in, which onClick gives as cool.
        list_stickereditMagic = new ArrayList<>();
        list_stickereditMagic.clear();

        try { // get all files of the asset folder
            final String[] files_stickereditMagic = getResources().getAssets().list(cool);
            if (files_stickereditMagic != null) {
                for (final String filename : files_stickereditMagic) { //add path of all file
                    list_stickereditMagic.add(cool+"/"+filename);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void listFiles5editMagic(String comic)
    {
        // Same steps as listFileseditMagic for the folder passed in, which onClick gives as comic.
        list_stickereditMagic = new ArrayList<>();
        list_stickereditMagic.clear();

        try { // get all files of the asset folder
            final String[] files_stickereditMagic = getResources().getAssets().list(comic);
            if (files_stickereditMagic != null) {
                for (final String filename : files_stickereditMagic) { //add path of all file
                    list_stickereditMagic.add(comic+"/"+filename);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
