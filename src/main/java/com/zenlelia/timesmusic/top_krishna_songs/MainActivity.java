/*
 * The song list screen: HomeFragment's list under a custom title bar, with the player in a sliding
 * drawer. One GenericOnTouchListner serves every player control. The views and the player state
 * are static, so the fragment, the adapters and the listeners reach them through this class.
 */
package com.zenlelia.timesmusic.top_krishna_songs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlelia.timesmusic.top_krishna_songs.util.NotificationHelper;
import com.zenlelia.timesmusic.top_krishna_songs.util.NotificationHelperFactory;

public class MainActivity extends Activity {
    public static Context cContext;
    public static TextView customTitleText;
    public static ImageView imgIcon, customOptionImage, customSearchImage, customCrosBtn;
    public static EditText EditTextSearch;
    public static JiveSlidingDrawer mainPlayerDrawer;
    public static ImageButton playButton, pauseButton, download;
    /**
     * SeekBarHandler moves the bar only while this is true; the bar's own drag clears it.
     */
    public static boolean isViewOn = false;
    /**
     * Set when the screen resumes; AudioFocusChange lets one focus loss pass while it is set.
     */
    public static boolean isOnResume = false;
    public static NotificationHelper mNotificationHelper;
    static final int SONG_NOTIFICATION_ID = 1000000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SplashActivity.setContentUnderTitleBar(this, R.layout.activity_main);
        cContext = this;
        Constants.sharedPreferences = getSharedPreferences(Constants.MyPREFERENCES, Context.MODE_PRIVATE);

        customTitleText = (TextView) findViewById(R.id.title);
        imgIcon = (ImageView) findViewById(R.id.homeicon);
        customOptionImage = (ImageView) findViewById(R.id.options_btn);
        customSearchImage = (ImageView) findViewById(R.id.searchIcon);
        EditTextSearch = (EditText) findViewById(R.id.searchText);
        customCrosBtn = (ImageView) findViewById(R.id.crossBtn);

        mainPlayerDrawer = (JiveSlidingDrawer) findViewById(R.id.mainPlayerDrawer);
        playButton = (ImageButton) findViewById(R.id.playBtn);
        pauseButton = (ImageButton) findViewById(R.id.pauseBtn);
        download = (ImageButton) findViewById(R.id.downloadIcon);
        GenericOnTouchListner controls = new GenericOnTouchListner();
        for (int id : new int[]{R.id.player_handle_play, R.id.player_handle_pause,
                R.id.player_handle_prevClick, R.id.player_handle_nextClick, R.id.playBtn,
                R.id.pauseBtn, R.id.prevBtn, R.id.nextBtn, R.id.shareIcon, R.id.downloadIcon,
                R.id.repeatnormalIcon}) {
            findViewById(id).setOnTouchListener(controls);
        }

        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE))
                .listen(new WhitePhoneStateListener(), PhoneStateListener.LISTEN_CALL_STATE);

        Intent intent = getIntent();
        Constants.bSongButton = "song".equals(intent.getStringExtra("btnName"));
        Bundle arguments = new Bundle();
        arguments.putInt("from_noti", intent.getIntExtra("fromNotification", 0));
        arguments.putInt("noti_item_id", intent.getIntExtra("noti_item_id", 0));
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(arguments);
        getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();

        // Opened from a push message: the song of its track id becomes current and plays.
        String[] song = intent.getStringArrayExtra("FromNotificationSongURL");
        if (song != null) {
            CommonMethods.CheckSongExistsinPlayerQueue(song);
            SetCurrentSong(song);
            ((TextView) findViewById(R.id.songTotalDurationLabel))
                    .setText(song[Constants.SONG_DURATION].replace(".", ":"));
            firePlayButtonTouch(song[Constants.SONG_URI]);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isOnResume = true;
        if (mNotificationHelper != null) {
            mNotificationHelper.clearNotification();
            mNotificationHelper = null;
        }
        Constants.bIsSongNoti = false;
    }

    /**
     * While a song plays, leaving the screen puts the song's notification up.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (GenericOnTouchListner.mediaPlayer != null && GenericOnTouchListner.mediaPlayer.isPlaying()) {
            mNotificationHelper = NotificationHelperFactory.getInstance(cContext, Constants.strCurrentSong_URL);
            mNotificationHelper.createSongInfoNotification(SONG_NOTIFICATION_ID);
            Constants.bIsSongNoti = true;
        }
    }

    /**
     * Makes the row the current song: the Constants fields, the drawer's labels and the download
     * button's tag.
     */
    public static void SetCurrentSong(String[] song) {
        Constants.strCurrentSong_Name = song[Constants.SONG_TITILE];
        Constants.strCurrentSong_Artist_Name = song[Constants.ARTIST_NAME];
        Constants.strCurrentSong_Duration = song[Constants.SONG_DURATION];
        Constants.strCurrentSong_URL = song[Constants.SONG_URI];
        Constants.strCurrentSong_Thumbnail_URL = song[Constants.IMAGE_URI];
        Constants.strCurrentSong_Panel_URL = song[Constants.IMAGE_URI2];
        Constants.strCurrentSong_TrackId = song[Constants.TRACK_ID];
        ((TextView) mainPlayerDrawer.findViewById(R.id.songNameonPlaylist)).setText(song[Constants.SONG_TITILE]);
        ((TextView) mainPlayerDrawer.findViewById(R.id.artistOrAlbumName)).setText(song[Constants.ARTIST_NAME]);
        download.setTag(song);
    }

    /**
     * Loads and plays url: the play button, tagged with it, gets a touch-down.
     */
    public static void firePlayButtonTouch(String url) {
        playButton.setTag(url);
        touchDown(playButton);
    }

    /**
     * Pauses through a touch-down on the pause button. Such a pause comes from a call or from lost
     * audio focus, not from the user, so the user's pause flag is cleared again: the call's end may
     * resume the song.
     */
    public static void firePuaseButtonTouch() {
        touchDown(pauseButton);
        Constants.bpausebtnClicked = false;
        Constants.sharedPreferences.edit().putBoolean("bpausebtnClicked", false).commit();
    }

    private static void touchDown(View button) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0f, 0f, 0);
        button.dispatchTouchEvent(down);
        down.recycle();
    }
}
