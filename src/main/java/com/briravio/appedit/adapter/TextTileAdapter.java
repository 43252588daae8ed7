/*
 * Supplies texture tiles from the app's assets to an adapter view, decoding the named asset into
 * the row's image view each time a row is bound.
 */
package com.briravio.appedit.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.briravio.appedit.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class TextTileAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> tileNames;

    public class ViewHolderMagic {
        ImageView image;

        ViewHolderMagic() {
        }
    }

    public TextTileAdapter(ArrayList<String> tileNames, Context context) {
        this.tileNames = tileNames;
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.tileNames.size();
    }

    @Override
    public Object getItem(int i) {
        return this.tileNames.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The holder lives only for this call and is never set as a tag, so the image view is
        // looked up on every bind.
        ViewHolderMagic viewHolder = new ViewHolderMagic();
        View itemView = view;
        if (view == null) {
            // Uses the texture_image layout, inflated with no parent, but looks up the same
            // text_ture_item id that the sticker rows use.
            itemView = LayoutInflater.from(this.context).inflate(R.layout.texture_image, null);
        }
        viewHolder.image = (ImageView) itemView.findViewById(R.id.text_ture_item);
        // The stream closes automatically; if opening or reading the asset throws IOException, the
        // error is logged and a recycled row keeps its previous bitmap.
        try (InputStream in = this.context.getAssets().open(this.tileNames.get(i))) {
            viewHolder.image.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return itemView;
    }
}
