/*
 * The player drawer of MainActivity: its handle holds the mini controls, its content the full
 * player.
 */
package com.zenlelia.timesmusic.top_krishna_songs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SlidingDrawer;

public class JiveSlidingDrawer extends SlidingDrawer {
    public JiveSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
