/*
 * Turns each incoming cloud message into a system notification that opens MainActivity. When the
 * message data carries a "message" value, it is parsed as a track id. A non-zero id is looked up
 * through CommonMethods, and the song details and the id travel as extras. trackid and songData
 * are cleared for each message, so one without those values carries none from an earlier one.
 */
package com.zenlelia.timesmusic.top_krishna_songs;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    int trackid = 0;
    String[] songData;
    /**
     * Called when message is received.
     *
     * @param message the received Firebase Cloud Messaging message.
     */
    @Override
    public void onMessageReceived(RemoteMessage message){


        // getNotification() is null for a data-only message, which then notifies without text.
        RemoteMessage.Notification notification = message.getNotification();
        String messagebody = notification != null ? notification.getBody() : null;
        String title = notification != null ? notification.getTitle() : null;
        System.out.print("Data = " + message.getData());
        trackid = 0;
        songData = null;
        if(message.getData().get("message")!=null){
            // parseInt throws NumberFormatException on a non-numeric value.
            trackid = Integer.parseInt(message.getData().get("message"));
        }

        if(trackid != 0) {
            getSongDetail(trackid);
        }

        sendNotification(messagebody,title);
    }
    private void getSongDetail(int trackId){
        songData = new CommonMethods().getSongFromTackId(this,Integer.toString(trackId));
    }
    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private void sendNotification(String messageBody,String status) {
        Intent intent = new Intent(this, MainActivity.class);
        Bundle bundle = new Bundle();
        if(songData!=null){
            // The song details go in under "FromNotificationSongURL" only when the lookup produced
            // them.
            bundle .putStringArray("FromNotificationSongURL", songData);
        }
        intent.putExtras(bundle);

        intent.putExtra("fromNotification", trackid);
        intent.putExtra("btnName", "song");
        // CLEAR_TOP brings an existing MainActivity to the front and closes the activities above
        // it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // UPDATE_CURRENT puts this message's extras into a pending intent still waiting for a tap.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(status)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Every notification uses id 0, so each new one replaces the one still showing.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
}
