/*
 * Robolectric tests of the background parts: the player commands of NotificationReceiverService,
 * the song notification shown while MainActivity is paused, the program-list broadcast receiver,
 * the Firebase token service, NotifyService, and the audio and video list adapters. Queue rows are
 * String arrays of Constants.SONG_ROW_LENGTH indexed by the Constants column ids, and song URLs
 * come from the SONG pattern. The tests write to static Constants state: the first one calls
 * AppDriver.reset() before filling player_queue, and the adapter test assigns AudioData itself.
 */
package com.zenlelia.timesmusic.top_krishna_songs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenlelia.timesmusic.top_krishna_songs.Service.NotificationReceiverService;
import com.zenlelia.timesmusic.top_krishna_songs.Service.NotifyService;
import com.zenlelia.timesmusic.top_krishna_songs.util.AudioAdapter;
import com.zenlelia.timesmusic.top_krishna_songs.util.VideoAdapter;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    /**
     * String.format(SONG, 1) gives track101.mp3.
     */
    private static final String SONG = "http://api.example/songs/track10%d.mp3";

    private Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private boolean playing(MediaPlayer player) {
        return player.isPlaying();
    }

    @Test
    public void theReceiverServiceStartsPausesAndStepsThroughTheQueue() throws Exception {
        AppDriver.reset();
        AppDriver.api();
        for (int i = 1; i <= 3; i++) {
            String[] row = new String[Constants.SONG_ROW_LENGTH];
            row[Constants.SONG_URI] = String.format(SONG, i);
            row[Constants.SONG_TITILE] = "Song " + i;
            Constants.player_queue.add(row);
        }
        ServiceController<NotificationReceiverService> controller =
                Robolectric.buildService(NotificationReceiverService.class).create();
        // Creating the service publishes it in the static sNotificationService, which the test
        // then drives.
        NotificationReceiverService service = NotificationReceiverService.sNotificationService;
        assertEquals(controller.get(), service);
        // the system restarts a sticky service with no intent
        assertEquals(android.app.Service.START_STICKY, service.onStartCommand(null, 0, 0));
        // song 4 isn't queued: prev from it goes to the queue's end
        String[] steps = {"start", "pause", "start", "next", "prev", "prev", "start", "start", "prev"};
        // The expected song after each step: start plays 1, pause and start stay on 1, next goes
        // to 2, prev returns to 1, a second prev wraps to 3, and explicit URLs then select 2 and
        // 4.
        int[] songs = {1, 1, 1, 2, 1, 3, 2, 4, 3};
        for (int i = 0; i < steps.length; i++) {
            // a call that a device's player refuses in its state fails the test
            shadowOf(service.getMediaPlayer()).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
            Intent command = new Intent().putExtra("command", steps[i]);
            // Only the first start and the last three steps name a URL; the steps in between act
            // on the service's current song and the queue.
            if (i == 0 || i >= 6) {
                command.putExtra("url", String.format(SONG, songs[i]));
            }
            service.onStartCommand(command, 0, i);
            // Running the main looper lets the work posted by the command finish before the
            // checks.
            shadowOf(Looper.getMainLooper()).idle();
            MediaPlayer player = service.getMediaPlayer();
            // The step name serves as the failure message, and every step except pause must leave
            // the player playing.
            assertEquals(steps[i], !steps[i].equals("pause"), player.isPlaying());
            assertEquals(steps[i], DataSource.toDataSource(String.format(SONG, songs[i])),
                    shadowOf(player).getDataSource());
        }
    }

    @Test
    public void theSongNotificationFollowsTheNextSong() throws Exception {
        // Play All starts the first catalogue song, and pausing the activity must then leave one
        // notification with that song's title.
        ActivityController<MainActivity> songs = AppDriver.openSongList();
        songs.get().findViewById(R.id.btnPlayAll).performClick();
        assertTrue(AppDriver.idleUntil(() -> GenericOnTouchListner.mediaPlayer.isPlaying(), 10));
        songs.pause();
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Hare Krishna Mahamantra", shadowOf(manager.getActiveNotifications()[0].getNotification())
                .getContentTitle().toString());
        // Advancing the main looper clock 61 seconds lets playback move on to the next song, and
        // the single notification changes to its title and artist instead of a second one being
        // added.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(AppDriver.idleUntil(() -> "Govinda Bolo Hari".equals(Constants.strCurrentSong_Name), 10));
        assertEquals(1, manager.getActiveNotifications().length);
        Notification now = manager.getActiveNotifications()[0].getNotification();
        assertEquals("Govinda Bolo Hari", shadowOf(now).getContentTitle().toString());
        assertEquals("Vrindavan Bhajan Group", shadowOf(now).getContentText().toString());
        songs.resume();
        assertEquals(0, manager.getActiveNotifications().length);
    }

    @Test
    public void aFailedProgramListShowsItsToast() {
        // A download-complete broadcast whose response is failed shows the error toast.
        new ProgramListBroadcastReceiver().onReceive(app(), new Intent()
                .putExtra("action1", "com.sonymusic.sonyjive.ProgramListDownloadComplete")
                .putExtra("returnResponse", "failed"));
        assertEquals("Error getting main lists", ShadowToast.getTextOfLatestToast());
        // This HTML response has no toast check; the receiver only has to handle it without
        // throwing.
        new ProgramListBroadcastReceiver().onReceive(app(), new Intent()
                .putExtra("action1", "com.sonymusic.sonyjive.ProgramListDownloadComplete")
                .putExtra("returnResponse", "<html>Bad Gateway</html>"));
    }

    @Test
    public void withoutFirebaseTheTokenServiceLogsAndStops() {
        // With no Firebase app configured, the token service logs under MyFirebaseIIDService and
        // stops itself on its first start command.
        ServiceController<MyFirebaseInstanceIDService> controller =
                Robolectric.buildService(MyFirebaseInstanceIDService.class).create().startCommand(0, 1);
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        assertTrue(ShadowLog.getLogsForTag("MyFirebaseIIDService").get(0).msg.contains("Firebase is not available"));
    }

    @Test
    public void theNotifyServiceStopsOnceItsListIsDone() throws Exception {
        ServiceController<NotifyService> controller = Robolectric.buildService(NotifyService.class).create().startCommand(0, 1);
        // NotifyService must stop itself once its work is done, within the bound of 5 given to
        // idleUntil.
        assertTrue(AppDriver.idleUntil(() -> shadowOf(controller.get()).isStoppedBySelf(), 5));
    }

    @Test
    public void theAudioAndVideoAdaptersBindTheirRows() throws Exception {
        FrameLayout parent = new FrameLayout(app());
        VideoAdapter videos = new VideoAdapter(new JSONArray("[{\"displaytitle\":\"Aarti\"},{\"displaytitle\":\"Kirtan\"}]"));
        VideoAdapter.MyViewHolder video = videos.onCreateViewHolder(parent, 0);
        // Binding writes the 1-based number before the title, so position 1 shows 2 Kirtan.
        videos.onBindViewHolder(video, 1);
        assertEquals("2 Kirtan", ((TextView) video.itemView.findViewById(R.id.tv_task_header)).getText().toString());

        String[] song = new String[Constants.SONG_ROW_LENGTH];
        song[Constants.SONG_TITILE] = "Madhurashtakam";
        song[Constants.ARTIST_NAME] = "Gokul Singers";
        song[Constants.SONG_URI] = String.format(SONG, 6);
        String[][] rows = {song, new String[Constants.SONG_ROW_LENGTH]};
        // Constants.AudioData and the adapter share the same array, and the all-null second row is
        // the ad slot.
        Constants.AudioData = rows;
        AudioAdapter audio = new AudioAdapter(null, app(), "50 Top Krishna Songs", rows);
        AudioAdapter.ViewHolder songRow = audio.onCreateViewHolder(parent, audio.getItemViewType(0));
        audio.onBindViewHolder(songRow, 0);
        assertEquals("Madhurashtakam", ((TextView) songRow.itemView.findViewById(R.id.txtPrimary_SongTitle)).getText().toString());
        assertEquals("Gokul Singers", ((TextView) songRow.itemView.findViewById(R.id.txtSecondary_SongArtist)).getText().toString());
        // The tag is compared by identity, so it must be the row array itself.
        assertEquals(song, songRow.itemView.findViewById(R.id.playButton).getTag());
        String[] later = song.clone();
        later[Constants.SONG_TITILE] = "Govind Jaya Jaya";
        // A third row is added by swapping in a new array, in Constants.AudioData and in the
        // adapter's data field alike.
        Constants.AudioData = rows = new String[][]{song, new String[Constants.SONG_ROW_LENGTH], later};
        audio.data = rows;
        AudioAdapter.ViewHolder laterRow = audio.onCreateViewHolder(parent, audio.getItemViewType(2));
        audio.onBindViewHolder(laterRow, 2);
        audio.onBindViewHolder(songRow, 0); // a rebind, as after a data change
        // Rebinding row 0 after row 2 must leave row 2's tag and title unchanged, so each holder
        // keeps its own row.
        assertEquals(later, laterRow.itemView.findViewById(R.id.playButton).getTag());
        assertEquals("Govind Jaya Jaya", ((TextView) laterRow.itemView.findViewById(R.id.txtPrimary_SongTitle)).getText().toString());
        AudioAdapter.ViewHolder adRow = audio.onCreateViewHolder(parent, audio.getItemViewType(1));
        audio.onBindViewHolder(adRow, 1);
        // The null row gets the ad view type, whose layout holds the native ad view.
        assertTrue(adRow.itemView.findViewById(R.id.aView_Native) != null);
    }
}
