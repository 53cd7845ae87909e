/*
 * Makes the notification helper of a song.
 */
package com.zenlelia.timesmusic.top_krishna_songs.util;

import android.content.Context;

public class NotificationHelperFactory {
    public static NotificationHelper getInstance(Context context, String songUrl) {
        return new NotificationHelper(context, songUrl);
    }
}
