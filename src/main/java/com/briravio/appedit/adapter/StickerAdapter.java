/*
 * Lists sticker images stored in the app's assets, decoding the named asset into a bitmap for each
 * row as it is bound.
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

public class StickerAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> stickerNames;

    public class ViewHolderMagic {
        ImageView image;

        ViewHolderMagic() {
        }
    }

    public StickerAdapter(ArrayList<String> stickerNames, Context context) {
        this.stickerNames = stickerNames;
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.stickerNames.size();
    }

    @Override
    public Object getItem(int i) {
        return this.stickerNames.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new holder is made on each call and then discarded, so it only groups the lookup below
        // and saves no work on recycling.
        ViewHolderMagic viewHolder = new ViewHolderMagic();
        View itemView = view;
        if (view == null) {
            itemView = LayoutInflater.from(this.context).inflate(R.layout.stic_size_item, null);
        }
        viewHolder.image = (ImageView) itemView.findViewById(R.id.text_ture_item);
        // try-with-resources closes the asset stream even if decoding fails; a missing asset is
        // only logged, and a recycled row keeps whatever bitmap it showed before.
        try (InputStream in = this.context.getAssets().open(this.stickerNames.get(i))) {
            // The asset is decoded at full size on every bind, with nothing cached between calls.
            viewHolder.image.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return itemView;
    }
}
