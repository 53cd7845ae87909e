/*
 * Helpers shared by the screens, the player and the services: catalogue rows, the player queue,
 * files on storage, the ads SDK and the reports sent to the API server.
 */
package com.zenlelia.timesmusic.top_krishna_songs;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.zenlelia.timesmusic.top_krishna_songs.util.SongListAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

public class CommonMethods {
    private static final String TAG = "CommonMethods";
    /**
     * Google's published test unit for banner ads.
     */
    private static final String BANNER_UNIT_ID = "ca-app-pub-3940256099942544/6300978111";

    /**
     * Sets the ads SDK up for the app.
     */
    public void ConfigureAd(Context context) {
        MobileAds.initialize(context);
    }

    /**
     * Fills Constants.AudioData with one row per entry of audio; an ad marker ({"nativead": …})
     * becomes a row of nulls. The video titles and array are not part of the song rows.
     */
    public void ConvertJsonToStringArray(Context context, ArrayList<String> videoTitles,
                                         JSONArray audio, JSONArray video) {
        String[][] rows = new String[audio.length()][];
        for (int i = 0; i < audio.length(); i++) {
            JSONObject song = audio.optJSONObject(i);
            rows[i] = song == null || song.has("nativead")
                    ? new String[Constants.SONG_ROW_LENGTH] : songRow(song);
        }
        Constants.AudioData = rows;
    }

    private static String[] songRow(JSONObject song) {
        String[] row = new String[Constants.SONG_ROW_LENGTH];
        row[Constants.SONG_TITILE] = song.optString("title", null);
        row[Constants.ARTIST_NAME] = song.optString("artist", null);
        row[Constants.SONG_DURATION] = song.optString("duration", null);
        row[Constants.SONG_URI] = song.optString("songurl", null);
        row[Constants.IMAGE_URI] = song.optString("thumbnail", null);
        row[Constants.IMAGE_URI2] = song.optString("panelimage", null);
        row[Constants.TRACK_ID] = song.optString("trackid", null);
        return row;
    }

    /**
     * The row of the song with that track id in the cached catalogue, or null.
     */
    public String[] getSongFromTackId(Context context, String trackId) {
        String allData = context.getSharedPreferences("MY_SHARED_PREF", Context.MODE_PRIVATE)
                .getString("AllData", null);
        if (allData == null) {
            return null;
        }
        try {
            JSONArray programs = new JSONObject(allData).getJSONArray("programlist");
            for (int p = 0; p < programs.length(); p++) {
                JSONArray audio = programs.getJSONObject(p).optJSONArray("audio");
                for (int i = 0; audio != null && i < audio.length(); i++) {
                    JSONObject song = audio.getJSONObject(i);
                    if (trackId.equals(song.optString("trackid"))) {
                        return songRow(song);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Fetches the catalogue's wallpapers into ApplicationCachePath/wallpaper on a background
     * thread. A file is written under a "temp" suffix and renamed when complete; files already
     * there are skipped.
     */
    public void downloadWallpapers(final JSONArray names) {
        final File dir = new File(Constants.ApplicationCachePath + "/wallpaper");
        new Thread(new Runnable() {
            @Override
            public void run() {
                dir.mkdirs();
                for (int i = 0; i < names.length(); i++) {
                    String name = names.optString(i);
                    File file = new File(dir, name);
                    if (name.length() == 0 || file.exists()) {
                        continue;
                    }
                    File temp = new File(dir, name + "temp");
                    try {
                        HttpURLConnection connection = (HttpURLConnection) new URL(
                                Constants.strBaseUrl1 + "singleapp/hot_right_now/" + name).openConnection();
                        try (InputStream in = connection.getInputStream();
                             OutputStream out = new FileOutputStream(temp)) {
                            copy(in, out);
                        }
                        temp.renameTo(file);
                    } catch (Exception e) {
                        temp.delete();
                        Log.e(TAG, "wallpaper " + name + " not fetched", e);
                    }
                }
            }
        }).start();
    }

    private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
    }

    /**
     * Whether the API server answers. The request runs on a thread of its own, so the caller's
     * thread (the main one at launch) does no network I/O; it waits three seconds at most.
     */
    public static boolean isConnectedToServer() {
        FutureTask<Boolean> probe = new FutureTask<Boolean>(() -> {
            HttpURLConnection connection = (HttpURLConnection) new URL(Constants.strBaseUrl).openConnection();
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            try {
                return connection.getResponseCode() > 0;
            } finally {
                connection.disconnect();
            }
        });
        new Thread(probe).start();
        try {
            return probe.get(3, TimeUnit.SECONDS);
        } catch (Exception e) {
            probe.cancel(true);
            return false;
        }
    }

    /**
     * Queues the song when it isn't in Constants.player_queue yet, compared by URI, and says
     * whether it stands in the queue. A row without a URI can't be queued.
     */
    public static boolean CheckSongExistsinPlayerQueue(String[] song) {
        if (song == null || song[Constants.SONG_URI] == null) {
            return false;
        }
        if (!isInList(Constants.player_queue, song)) {
            Constants.player_queue.add(song);
        }
        return true;
    }

    public static boolean CheckSongExistsinFavourite(String[] song) {
        return isInList(Constants.Favourite_queue, song);
    }

    private static boolean isInList(ArrayList<String[]> list, String[] song) {
        for (String[] row : list) {
            if (row[Constants.SONG_URI] != null
                    && row[Constants.SONG_URI].equalsIgnoreCase(song[Constants.SONG_URI])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rebuilds HomeFragment's song list over data.
     */
    public static void CallSongListAdapter(Context context, String[][] data) {
        HomeFragment.audioAdapter = new SongListAdapter(null, context, HomeFragment.strTitle, data);
        HomeFragment.lv_SongList.setAdapter(HomeFragment.audioAdapter);
    }

    /**
     * Marks the tapped row; HomeFragment.setViewTransparent clears the marks.
     */
    public static void setItemSelected(View row) {
        View text = row.findViewById(R.id.mainLayout);
        (text != null ? text : row).setBackgroundColor(Color.parseColor("#FFE0B2"));
    }

    /**
     * Sets the player's background to the song's panel image, fetched on a background thread.
     */
    public static void setBackgroundImage(View v, final String url, final Context context) {
        final View player = v.getRootView().findViewById(R.id.playerContent);
        if (player == null || url == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap != null) {
                        player.post(() -> player.setBackground(
                                new BitmapDrawable(context.getResources(), bitmap)));
                    }
                } catch (Exception e) {
                    Log.e(TAG, "panel image not fetched: " + url, e);
                }
            }
        }).start();
    }

    /**
     * Hides the title bar's search box and puts its normal views back.
     */
    public static void RemoveSearchIcon() {
        Constants.bSearchViewEnable = false;
        if (MainActivity.EditTextSearch == null) {
            return;
        }
        MainActivity.EditTextSearch.setVisibility(View.GONE);
        MainActivity.customCrosBtn.setVisibility(View.GONE);
        MainActivity.customTitleText.setVisibility(View.VISIBLE);
        MainActivity.customOptionImage.setVisibility(View.VISIBLE);
    }

    /**
     * Loads a banner into the screen's album_details_adView.
     */
    public static void loadAd(View screen) {
        ViewGroup slot = (ViewGroup) screen.findViewById(R.id.album_details_adView);
        AdView banner = new AdView(screen.getContext());
        banner.setAdSize(AdSize.BANNER);
        banner.setAdUnitId(BANNER_UNIT_ID);
        slot.removeAllViews();
        slot.addView(banner);
        banner.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the messagedialogexit dialog, saying that there is no network.
     */
    public static void openNetworkAlert(Context context) {
        final AlertDialog alert = new AlertDialog.Builder(context).create();
        alert.show();
        alert.setContentView(R.layout.messagedialogexit);
        ((TextView) alert.findViewById(R.id.exitmsg)).setText(R.string.network_alert_message);
        Button ok = (Button) alert.findViewById(R.id.exitOK);
        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                alert.dismiss();
            }
        });
    }

    /**
     * Whether the song's file, with that suffix ("temp" while it downloads), is in the download
     * folder.
     */
    public static boolean isSongExitsOnSD(String url, String suffix) {
        return new File(Constants.fortumoSongPath + url.substring(url.lastIndexOf('/') + 1) + suffix).exists();
    }

    /**
     * Free megabytes on the storage that holds ApplicationCachePath.
     */
    public static long getDiskSpaceAvailable() {
        File dir = new File(Constants.ApplicationCachePath);
        dir.mkdirs();
        return dir.getUsableSpace() / (1024 * 1024);
    }

    /**
     * Names of the files in the download folder, or null when there is none.
     */
    public static String[] getDownloadedSongsList(Context context) {
        return new File(Constants.fortumoSongPath).list();
    }

    /**
     * Whether the song was downloaded: the player plays such a song from the download folder.
     */
    public static boolean CheckSongFileExistInDownload(String url, String songName, Context context) {
        return new File(Constants.fortumoSongPath + songName + ".mp3").exists();
    }

    /**
     * Reports a stream (type 1) or a download (type 2) of the song to the API server. notDownloaded
     * is 1 when the song wasn't played from the download folder. It blocks, so callers run it off
     * the main thread.
     */
    public static void UpdateDownloadORStreamOnServer(int type, String songName, int notDownloaded,
                                                      Context context) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(
                    Constants.strBaseUrl + "apphandler/api/Reports/SaveStream?token=" + Constants.tokenId)
                    .openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            String form = "appid=" + Constants.appid + "&type=" + type + "&online=" + notDownloaded
                    + "&songname=" + URLEncoder.encode(songName, "UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
            Log.d(TAG, "stream report: " + connection.getResponseCode());
            connection.disconnect();
        } catch (Exception e) {
            Log.e(TAG, "stream report not sent", e);
        }
    }

    public static void callFlurryAgentForSongStream(Context context) {
        FlurryAgent.logEvent("Song Stream",
                Collections.singletonMap("song", String.valueOf(Constants.strCurrentSong_Name)));
    }

    /**
     * Shows the image file, decoded at half its size.
     */
    public static void setWallpaperImagView(ImageView view, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        view.setImageBitmap(BitmapFactory.decodeFile(path, options));
    }

    /**
     * Adds a copy of the image at path to the media store. place is where it was taken ("Non" when
     * unknown) and isn't recorded. The store takes no file path from apps, so the image's bytes
     * are written through the entry's URI.
     */
    public static void saveMediaEntry(String path, String title, String description, String place,
                                      long dateTaken, Context context) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, title);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, new File(path).getName());
        values.put(MediaStore.Images.Media.DESCRIPTION, description);
        values.put(MediaStore.Images.Media.DATE_TAKEN, dateTaken);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri entry = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (InputStream in = new FileInputStream(path);
             OutputStream out = context.getContentResolver().openOutputStream(entry)) {
            copy(in, out);
        } catch (Exception e) {
            Log.e(TAG, "image not stored: " + path, e);
        }
    }
}
