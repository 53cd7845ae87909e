/*
 * Robolectric tests of push messages: MyFirebaseMessagingService.onMessageReceived is called
 * directly with a RemoteMessage built from a Bundle, and the tests read the notification it posts
 * and the intent its tap would start. receive() sends a message with a title, a body and a track
 * id under message, checks the notification, and returns the tap intent, whose
 * FromNotificationSongURL extra holds the matching catalogue row. Starting MainActivity from that
 * intent must play the song, and a launch carrying a message goes through the menu first.
 */
package com.zenlelia.timesmusic.top_krishna_songs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @Before
    public void launch() throws Exception {
        AppDriver.launchToMenu();
    }

    /**
     * Checks that notification id 0 shows the sent title and body, then returns the intent saved
     * in its tap.
     */
    private Intent receive(String trackId) {
        Bundle data = new Bundle();
        data.putString("gcm.n.e", "1");
        data.putString("gcm.n.title", "New bhajan");
        data.putString("gcm.n.body", "Listen now");
        data.putString("message", trackId);
        // The service is built but not started, and the test calls onMessageReceived as the
        // messaging library would on delivery.
        Robolectric.buildService(MyFirebaseMessagingService.class).get().onMessageReceived(new RemoteMessage(data));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(manager).getNotification(0);
        assertEquals("New bhajan", shadowOf(posted).getContentTitle().toString());
        assertEquals("Listen now", shadowOf(posted).getContentText().toString());
        // The saved intent is the one wrapped by the PendingIntent in contentIntent, so the tap
        // can be inspected without sending it.
        return shadowOf(posted.contentIntent).getSavedIntent();
    }

    private boolean playing() {
        // The null check covers the case where no player has been created yet.
        return GenericOnTouchListner.mediaPlayer != null && GenericOnTouchListner.mediaPlayer.isPlaying();
    }

    @Test
    public void aMessageNotifiesAndItsTapPlaysTheSongOfItsTrackId() throws Exception {
        Intent tap = receive("103");
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // Track id 103 resolves to the catalogue row of Achyutam Keshavam.
        assertEquals("Achyutam Keshavam", tap.getStringArrayExtra("FromNotificationSongURL")[Constants.SONG_TITILE]);
        Robolectric.buildActivity(MainActivity.class, tap).setup();
        assertTrue(AppDriver.idleUntil(this::playing, 10));
        assertEquals("Achyutam Keshavam", Constants.strCurrentSong_Name);
        assertEquals("http://api.example/songs/track103.mp3", Constants.player_queue.get(0)[Constants.SONG_URI]);
    }

    @Test
    public void aDataOnlyMessageNotifiesAndALaterMessageOpensItsOwnSong() {
        Bundle data = new Bundle();
        data.putString("message", "103");
        // This message carries only the track id, with no title or body, and must still post
        // notification 0.
        Robolectric.buildService(MyFirebaseMessagingService.class).get().onMessageReceived(new RemoteMessage(data));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Intent tap = shadowOf(shadowOf(manager).getNotification(0).contentIntent).getSavedIntent();
        assertEquals("Achyutam Keshavam", tap.getStringArrayExtra("FromNotificationSongURL")[Constants.SONG_TITILE]);
        // The later message for 105 again posts id 0, and its tap carries 105's song, not the
        // first message's song.
        assertEquals("Shri Krishna Govind Hare Murari",
                receive("105").getStringArrayExtra("FromNotificationSongURL")[Constants.SONG_TITILE]);
    }

    @Test
    public void aMessageWithAnUnknownTrackIdStillNotifies() {
        // An unknown id still posts the notification but leaves the song extra null.
        assertNull(receive("999").getStringArrayExtra("FromNotificationSongURL"));
    }

    @Test
    public void aLaunchFromAMessageOpensTheMenuAndThenItsSong() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("message", "105");
        Intent menuIntent = AppDriver.launchToMenu(extras);
        // The track id reaches the menu as fromNotification, and during setup the menu starts
        // MainActivity at once with that song's row.
        assertEquals("105", menuIntent.getStringExtra("fromNotification"));
        SplashActivity menu = Robolectric.buildActivity(SplashActivity.class, menuIntent).setup().get();
        Intent songs = shadowOf(menu).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), songs.getComponent().getClassName());
        assertEquals("Shri Krishna Govind Hare Murari",
                songs.getStringArrayExtra("FromNotificationSongURL")[Constants.SONG_TITILE]);
    }
}
