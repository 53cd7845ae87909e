/*
 * Drives a music player screen from touches on its buttons, using static state shared by every
 * view this listener is attached to. onTouch handles only touch-down: it refreshes the context,
 * root view, duration label and toast layout that the static helpers rely on, then acts on the
 * touched view's id (play, pause, next, previous, share, queue a download or cycle the repeat
 * mode). Next and previous pick an index in Constants.player_queue, SetCurrentSong copies that row
 * into the Constants current-song fields, and the song URI is passed to
 * MainActivity.firePlayButtonTouch. playButtonClick either resumes the existing player or builds a
 * new one, resolves a cached or downloaded copy through getURL and prepares it asynchronously.
 * HandleMediaPlayer's listeners then start playback, track buffering and, on completion, choose
 * the next song from the shuffle and repeat settings.
 */
package com.zenlelia.timesmusic.top_krishna_songs;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlelia.timesmusic.top_krishna_songs.util.AudioFocusChange;
import com.zenlelia.timesmusic.top_krishna_songs.util.NotificationHelperFactory;
import com.zenlelia.timesmusic.top_krishna_songs.util.Utilities;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

/**
 * Instances hold only the download list and its flag; every other field is static, so the most
 * recent touch decides which root view and context all later calls use.
 */
public class GenericOnTouchListner implements View.OnTouchListener {

    /**
     * Root view of the last touched view; every player button and label is looked up through it,
     * so it stays null until the first touch unless pauseButtonClick fills it.
     */
    static ViewGroup vg;
    /**
     * Looked up again in playButtonClick from songProgressBar; its progress counts seconds, since
     * the seek listener multiplies it by 1000 to get milliseconds.
     */
    public static SeekBar seekBar;
    public static TextView songCurrentDurationLabel;
    static TextView totalDurationLabel;
    public static TextView duration;
    public static View view;
    /**
     * Busy flag for the next button; while it is set and a song is still loading, further next
     * taps only show the loading toast.
     */
    public static boolean bisNextClicked = false;
    /**
     * Direction of the last skip: 1 after next, 2 after previous, reset to 0 after an offline
     * skip; playButtonClick reads it to keep skipping the same way past songs it cannot stream.
     */
    public static int iButtonId;
    public static boolean bisPreviousClicked = false;
    /**
     * The one player shared by all methods; playButtonClick releases it and creates a new one for
     * each song it loads.
     */
    public static WhiteMediaPlayer mediaPlayer;

    /**
     * Queue index of the song being loaded, shared by the skip methods and the offline branch of
     * playButtonClick.
     */
    static int iCurrentSongPostion;

    /**
     * The task that updates the seek bar; startSeekbar swaps in a new instance because an
     * AsyncTask can be executed only once.
     */
    public static SeekBarHandler seekBarHandler = new SeekBarHandler();

    // Declare the context
    static Context context;
    // Custom toast layout and its message view
    public static View layout;
    public static TextView custom_text;

    /**
     * The same focus listener is passed to every requestAudioFocus call in this class.
     */
    static AudioFocusChange audioFocusChange = new AudioFocusChange();

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // These lookups run on every touch, whatever the action, so the static helpers always act
        // on the screen that was touched last.
        context = v.getContext();
        vg = (ViewGroup) v.getRootView();
        view = v;
        totalDurationLabel = (TextView) vg.findViewById(R.id.songTotalDurationLabel);
        // The duration label's tag carries the current song URL; playNextSong reads it back to
        // find the queue position.
        totalDurationLabel.setTag(Constants.strCurrentSong_URL.toString());
        LayoutInflater inflater = LayoutInflater.from(context);
        // The toast layout is inflated again on each touch and kept in layout and custom_text for
        // ShowToast.
        layout = inflater.inflate(R.layout.toastmessage,
                (ViewGroup) vg.findViewById(R.id.custom_toast_layout));
        custom_text = (TextView) layout
                .findViewById(R.id.custom_toast_message);
        // Only the touch-down event is handled
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // Changes are intended for Pause Button
                Constants.bpausebtnClicked = false;
                // Any touch-down clears the stored pause flag in memory and in preferences; only
                // the pause case below sets it back to true.
                SharedPreferences.Editor editor = Constants.sharedPreferences.edit();
                editor.putBoolean("bpausebtnClicked", false);
                editor.commit();
                AudioManager audioManager = (AudioManager) MainActivity.cContext
                        .getSystemService(Context.AUDIO_SERVICE);

                // Request audio focus for playback
                audioManager.requestAudioFocus(audioFocusChange,

                        // Use the music stream.
                        AudioManager.STREAM_MUSIC,
                        // Request permanent focus.
                        AudioManager.AUDIOFOCUS_GAIN);

                Constants.bPlayerTouch = true;

                // Depending on which View was touched...
                switch (v.getId()) {
                    case R.id.playBtn:
                    case R.id.player_handle_play:
                        // The buffered-progress bar is emptied before playButtonClick decides
                        // whether to resume or load.
                        if (seekBar != null) {
                            seekBar.setSecondaryProgress(0);
                        }
                        playButtonClick(v);
                        break;

                    case R.id.pauseBtn:
                    case R.id.player_handle_pause:
                        // The pause state is saved to preferences as well as to Constants, and the
                        // next-button busy flag is cleared so a later next tap is accepted.
                        Constants.bpausebtnClicked = true;

                        SharedPreferences.Editor editor1 = Constants.sharedPreferences
                                .edit();
                        editor1.putBoolean("bpausebtnClicked", true);
                        editor1.commit();
                        bisNextClicked = false;
                        pauseButtonClick(v);
                        break;

                    case R.id.nextBtn:
                    case R.id.player_handle_nextClick:
                        // A tap is counted as a repeat only while nothing plays and the play
                        // button is hidden, that is while an earlier skip is still loading;
                        // otherwise the flag is cleared here.
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            bisNextClicked = false;
                        } else if (vg.findViewById(R.id.playBtn)
                                .getVisibility() == View.VISIBLE) {
                            bisNextClicked = false;
                        }

                        // With no queue, or while the previous skip is still loading, the tap is
                        // refused with a toast and not consumed.
                        if (Constants.player_queue == null || bisNextClicked) {
                            ShowToast("Please wait... Song is loading");
                            return false;
                        }
                        bisNextClicked = true;

                        if (mediaPlayer != null) {
                            mediaPlayer.pause();
                        }
                        v.setTag("Running");
                        // Passing 1 always steps forward one entry, whatever the repeat setting.
                        playNextSong(1);

                        break;
                    case R.id.prevBtn:
                    case R.id.player_handle_prevClick:
                        // The previous button uses its own busy flag with the same rules as next.
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            bisPreviousClicked = false;
                        } else if (vg.findViewById(R.id.playBtn)
                                .getVisibility() == View.VISIBLE) {
                            bisPreviousClicked = false;
                        }

                        if (Constants.player_queue == null || bisPreviousClicked) {
                            ShowToast("Please wait... Song is loading");
                            return false;
                        }
                        bisPreviousClicked = true;

                        playPreviousSong(v);

                        break;
                    case R.id.shareIcon:

                        // The share message holds the current song's name and
                        // Constants.strShortUrl and goes out as a plain-text ACTION_SEND intent.
                        Constants.bShareFromPlayer = true;

                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent
                                .putExtra(
                                        Intent.EXTRA_TEXT,
                                        "Hi, I am listening to  "
                                                + Constants.strCurrentSong_Name
                                                + " from 50 Top Krishna Songs. Click to download 50 Top Krishna Songs app from "
                                                + Constants.strShortUrl);
                        sendIntent.setType("text/plain");
                        context.startActivity(sendIntent);
                        break;
                    case R.id.downloadIcon:

                        // Without a network the alert is shown and nothing is queued.
                        if (!Utilities.isNetworkAvailable(context)) {
                            CommonMethods.openNetworkAlert(context);
                            break;
                        }

                        // For a download tap the touched view's tag must be a String[] song row,
                        // indexed by the Constants column numbers.
                        String strSongParams[] = (String[]) view.getTag();

                        String strFilePath1 = strSongParams[Constants.SONG_URI];
                        Constants.strDownloadSong_Duration = strSongParams[Constants.SONG_DURATION];

                        if (CommonMethods.isSongExitsOnSD(strFilePath1, "temp")) {
                        } else if (CommonMethods.isSongExitsOnSD(strFilePath1,
                                "temp")) {
                            Toast.makeText(context,
                                    "Please wait..song is in download queue",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            // When no temp copy is found on the SD card, the user is told and the
                            // song's path is handed to UpdateCount.
                            Toast.makeText(context,
                                    "Song Added to Download Queue",
                                    Toast.LENGTH_SHORT).show();
                            UpdateCount(strSongParams, new String[]{strFilePath1, "song"});
                        }
                        break;
                    // Repeat cycles off (0) to single song, to whole queue, then back to off,
                    // changing the icon and showing a toast at each step.
                    case R.id.repeatnormalIcon:
                        if (Constants.iRepeat == 0
                                || Constants.iRepeat == Constants.iSongRepeat) {
                            ImageButton ibrepeatIcon_in_drawer = (ImageButton) v;
                            if (Constants.iRepeat == Constants.iSongRepeat) {
                                Constants.iRepeat = Constants.iAllRepeat;
                                ShowToast("Repeating your player queue");
                                ibrepeatIcon_in_drawer.setImageResource(R.drawable.repeat_hover);
                            } else {
                                Constants.iRepeat = Constants.iSongRepeat;
                                ShowToast("Repeating your song");
                                ibrepeatIcon_in_drawer.setImageResource(R.drawable.repeat_single);
                            }
                        } else if (Constants.iRepeat == Constants.iAllRepeat) {
                            ShowToast("Repeat Off");
                            ImageButton ibrepeatIcon_in_drawer = (ImageButton) v;
                            ibrepeatIcon_in_drawer.setImageResource(R.drawable.repeat_normal);
                            Constants.iRepeat = 0;
                        }
                        break;

                }
                break;
        }

        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }

    /**
     * Searches the downloaded-songs list for an entry that contains the name; a URL containing
     * Constants.strBaseUrl is first cut to its last path segment, so ".../x.mp3" matches any entry
     * containing "x.mp3". A null list gives false. Needs the context set by onTouch.
     */
    public boolean isSongDownloaded(String sPath) {
        boolean isSong = false;
        // check file in List of downloadads and temp files.
        String strDownloadedFiles1[] = CommonMethods
                .getDownloadedSongsList(context);
        if (strDownloadedFiles1 != null) {
            String fn = sPath;
            if (sPath.contains(Constants.strBaseUrl)) {
                fn = sPath.substring(sPath.lastIndexOf("/") + 1);
            }
            for (int i = 0; i < strDownloadedFiles1.length; i++) {
                if (strDownloadedFiles1[i].contains(fn)) {
                    isSong = true;
                    break;
                }
            }
        }
        return isSong;

    }

    /**
     * Pauses without releasing the player and tags player_handle_play "Running", so the next play
     * tap on it takes the resume branch of playButtonClick instead of reloading the song.
     */
    public static void pauseButtonClick(View v) {
        if (mediaPlayer != null)
            mediaPlayer.pause();

        v.setTag("Running");
        // vg can be null when this runs before any touch has reached onTouch.
        if (vg == null) {
            vg = (ViewGroup) v.getRootView();
        }
        vg.findViewById(R.id.player_handle_play).setTag("Running");
        // Changes in main player
        vg.findViewById(R.id.playBtn).setVisibility(View.VISIBLE);
        vg.findViewById(R.id.player_handle_play).setVisibility(View.VISIBLE);
        vg.findViewById(R.id.pauseBtn).setVisibility(View.GONE);
        vg.findViewById(R.id.player_handle_pause).setVisibility(View.GONE);

    }

    /**
     * Position is found from Constants.strCurrentSong_URL; -1 (not found, or a lookup error) stops
     * here without changing anything.
     */
    public static void playPreviousSong(View v) {
        if (seekBar != null && mediaPlayer != null) {
            seekBar.setSecondaryProgress(0);
            seekBar.setProgress(0);
        }
        iCurrentSongPostion = GetCurrentSongPostion(Constants.strCurrentSong_URL);

        if (iCurrentSongPostion == -1)
            return;
        iButtonId = 2;
        // Both branches step back one and wrap from index 0 to the last; with five songs, 3 goes
        // to 2, 1 to 0 and 0 to 4.
        if (Constants.iRepeat == Constants.iAllRepeat
                || Constants.iRepeat == 0) {
            if (iCurrentSongPostion - 1 <= 0) {
                if (iCurrentSongPostion == 1) {
                    iCurrentSongPostion = 0;
                } else {
                    iCurrentSongPostion = Constants.player_queue.size() - 1;
                }
            } else {
                iCurrentSongPostion -= 1;
            }
        } else {
            if (iCurrentSongPostion == 0) {
                iCurrentSongPostion = Constants.player_queue.size() - 1;
            } else {
                iCurrentSongPostion -= 1;
            }
        }
        // In shuffle mode GetCurrentSongPostion ignores its argument and returns a random index,
        // so the final position is that random value.
        if (Constants.bShuffle)
            iCurrentSongPostion = GetCurrentSongPostion(getShuffleSong());
        // The playing song is paused before the new one is handed over for loading.
        if (Constants.player_queue != null) {
            if (mediaPlayer != null) {
                mediaPlayer.pause();
                v.setTag("Running");
            }
        }
        SetCurrentSong(iCurrentSongPostion);
        // The duration label gets the queue row's duration text, which playButtonClick later
        // reformats and the seek listener parses.
        totalDurationLabel.setText(Constants.player_queue.get(iCurrentSongPostion)[Constants.SONG_DURATION]);
        System.out.println("Loading Song "
                + Constants.player_queue.get(iCurrentSongPostion)[Constants.SONG_TITILE]
                );

        MainActivity
                .firePlayButtonTouch(Constants.player_queue
                        .get(iCurrentSongPostion)[Constants.SONG_URI]);

    }

    /**
     * The view's tag chooses the action: "Running" with an existing player resumes it; any other
     * tag is taken as the path or URL of a song to load. A null tag does nothing, and every path
     * returns false.
     */
    public static boolean playButtonClick(View v) {
        if (v.getTag() == null)
            return false;
        if (v.getTag().toString().equalsIgnoreCase("Running")
                && mediaPlayer != null) {
            mediaPlayer.start();
            startSeekbar();
            if (seekBar != null) {
                // Local files count as fully buffered, so the secondary progress is filled at
                // once; a stream's secondary progress comes from the buffering listener instead.
                if (!Constants.strCurrentSong_URL.contains("http:"))
                    seekBar.setSecondaryProgress(seekBar.getMax());
            }
            v.setTag("Running");
            vg.findViewById(R.id.playBtn).setVisibility(View.GONE);
            vg.findViewById(R.id.player_handle_play)
                    .setVisibility(View.INVISIBLE);
            vg.findViewById(R.id.pauseBtn).setVisibility(View.VISIBLE);
            vg.findViewById(R.id.player_handle_pause).setVisibility(
                    View.VISIBLE);
            AudioManager audioManager = (AudioManager) MainActivity.cContext
                    .getSystemService(Context.AUDIO_SERVICE);

            // Request audio focus for playback
            audioManager.requestAudioFocus(audioFocusChange,
                    AudioManager.STREAM_MUSIC,
                    // Request permanent focus
                    AudioManager.AUDIOFOCUS_GAIN);
            return false;
        }

        String strFilePath = v.getTag().toString();

        try {
            // A playing player is stopped before release; a failed stop is only logged so the
            // release still happens.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                try {
                    mediaPlayer.stop();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }

            mediaPlayer = new WhiteMediaPlayer();


            // The old seek bar is reset before it is looked up again from the current root view.
            if (seekBar != null) {
                seekBar.setProgress(0);
                seekBar.setSecondaryProgress(0);
            }

            seekBar = (SeekBar) vg.findViewById(R.id.songProgressBar);
            duration = (TextView) vg.findViewById(R.id.songTotalDurationLabel);
            songCurrentDurationLabel = (TextView) vg
                    .findViewById(R.id.songCurrentDurationLabel);
            songCurrentDurationLabel.setText("0:00");
            // The prepared listener is registered here, before prepareAsync below, so the
            // preparation callback is in place when loading finishes.
            HandleMediaPlayer();
            duration.setTag(strFilePath);

            // A cached or downloaded copy is preferred, so only songs with no local copy are
            // streamed.
            String nextSong = getURL(strFilePath, Constants.strCurrentSong_Name);

            if (seekBar != null) {
                if (!Constants.strCurrentSong_URL.contains("http:"))
                    seekBar.setSecondaryProgress(seekBar.getMax());
            }
            // Offline with an http URL, the song is added to online_player_queue and the skip
            // continues in the last direction. With 3 queue entries and none playable, three
            // attempts add an entry each and the fourth finds 3 entries and stops.
            if (!Utilities.isNetworkAvailable(MainActivity.cContext)
                    && nextSong.startsWith("http://")) {
                if (Constants.online_player_queue.size() == Constants.player_queue
                        .size()) {
                    return false;
                }
                Constants.online_player_queue
                        .add(Constants.player_queue
                                .get(iCurrentSongPostion)
                        );

                // An iButtonId of 0 or 1 moves forward and 2 moves back; it is reset to 0 once the
                // nested skip returns.
                if (iButtonId <= 1) {
                    playNextSong(1);
                    iButtonId = 0;
                } else {
                    playPreviousSong(v);
                    iButtonId = 0;
                }
                return false;
            } else {
                // A song that can play clears the list of skipped online songs.
                Constants.online_player_queue = new ArrayList<String[]>();
            }

            // A duration such as "4.5" becomes "4:5" and then "4:05". Text with no dot or colon
            // makes strDuration[1] throw, and the catch below releases the player.
            duration.setText(duration.getText().toString().replace(".", ":"));
            String[] strDuration = duration.getText().toString().split(":");

            if (strDuration[1].length() == 1) {
                strDuration[1] = "0" + strDuration[1];

                duration.setText(strDuration[0] + ":" + strDuration[1]);
            }


            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(nextSong);
            mediaPlayer.prepareAsync();


            // The listener is attached to the seek bar just looked up, so it always refers to the
            // newly created player.
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (mediaPlayer == null)
                        return;

                    int currentProgress = seekBar.getProgress();
                    String currentDuration1 = "";
                    // // check seekbar's current position
                    if (currentProgress == seekBar.getMax()
                            || currentProgress == 0) {
                        mediaPlayer.seekTo(0);
                        return;
                    }

                    // The total length is parsed again from the label; "4:05" gives 4*60+5 = 245
                    // seconds, which is passed to the player.
                    double songTotalDurationMinutes = Double.parseDouble(duration
                            .getText().toString().split(":")[0]);

                    double songTotalDurationSeconds = Double.parseDouble(duration
                            .getText().toString().split(":")[1]);

                    int currentDuration = (int) (songTotalDurationMinutes * 60 + songTotalDurationSeconds);

                    mediaPlayer.setCurrentSongDuration(currentDuration);

                    // Progress counts seconds: 125 shows as "2:05" and seeks to 125000 ms.
                    int CurrentDurationInMinutes = currentProgress / 60;
                    int CurrentDurationInSecond = (currentProgress % 60);

                    currentDuration1 = CurrentDurationInMinutes
                            + ":"
                            + String.format("%02d",
                            CurrentDurationInSecond).substring(0, 2);
                    songCurrentDurationLabel.setText(currentDuration1);
                    int jumparea = currentProgress * 1000;
                    // forward or backward to certain seconds
                    if (!mediaPlayer.isPlaying())
                        mediaPlayer.start();
                    mediaPlayer.seekTo(jumparea);
                    MainActivity.playButton.setVisibility(View.GONE);
                    MainActivity.pauseButton.setVisibility(View.VISIBLE);
                    MainActivity.isViewOn = true;
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // isViewOn is false while the thumb is held and set back to true when a seek
                    // finishes or startSeekbar runs.
                    MainActivity.isViewOn = false;

                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress,
                                              boolean fromUser) {
                    // Changes made by the user are handled like a release, so dragging seeks as
                    // the thumb moves.
                    if (fromUser) {
                        onStopTrackingTouch(seekBar);
                        return;
                    }
                    // Progress of 1 to 4 seconds switches the controls to their playing state,
                    // covering playback that starts from a callback rather than a tap.
                    if (progress > 0 && progress < 5) {
                        vg.findViewById(R.id.playBtn).setVisibility(View.GONE);
                        vg.findViewById(R.id.player_handle_play)
                                .setVisibility(View.INVISIBLE);
                        vg.findViewById(R.id.pauseBtn).setVisibility(
                                View.VISIBLE);
                        vg.findViewById(R.id.player_handle_pause)
                                .setVisibility(View.VISIBLE);
                    }

                    // The current-time label follows the player, not the bar; a position of 65000
                    // ms shows "1:05".
                    if (mediaPlayer != null) {
                        int currentDuration = mediaPlayer.getCurrentPosition() / 1000;
                        String currentDuration1 = (currentDuration / 60) + ":"
                                + String.format("%02d", currentDuration % 60).substring(0, 2);
                        songCurrentDurationLabel.setText(currentDuration1);
                    }
                }
            });

        } catch (Exception e) {
            // Any failure while setting up drops the new player so no half-prepared instance is
            // kept.
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            e.printStackTrace();
            // Nothing plays, so the controls keep their play state.
            return false;
        }
        // Showing the pause button here is what lets onPrepared start playback, because it starts
        // only when that button is visible.
        try {
            v.setTag("Running");
            vg.findViewById(R.id.playBtn).setVisibility(View.GONE);
            vg.findViewById(R.id.player_handle_play).setVisibility(View.GONE);
            vg.findViewById(R.id.pauseBtn).setVisibility(View.VISIBLE);
            vg.findViewById(R.id.player_handle_pause).setVisibility(
                    View.VISIBLE);

        } catch (Exception e) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Non-"http:" paths are returned unchanged. For a URL, a cached copy at cache/songs plus the
     * last path segment, without a query string, plus "c" is tried first, then the downloaded mp3
     * named after the song, and otherwise the URL itself.
     */
    private static String getURL(String strFilePath, String SongName) {
        String strPlayableURI = strFilePath;
        if (!strFilePath.startsWith("http:")) {
            return strPlayableURI;
        }
        String songName = "";
        String songFile = strFilePath;
        if (songFile != null && songFile.contains("?")) {
            int end = songFile.indexOf("?");
            int start = songFile.lastIndexOf("/", end);
            songFile = songFile.substring(start, end);
        } else {
            int start = songFile.lastIndexOf("/");
            songFile = songFile.substring(start);
        }

        songName = Constants.ApplicationCachePath + "/songs" + songFile + "c";
        File file = new File(songName);
        if (file.exists()) {
            return songName;
        }
        songName = Constants.fortumoSongPath + SongName + ".mp3";
        file = new File(songName);

        if (file.exists()) {
            return songName;
        }
        return strPlayableURI;
    }

    /**
     * A finished task is replaced with a new one; a pending or running task is cancelled and
     * replaced. The fresh task is then executed with isViewOn set to true.
     */
    private static void startSeekbar() {

        if (seekBarHandler.getStatus() == AsyncTask.Status.FINISHED) {
            seekBarHandler = new SeekBarHandler();
        } else if (seekBarHandler.getStatus() == AsyncTask.Status.PENDING
                || seekBarHandler.getStatus() == AsyncTask.Status.RUNNING) {
            seekBarHandler.cancel(true);
            seekBarHandler = new SeekBarHandler();
        } else {
            return;
        }

        MainActivity.isViewOn = true;
        seekBarHandler.execute();
    }

    /**
     * Position comes from the URL tag that onTouch sets on the duration label, so onTouch must
     * have run first; -1 stops here.
     */
    public static void playNextSong(int iGo) {

        if (seekBar != null && mediaPlayer != null) {
            seekBar.setSecondaryProgress(0);
            seekBar.setProgress(0);
        }
        iCurrentSongPostion = GetCurrentSongPostion(totalDurationLabel.getTag()
                .toString());
        if (iCurrentSongPostion == -1)
            return;

        iButtonId = 1;
        // iGo 1 is a next tap: it steps forward and wraps past the end, so with five songs index 4
        // goes to 0, and it returns before the notification update below.
        if (iGo == 1) {
            iCurrentSongPostion += 1;
            if (iCurrentSongPostion >= Constants.player_queue.size())
                iCurrentSongPostion = 0;

            SetCurrentSong(iCurrentSongPostion);
            totalDurationLabel.setText(Constants.player_queue.get(iCurrentSongPostion)[Constants.SONG_DURATION]);
            MainActivity.firePlayButtonTouch(Constants.player_queue
                    .get(iCurrentSongPostion)[Constants.SONG_URI]);
            return;
        }

        // For other iGo values, as when a song finishes, repeat off and repeat all advance with
        // the same wrap; in single-song repeat the index stays unchanged.
        if (Constants.iRepeat == Constants.iAllRepeat
                || Constants.iRepeat == 0) {
            if (iCurrentSongPostion + 1 >= Constants.player_queue.size()) {
                iCurrentSongPostion = 0;
            } else {
                iCurrentSongPostion += 1;
            }
        }
        // In shuffle mode the lookup returns a random index instead of matching the tag.
        if (Constants.bShuffle) {
            iCurrentSongPostion = GetCurrentSongPostion(totalDurationLabel.getTag()
                    .toString());
        }
        SetCurrentSong(iCurrentSongPostion);
        totalDurationLabel.setText(Constants.player_queue.get(iCurrentSongPostion)[Constants.SONG_DURATION]);
        System.out.println("Loading Song "
                + Constants.player_queue.get(iCurrentSongPostion)[Constants.SONG_TITILE]);
        MainActivity
                .firePlayButtonTouch(Constants.player_queue
                        .get(iCurrentSongPostion)[Constants.SONG_URI]);

        // With song notifications enabled, the notification is cleared and rebuilt for the new
        // current URL.
        if (Constants.bIsSongNoti) {
            MainActivity.mNotificationHelper.clearNotification();
            MainActivity.mNotificationHelper = NotificationHelperFactory
                    .getInstance(MainActivity.cContext,
                            Constants.strCurrentSong_URL);
            MainActivity.mNotificationHelper
                    .createSongInfoNotification(MainActivity.SONG_NOTIFICATION_ID);

        }
    }

    /**
     * Copies one queue row into the Constants current-song fields, which every other method reads,
     * and shows title and artist in the player drawer. An index outside the queue throws.
     */
    public static void SetCurrentSong(int iPostion) {
        Constants.strCurrentSong_Name = Constants.player_queue.get(iPostion)[Constants.SONG_TITILE]
                .toString();
        Constants.strCurrentSong_URL = Constants.player_queue.get(iPostion)[Constants.SONG_URI]
                .toString();
        Constants.strCurrentSong_Thumbnail_URL = Constants.player_queue
                .get(iPostion)[Constants.IMAGE_URI].toString();
        Constants.strCurrentSong_Artist_Name = Constants.player_queue.get(iPostion)[Constants.ARTIST_NAME]
                .toString();
        Constants.strCurrentSong_Duration = Constants.player_queue.get(iPostion)[Constants.SONG_DURATION]
                .toString();
        Constants.strCurrentSong_Panel_URL = Constants.player_queue
                .get(iPostion)[Constants.IMAGE_URI2].toString();
        TextView songNameonPlaylist = (TextView) MainActivity.mainPlayerDrawer
                .findViewById(R.id.songNameonPlaylist);
        TextView artistOrAlbumName = (TextView) MainActivity.mainPlayerDrawer
                .findViewById(R.id.artistOrAlbumName);
        songNameonPlaylist.setText(Constants.strCurrentSong_Name);
        artistOrAlbumName
                .setText(Constants.strCurrentSong_Artist_Name);
    }

    /**
     * With two or more songs, picks a random index, makes it current and returns its URI; with one
     * song or none, returns the current URL unchanged.
     */
    private static String getShuffleSong() {
        if (Constants.player_queue.size() > 1) {
            int random = randInt(0, Constants.player_queue.size() - 1);
            SetCurrentSong(random);
            return Constants.player_queue.get(random)[Constants.SONG_URI];
        } else {
            return Constants.strCurrentSong_URL;
        }
    }

    /**
     * Matches on the SONG_URI column without regard to case. A null URI in the first entry shows a
     * toast and returns -1. Any exception, such as an empty queue, also ends in -1.
     */
    public static int GetCurrentSongPostion(String currentsong) {
        try {
            // In shuffle mode the argument is not matched at all; a random index from 0 to size-1
            // is returned.
            if (Constants.bShuffle) {
                return randInt(0, Constants.player_queue.size() - 1);
            } else {
                if (Constants.player_queue.get(0)[Constants.SONG_URI] == null) {
                    ShowToast("Please try again");
                    return -1;
                }
                for (int i = 0; i < Constants.player_queue.size(); i++) {

                    // Rows with no URI are skipped, and the match ignores case.
                    if (Constants.player_queue.get(i)[Constants.SONG_URI] == null)
                        continue;
                    if (currentsong
                            .equalsIgnoreCase(Constants.player_queue.get(i)[Constants.SONG_URI])) {
                        return i;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Only the prepared listener is attached here; the buffering and completion listeners are
     * attached inside it, once preparation has finished.
     */
    private static void HandleMediaPlayer() {

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaplayer) {
                try {
                    // Playback starts only if the pause button still shows, so a pause tapped
                    // while the song was loading keeps it stopped.
                    if (vg.findViewById(R.id.pauseBtn).getVisibility() == View.VISIBLE) {
                        mediaPlayer.start();
                        startSeekbar();
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                // On a background thread the stream is reported to the server,
                                // with iremoveFailedSong set to 1 when the song is not among the
                                // downloads, and to the analytics helper.
                                int iremoveFailedSong = 0;
                                if (!CommonMethods.CheckSongFileExistInDownload(
                                        Constants.strCurrentSong_URL,
                                        Constants.strCurrentSong_Name,
                                        MainActivity.cContext)) {
                                    iremoveFailedSong = 1;
                                }
                                CommonMethods.UpdateDownloadORStreamOnServer(1,
                                        Constants.strCurrentSong_Name,
                                        iremoveFailedSong,
                                        MainActivity.cContext);
                                CommonMethods
                                        .callFlurryAgentForSongStream(MainActivity.cContext);
                            }
                        }).start();

                    }

                    mediaPlayer
                            .setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

                                @Override
                                public void onBufferingUpdate(MediaPlayer mp,
                                                              int percent) {

                                    // Secondary progress is in seconds like the main progress; 50
                                    // percent of a 240000 ms song gives 120.
                                    seekBar.setSecondaryProgress((int) (percent / 100.0 * (mp
                                            .getDuration() / 1000.0)));
                                    // At 100 percent, a "temp1" file beside the cache name is
                                    // renamed to the "c" name that getURL checks, so later plays
                                    // use the local copy.
                                    if (percent == 100) {

                                        // Change the name of file to non temp.
                                        String filename = Constants.strCurrentSong_URL
                                                .substring(Constants.strCurrentSong_URL
                                                        .lastIndexOf("/"));
                                        filename = Constants.ApplicationCachePath
                                                + "/songs" + filename + "c";
                                        File songtoplay = new File(filename);
                                        if (!songtoplay.exists()) {
                                            String tempSong = filename + "temp1";
                                            File f = new File(tempSong);
                                            if (f.exists()) {
                                                f.renameTo(songtoplay);
                                            }

                                        }
                                    }
                                }
                            });

                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // On completion the bar, position and controls go back to the stopped
                            // state before the next song is chosen.
                            seekBar.setProgress(0);
                            seekBar.setSecondaryProgress(0);
                            mediaPlayer.seekTo(0);
                            vg.findViewById(R.id.playBtn).setVisibility(View.VISIBLE);
                            vg.findViewById(R.id.player_handle_play)
                                    .setVisibility(View.VISIBLE);
                            vg.findViewById(R.id.pauseBtn).setVisibility(View.GONE);
                            vg.findViewById(R.id.player_handle_pause)
                                    .setVisibility(View.GONE);
                            songCurrentDurationLabel.setText("0:00");
                            // The same rename as in the buffering listener, in case buffering
                            // never reported 100 percent.
                            String filename = Constants.strCurrentSong_URL
                                    .substring(Constants.strCurrentSong_URL
                                            .lastIndexOf("/"));
                            filename = Constants.ApplicationCachePath + "/songs"
                                    + filename + "c";
                            File songtoplay = new File(filename);
                            if (!songtoplay.exists()) {
                                String tempSong = filename + "temp1";
                                File f = new File(tempSong);
                                if (f.exists()) {
                                    f.renameTo(songtoplay);
                                }

                            }
                            // Shuffle plays a random song unless single-song repeat is on;
                            // single-song repeat reloads the current URL; otherwise
                            // playNextSong(0) follows the repeat-all or repeat-off rules.
                            if (Constants.bShuffle
                                    && Constants.iRepeat != Constants.iSongRepeat) {
                                MainActivity.firePlayButtonTouch(getShuffleSong());
                            } else if (Constants.iRepeat == Constants.iSongRepeat) {
                                MainActivity
                                        .firePlayButtonTouch(Constants.strCurrentSong_URL);
                            } else {
                                playNextSong(0);
                                seekBar.setProgress(0);
                                seekBar.setSecondaryProgress(0);
                            }
                        }
                    });
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns a value from min to max, both included; the queue callers pass 0 and size-1. With an
     * empty queue max is -1, nextInt(0) throws, and GetCurrentSongPostion catches it.
     */
    public static int randInt(int min, int max) {

        // NOTE: Usually this should be a field rather than a method
        // variable so that it is not re-seeded every call.
        Random rand = new Random();

        // nextInt is normally exclusive of the top value,
        // so add 1 to make it inclusive
        int randomNum = rand.nextInt((max - min) + 1) + min;

        return randomNum;
    }

    /**
     * Paths queued for download by this listener instance; other instances keep their own lists.
     */
    private ArrayList<String> downloadArraylist = new ArrayList<String>();
    boolean downloading = true;

    /**
     * On a background thread, adds the first element of strPassedFileName to downloadArraylist
     * unless an equal entry, ignoring case, is already there.
     */
    @SuppressWarnings("null")
    private void UpdateCount(final String strSongParams[],
                             final String[] strPassedFileName) {

        new Thread(new Runnable() {
            public void run() {
                int i = 0;
                // The loop ends below the list size only when it breaks on a match, which is what
                // the check after it tests.
                for (i = 0; i < downloadArraylist.size(); i++) {

                    if (strPassedFileName[0].equalsIgnoreCase(downloadArraylist
                            .get(i))) {
                        break;
                    }
                }
                if (i < downloadArraylist.size())
                    return;

                downloadArraylist.add(strPassedFileName[0]);
            }
        }).start();

    }

    /**
     * ShowToast to the screen.
     */
    public static void ShowToast(String text) {
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM, 0, 80);
        custom_text.setText(text);
        toast.setView(layout);
        toast.show();

    }

}
