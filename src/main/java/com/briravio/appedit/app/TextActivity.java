/*
 * Lists the files under the asset folders fonts and textures and shows them in a list and a grid.
 * Picking a font sets the typeface on the edit box and remembers it. Picking a texture builds a
 * repeating bitmap shader that fills the box's text. Done trims the text, rejects an empty one,
 * then draws it with the remembered typeface and shader at a fixed size into a tightly fitted
 * bitmap held in the static field before finishing with RESULT_OK. Back finishes without setting a
 * result, so the caller gets the default cancelled code.
 */
package com.briravio.appedit.app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.briravio.appedit.R;
import com.briravio.appedit.adapter.ListFontAdapter;
import com.briravio.appedit.adapter.TextTileAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Text screen: the typed text in the picked font and texture is rendered into the static
 * bmeditMagic_final_text, and the screen finishes with RESULT_OK. The caller reads the result from
 * that static field, as it does for stickers.
 */
public class TextActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Written only on Done and not cleared by Back, so a stale bitmap from an earlier run can
     * remain; only a RESULT_OK return means it is fresh.
     */
    public static Bitmap bmeditMagic_final_text;

    /**
     * Paint text sizes are in pixels, so the rendered text is 120 px at any screen density.
     */
    private static final float TEXT_SIZE = 120f;

    private EditText edit_texteditMagic;
    private ArrayList<String> list_fonteditMagic;
    private ArrayList<String> list_textureeditMagic;
    /**
     * With nothing picked, the text renders in the default typeface and, with no shader, in black.
     */
    private Typeface typefaceeditMagic = Typeface.DEFAULT;
    private Shader textureeditMagic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text_activity);
        findViewById(R.id.image_backeditMagic).setOnClickListener(this);
        findViewById(R.id.done_texteditMagic).setOnClickListener(this);
        edit_texteditMagic = (EditText) findViewById(R.id.edit_texteditMagic);

        // Entries are asset-relative paths such as "fonts/name", so they go straight to
        // createFromAsset and open.
        list_fonteditMagic = listAssetseditMagic("fonts");
        ListView fonts = (ListView) findViewById(R.id.list_fonteditMagic);
        fonts.setAdapter(new ListFontAdapter(list_fonteditMagic, this));
        fonts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list given to the adapter, so the list and the
                // rows it shows must stay in the same order.
                typefaceeditMagic = Typeface.createFromAsset(getAssets(), list_fonteditMagic.get(position));
                edit_texteditMagic.setTypeface(typefaceeditMagic);
            }
        });

        list_textureeditMagic = listAssetseditMagic("textures");
        GridView textures = (GridView) findViewById(R.id.grid_textureeditMagic);
        textures.setAdapter(new TextTileAdapter(list_textureeditMagic, this));
        textures.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try (InputStream in = getAssets().open(list_textureeditMagic.get(position))) {
                    Bitmap tile = BitmapFactory.decodeStream(in);
                    // REPEAT in both directions tiles the texture across text of any length.
                    textureeditMagic = new BitmapShader(tile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    edit_texteditMagic.getPaint().setShader(textureeditMagic);
                    // Setting a shader on the paint does not trigger a redraw on its own, hence
                    // the invalidate.
                    edit_texteditMagic.invalidate();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.image_backeditMagic) {
            finish();
        } else if (v.getId() == R.id.done_texteditMagic) {
            // Trimming means text of only spaces counts as empty. That keeps renderTexteditMagic
            // from measuring a zero width, which createBitmap would reject.
            String text = edit_texteditMagic.getText().toString().trim();
            if (text.isEmpty()) {
                Toast.makeText(this, "Please type some text", Toast.LENGTH_SHORT).show();
                return;
            }
            bmeditMagic_final_text = renderTexteditMagic(text);
            // The result intent carries no data; the bitmap goes back through the static field.
            setResult(RESULT_OK);
            finish();
        }
    }

    // draws the text in the picked font, filled with the picked texture, on a transparent bitmap
    private Bitmap renderTexteditMagic(String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(typefaceeditMagic);
        paint.setTextSize(TEXT_SIZE);
        // A set shader paints the glyphs in place of the paint colour, so black is needed only
        // without a texture.
        if (textureeditMagic != null) {
            paint.setShader(textureeditMagic);
        } else {
            paint.setColor(Color.BLACK);
        }
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // The size is rounded up to whole pixels; for example, a measured width of 301.4 gives
        // 302. An ascent of -111.3 and a descent of 29.3 give a height of 140.6, which becomes
        // 141.
        int width = (int) Math.ceil(paint.measureText(text));
        int height = (int) Math.ceil(metrics.descent - metrics.ascent);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The baseline sits at -ascent, so the tallest glyphs start at the top row and descenders
        // end at the bottom. The texture tiles from the bitmap's top-left corner.
        new Canvas(bitmap).drawText(text, 0, -metrics.ascent, paint);
        return bitmap;
    }

    // paths of the files in an asset folder
    private ArrayList<String> listAssetseditMagic(String folder) {
        ArrayList<String> paths = new ArrayList<>();
        try {
            // list returns bare file names, so the folder is put in front of each.
            String[] files = getAssets().list(folder);
            if (files != null) {
                for (String file : files) {
                    paths.add(folder + "/" + file);
                }
            }
        } catch (IOException e) {
            // On failure the list is empty, and the matching list or grid simply shows no items.
            e.printStackTrace();
        }
        return paths;
    }
}
