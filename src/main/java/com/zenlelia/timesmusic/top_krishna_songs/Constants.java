/*
 * App-wide values and the state that the screens, the player and the services share.
 */
package com.zenlelia.timesmusic.top_krishna_songs;

import android.content.SharedPreferences;
import android.os.Environment;

import java.util.ArrayList;

public class Constants {
    /**
     * Columns of a song row, as CommonMethods.ConvertJsonToStringArray writes it. Rows have
     * SONG_ROW_LENGTH columns; the last holds the track id, which HomeFragment reads through
     * YOUTTUBE_URI for a row of that length. Column 0 is null only in ad rows.
     */
    public static final int SONG_TITILE = 0;
    public static final int ARTIST_NAME = 1;
    public static final int SONG_DURATION = 2;
    public static final int SONG_URI = 3;
    public static final int IMAGE_URI = 4;
    public static final int IMAGE_URI2 = 5;
    public static final int TRACK_ID = 6;
    public static final int YOUTTUBE_URI = 6;
    public static final int SONG_ROW_LENGTH = 7;

    /**
     * Columns of a row of astrListTitle: the list's title and its kind ("audio" or "video").
     */
    public static final int LIST_TITLE = 0;
    public static final int LIST_ITEM_TYPE = 1;

    /**
     * Columns of a notification row read by NotifyService.
     */
    public static final int NOTI_ID = 0;
    public static final int NOTI_TITLE = 1;
    public static final int NOTI_DESCRIPTION = 2;
    public static final int NOTI_IMG = 3;
    public static final int NOTI_ITEM_TYPE = 4;
    public static final int NOTI_ITEM_ID = 5;

    /**
     * Repeat modes of the player: off, the current song, the whole queue.
     */
    public static final int iSongRepeat = 1;
    public static final int iAllRepeat = 2;
    public static int iRepeat = 0;
    public static boolean bShuffle = false;

    public static final String appName = "50 Top Krishna Songs";
    public static final String appid = "1";
    public static final String tokenId = "tk-krishna-songs";
    public static final String MyPREFERENCES = "MyPrefs";
    public static final String strBaseUrl = "http://api.example/";
    public static final String strBaseUrl1 = strBaseUrl + "wallpaper/";
    public static final String strShortUrl = "http://api.example/app";
    public static final String STREAM_QALITY = "64";
    /**
     * Google's published test unit for native app-install ads.
     */
    public static final String Native_Advance_Unit_Id = "ca-app-pub-3940256099942544/2247696110";
    /**
     * Where downloaded songs and images are kept.
     */
    public static String fortumoSongPath = Environment.getExternalStorageDirectory() + "/" + appName + "/";
    public static String ApplicationCachePath;
    public static SharedPreferences sharedPreferences;

    public static String[][] AudioData;
    public static String[][] astrListTitle;
    public static ArrayList<String[]> player_queue = new ArrayList<String[]>();
    public static ArrayList<String[]> online_player_queue = new ArrayList<String[]>();
    public static ArrayList<String[]> Favourite_queue = new ArrayList<String[]>();

    public static String strCurrentSong_URL = "";
    public static String strCurrentSong_Name;
    public static String strCurrentSong_Artist_Name;
    public static String strCurrentSong_Thumbnail_URL;
    public static String strCurrentSong_Panel_URL;
    public static String strCurrentSong_Duration;
    public static String strCurrentSong_TrackId;
    public static String strCurrentSongYoutube_URL;
    public static String strDownloadSong_Duration;
    public static String DownloadTitle;

    public static int iNumberOfAttempts = 0;
    public static int iList_Download = 0;
    public static boolean isAdLodedFirstTime = false;
    public static boolean bOffline = false;
    public static boolean ERR_MSG_SHOWN = false;
    public static boolean bSongButton = false;
    public static boolean bVideoButton = false;
    public static boolean bSongs_Loaded = false;
    public static boolean bAppPause = false;
    public static boolean bInFavourite = false;
    public static boolean bInsearchFragment = false;
    public static boolean bSearchViewEnable = false;
    public static boolean bSearchViewItemClick = false;
    public static boolean bpausebtnClicked = false;
    public static boolean bPlayerTouch = false;
    public static boolean bShareFromPlayer = false;
    public static boolean bIsSongNoti = false;
    public static boolean bonBack = false;
}
