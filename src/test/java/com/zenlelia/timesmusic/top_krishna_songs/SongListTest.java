/*
 * Robolectric tests of the song list screen, a MainActivity opened through
 * AppDriver.openSongList(). They cover the list contents, playing and pausing, the queue, repeat
 * modes, seeking, sharing, downloading, switching lists, calls and audio focus. Playback state is
 * read from the static GenericOnTouchListner.mediaPlayer and Constants fields, and tests wait for
 * it with AppDriver.idleUntil before checking. tapRow clicks a list position, touch sends a
 * control only a down event, and playRow taps a row and waits until it plays.
 */
package com.zenlelia.timesmusic.top_krishna_songs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SongListTest {
    private MainActivity screen;
    private ListView list;

    @Before
    public void openList() throws Exception {
        screen = AppDriver.openSongList().get();
        list = (ListView) screen.findViewById(R.id.pulltorefreshlistview1);
    }

    /**
     * ListView children cover only the visible rows, so the child index is the position minus the
     * first visible position.
     */
    private void tapRow(int position) {
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row, position, position);
    }

    private boolean playing() {
        return GenericOnTouchListner.mediaPlayer != null && GenericOnTouchListner.mediaPlayer.isPlaying();
    }

    /**
     * Only ACTION_DOWN is sent, because the player controls react on the down event alone.
     */
    private void touch(int id) {
        long now = SystemClock.uptimeMillis();
        screen.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    /**
     * The test fails unless the shared player reports playing within the bound of 10.
     */
    private void playRow(int position) throws Exception {
        tapRow(position);
        assertTrue(AppDriver.idleUntil(this::playing, 10));
    }

    @Test
    public void listShowsTheCatalogueWithAnAdRowBeforeTheEighthSong() {
        // Ten songs plus one ad row: AudioData row 7 is empty, so the ad sits between the seventh
        // song at index 6 and the eighth at index 8.
        assertEquals(11, list.getAdapter().getCount());
        assertNull(Constants.AudioData[7][0]);
        assertEquals("Bansuri Dhun", Constants.AudioData[6][Constants.SONG_TITILE]);
        assertEquals("Gopala Gopala", Constants.AudioData[8][Constants.SONG_TITILE]);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Hare Krishna Mahamantra",
                ((TextView) first.findViewById(R.id.txtPrimary_SongTitle)).getText().toString());
        View beforeAd = list.getAdapter().getView(6, null, list);
        list.getAdapter().getView(7, null, list);
        // Each favourite button is tagged with its song URI plus ::btn_fav, and building the ad
        // row's view just after must leave row 6's tag alone.
        assertEquals(Constants.AudioData[6][Constants.SONG_URI] + "::btn_fav", beforeAd.findViewById(R.id.btn_fav).getTag());
        assertEquals("50 Top Krishna Songs", MainActivity.customTitleText.getText().toString());
        assertEquals("50 Top Krishna Songs", HomeFragment.strTitle);
    }

    @Test
    public void tappingASongStreamsItCachesTheFileAndReportsTheStream() throws Exception {
        // The fake API records every stream report, and the count taken before playing lets the
        // test find the new one.
        int reports = AppDriver.api().streams.size();
        playRow(0);
        assertEquals("4:35", ((TextView) screen.findViewById(R.id.songTotalDurationLabel)).getText().toString());
        assertEquals("Hare Krishna Mahamantra", Constants.strCurrentSong_Name);
        // The streamed file is cached under the app cache path, and the test waits until it
        // reaches its full length.
        File cached = new File(Constants.ApplicationCachePath + "/songs/track101.mp3c");
        assertTrue(AppDriver.idleUntil(() -> cached.length() == 15846, 10));
        assertTrue(AppDriver.idleUntil(() -> AppDriver.api().streams.size() > reports, 10));
        Map<String, String> report = AppDriver.api().streams.get(AppDriver.api().streams.size() - 1);
        assertEquals("Hare Krishna Mahamantra", report.get("songname"));
        assertEquals("1", report.get("type"));
        playRow(1);
        playRow(0);
        // After another song has played in between, row 0 plays from the cached file instead of
        // the URL.
        assertEquals(DataSource.toDataSource(cached.getPath()), shadowOf(GenericOnTouchListner.mediaPlayer).getDataSource());
        shadowOf((android.net.ConnectivityManager) screen.getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null); // the cached copy plays offline too
        // With no network, the share form of the URL, query string included, still maps to the
        // same cached file.
        MainActivity.firePlayButtonTouch(Constants.AudioData[0][Constants.SONG_URI] + "?from=share");
        assertEquals(DataSource.toDataSource(cached.getPath()), shadowOf(GenericOnTouchListner.mediaPlayer).getDataSource());
    }

    @Test
    public void tappingThePlayingSongPausesItAndPlayResumesIt() throws Exception {
        playRow(1);
        // Tapping the row that is already playing pauses it and shows the play button.
        tapRow(1);
        assertFalse(playing());
        assertEquals(View.VISIBLE, MainActivity.playButton.getVisibility());
        touch(R.id.playBtn);
        assertTrue(playing());
        assertEquals(View.VISIBLE, MainActivity.pauseButton.getVisibility());
    }

    @Test
    public void playAllQueuesTheSongsAndNextAndPreviousWrap() throws Exception {
        screen.findViewById(R.id.btnPlayAll).performClick();
        assertTrue(AppDriver.idleUntil(this::playing, 10));
        // The ad row is left out, so the queue holds all ten songs.
        assertEquals(10, Constants.player_queue.size());
        touch(R.id.nextBtn);
        assertTrue(AppDriver.idleUntil(this::playing, 10));
        assertEquals("Govinda Bolo Hari", Constants.strCurrentSong_Name);
        touch(R.id.prevBtn);
        assertTrue(AppDriver.idleUntil(this::playing, 10));
        touch(R.id.prevBtn);
        assertTrue(AppDriver.idleUntil(this::playing, 10));
        // Prev from the first song wraps to the last one, and next from the last wraps back to the
        // first.
        assertEquals("Nand Ke Anand Bhayo", Constants.strCurrentSong_Name);
        touch(R.id.nextBtn);
        assertTrue(AppDriver.idleUntil(this::playing, 10));
        assertEquals("Hare Krishna Mahamantra", Constants.strCurrentSong_Name);
    }

    @Test
    public void repeatCyclesOffSongAllOff() throws Exception {
        View repeat = screen.findViewById(R.id.repeatnormalIcon);
        int[] icons = {R.drawable.repeat_single, R.drawable.repeat_hover, R.drawable.repeat_normal};
        String[] toasts = {"Repeating your song", "Repeating your player queue", "Repeat Off"};
        // Each touch moves iRepeat through song repeat, all repeat and off, in that order, with a
        // matching icon and a custom toast read from its custom_toast_message view.
        int[] modes = {Constants.iSongRepeat, Constants.iAllRepeat, 0};
        for (int i = 0; i < 3; i++) {
            touch(R.id.repeatnormalIcon);
            assertEquals(modes[i], Constants.iRepeat);
            assertEquals(icons[i], shadowOf(((android.widget.ImageButton) repeat).getDrawable()).getCreatedFromResId());
            assertEquals(toasts[i], ((TextView) ShadowToast.getLatestToast().getView()
                    .findViewById(R.id.custom_toast_message)).getText().toString());
        }
    }

    @Test
    public void theSeekBarFollowsThePlayerAndADragSeeks() throws Exception {
        playRow(2);
        SeekBar bar = (SeekBar) screen.findViewById(R.id.songProgressBar);
        // For the third song the bar's max becomes 60, and a user change to 30 must move the
        // player to at least 30000 ms and keep it playing.
        assertTrue(AppDriver.idleUntil(() -> bar.getMax() == 60, 10));
        bar.setProgress(30);
        // setProgress is not reported as a user change, so the listener is called with fromUser
        // true, as a drag would call it.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 30, true);
        assertTrue(AppDriver.idleUntil(() -> GenericOnTouchListner.mediaPlayer.getCurrentPosition() >= 30000, 5));
        assertTrue(playing());
    }

    @Test
    public void shareSendsTheSongName() throws Exception {
        playRow(2);
        touch(R.id.shareIcon);
        Intent sent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("Achyutam Keshavam"));
    }

    @Test
    public void downloadQueuesTheSongAndOfflineShowsTheNetworkDialog() throws Exception {
        playRow(0);
        touch(R.id.downloadIcon);
        // Online, the download touch queues the current song and confirms with a toast; offline,
        // the same touch opens the network alert dialog instead.
        assertEquals("Song Added to Download Queue", ShadowToast.getTextOfLatestToast());
        shadowOf((android.net.ConnectivityManager) screen.getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        touch(R.id.downloadIcon);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(screen.getString(R.string.network_alert_message),
                ((TextView) dialog.findViewById(R.id.exitmsg)).getText().toString());
    }

    @Test
    public void arrowsAndSwipesChangeTheListAndKeepWorking() throws Exception {
        TextView title = (TextView) screen.findViewById(R.id.tv_listTitle);
        // Each control must replace the list's adapter and write the title again; the title is
        // cleared first so the check proves it was rewritten.
        for (int id : new int[]{R.id.btnRight, R.id.btnLeft, R.id.ll_btn_right}) {
            Object before = list.getAdapter();
            title.setText("");
            screen.findViewById(id).performClick();
            assertEquals("50 Top Krishna Songs", title.getText().toString());
            assertTrue(before != list.getAdapter());
        }
        Object before = list.getAdapter();
        title.setText("");
        long t = SystemClock.uptimeMillis();
        // A horizontal drag from x 400 to x 100 at the same height, over 40 ms, counts as a swipe
        // and switches the list the same way.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 250, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 300, 0));
        assertEquals("50 Top Krishna Songs", title.getText().toString());
        assertTrue(before != list.getAdapter());
    }

    @Test
    public void aCallPausesTheSongAndItsEndResumesIt() throws Exception {
        playRow(1);
        TelephonyManager phone = (TelephonyManager) screen.getSystemService(android.content.Context.TELEPHONY_SERVICE);
        // A ringing call pauses the song, and a return to idle resumes the same song.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
        assertFalse(playing());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, "");
        assertTrue(AppDriver.idleUntil(this::playing, 10));
        assertEquals("Govinda Bolo Hari", Constants.strCurrentSong_Name);
        // After the user pauses, a call that ends must not restart playback, checked over a bound
        // of 2.
        touch(R.id.pauseBtn);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "5550100");
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, "");
        assertFalse(AppDriver.idleUntil(this::playing, 2));
    }

    @Test
    public void losingAudioFocusPausesTheSong() throws Exception {
        playRow(0);
        android.media.AudioManager audio = (android.media.AudioManager) screen.getSystemService(android.content.Context.AUDIO_SERVICE);
        // The listener from the last focus request is called directly with a transient loss.
        android.media.AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(playing());
    }
}
