/*
 * A horizontally scrolling list of the adapter's views, with item clicks and a selected item.
 */
package com.zenlelia.timesmusic.top_krishna_songs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

public class HorizontalListView extends Gallery {
    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
