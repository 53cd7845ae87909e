/*
 * The notification of the current song (its name and artist), which opens MainActivity, with a
 * progress bar for a download. The song's URL tags the notification.
 */
package com.zenlelia.timesmusic.top_krishna_songs.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.zenlelia.timesmusic.top_krishna_songs.Constants;
import com.zenlelia.timesmusic.top_krishna_songs.MainActivity;
import com.zenlelia.timesmusic.top_krishna_songs.R;

/**
 * Posts, updates and cancels one notification keyed by the pair songUrl and id, so helpers for
 * different songs don't replace each other. createSongInfoNotification must run first, because
 * progressUpdate does nothing while builder is null.
 */
public class NotificationHelper {
    private final Context context;
    private final String songUrl;
    private final NotificationManager manager;
    private NotificationCompat.Builder builder;
    /**
     * Stays 0 until createSongInfoNotification sets it, so calling clearNotification before that
     * cancels this tag with id 0.
     */
    private int id;

    public NotificationHelper(Context context, String songUrl) {
        this.context = context;
        this.songUrl = songUrl;
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void createSongInfoNotification(int id) {
        this.id = id;
        // With SINGLE_TOP, a tap reaches a MainActivity that is already on top instead of stacking
        // a new one.
        Intent open = new Intent(context, MainActivity.class).putExtra("btnName", "song")
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The id is the request code and FLAG_UPDATE_CURRENT is set, so a later call with the same
        // id refreshes the existing PendingIntent's extras instead of creating another. setOngoing
        // keeps the notification from being swiped away.
        builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.noti_icon)
                .setContentTitle(Constants.strCurrentSong_Name)
                .setContentText(Constants.strCurrentSong_Artist_Name)
                .setOngoing(true)
                .setContentIntent(PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_UPDATE_CURRENT));
        manager.notify(songUrl, id, builder.build());
    }

    public void progressUpdate(int percent) {
        if (builder != null) {
            // The maximum is 100 and the bar is determinate, so percent reads out of 100: 40 fills
            // two fifths. Notifying again with the same tag and id replaces the notification in
            // place.
            builder.setProgress(100, percent, false);
            manager.notify(songUrl, id, builder.build());
        }
    }

    public void clearNotification() {
        manager.cancel(songUrl, id);
    }
}
