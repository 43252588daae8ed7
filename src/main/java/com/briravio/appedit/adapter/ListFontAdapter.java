/*
 * Lists font asset paths and renders each row's text in the typeface loaded from that asset.
 */
package com.briravio.appedit.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briravio.appedit.R;

import java.util.ArrayList;

public class ListFontAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> fontNames;

    /**
     * Only used as a local in getView and never stored as a tag, so each call still looks up the
     * text view.
     */
    private class ViewHolder {
        TextView fontView;

        private ViewHolder() {
        }
    }

    public ListFontAdapter(ArrayList<String> fontNames, Context context) {
        this.fontNames = fontNames;
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.fontNames.size();
    }

    @Override
    public Object getItem(int i) {
        return this.fontNames.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = new ViewHolder();
        View itemView = view;
        if (view == null) {
            // Inflated with a null parent, so the layout params declared on the row's root are not
            // applied.
            itemView = LayoutInflater.from(this.context).inflate(R.layout.font_item, null);
        }
        viewHolder.fontView = (TextView) itemView.findViewById(R.id.list_font_itemeditMagic);
        // A new Typeface is created from assets on every bind; a missing or unreadable font asset
        // makes createFromAsset throw.
        viewHolder.fontView.setTypeface(Typeface.createFromAsset(this.context.getAssets(), this.fontNames.get(i)));
        return itemView;
    }
}
