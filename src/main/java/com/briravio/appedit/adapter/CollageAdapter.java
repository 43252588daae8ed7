/*
 * Supplies drawable resource ids to an adapter view, loading each into an image cell with Glide
 * and outlining the one cell whose position matches the index set through background.
 */
package com.briravio.appedit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.briravio.appedit.R;

import java.util.ArrayList;

public class CollageAdapter extends BaseAdapter {
    /**
     * Defaults to 0, so the first item shows as selected until background is called.
     */
    private int selectedPosition;
    private Context context;
    private ArrayList<Integer> items;

    public CollageAdapter(Context context, ArrayList<Integer> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Only stores the index; the caller must call notifyDataSetChanged for visible cells to
     * repaint.
     */
    public void background(int p) {
        this.selectedPosition = p;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        View singleItem = view;
        // Recycled views are reused as they are, and all three child views are looked up again on
        // every call.
        if (view == null) {
            singleItem = LayoutInflater.from(this.context).inflate(R.layout.item_editmagic1, parent, false);
        }
        ImageView icon = (ImageView) singleItem.findViewById(R.id.item_img);
        LinearLayout mainLayout = (LinearLayout) singleItem.findViewById(R.id.main_ll);
        TextView posText = (TextView) singleItem.findViewById(R.id.position_text);
        Glide.with(this.context).load(this.items.get(i)).into(icon);
        System.gc();
        // The position is written into a label that is then hidden, so it is kept on the view but
        // never displayed.
        posText.setText("" + i);
        posText.setVisibility(View.GONE);
        // The else branch clears the background because a recycled cell may still carry the border
        // from an earlier position.
        if (selectedPosition == i) {
            mainLayout.setBackgroundResource(R.drawable.rectangle_border1);
        } else {
            mainLayout.setBackgroundResource(0);
        }
        return singleItem;
    }
}
