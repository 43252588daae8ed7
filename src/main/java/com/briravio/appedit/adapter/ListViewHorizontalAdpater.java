package com.briravio.appedit.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The effect list: lays the adapter's items out in one scrolling row and reports item clicks.
 */
public class ListViewHorizontalAdpater extends Gallery {
    public ListViewHorizontalAdpater(Context context) {
        super(context);
    }

    public ListViewHorizontalAdpater(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
