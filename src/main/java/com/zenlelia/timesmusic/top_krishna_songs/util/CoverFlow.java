/*
 * The album cover strip of the song list screen.
 */
package com.zenlelia.timesmusic.top_krishna_songs.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

public class CoverFlow extends Gallery {
    public CoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
