/*
 * Fills a RecyclerView with song rows and native ad rows from a two-dimensional string array,
 * where a row whose first cell is null becomes an ad. Because getItemViewType returns the position
 * itself, onCreateViewHolder uses that number as a row index to pick the layout. Song rows are
 * bound through static view fields that each MyViewHolder constructor points at its own row, so
 * setLayout and the click handlers work on whichever row was set up last. Every clickable
 * container is tagged with its row's string array, and the handlers read the song back from that
 * tag before updating favourites, the play queue or the player.
 */
package com.zenlelia.timesmusic.top_krishna_songs.util;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.zenlelia.timesmusic.top_krishna_songs.CommonMethods;
import com.zenlelia.timesmusic.top_krishna_songs.Constants;
import com.zenlelia.timesmusic.top_krishna_songs.GenericOnTouchListner;
import com.zenlelia.timesmusic.top_krishna_songs.HomeFragment;
import com.zenlelia.timesmusic.top_krishna_songs.MainActivity;
import com.zenlelia.timesmusic.top_krishna_songs.R;

import java.util.ArrayList;

import org.json.JSONArray;

public class AudioAdapter extends RecyclerView.Adapter<AudioAdapter.ViewHolder> {

    public String[][] data;
    public String strURL;
    public AlertDialog alertDialog;
    public boolean bchkSongExist;
    public ListView list_operator;
    public ArrayList<String[][]> arrProgramList;
    public String operatorName;
    public ArrayList<String[][]> arrWallList;
    public TextView dialog_message;
    public TextView dialog_title;
    public RelativeLayout showThumbnail;
    String duration = "0";
    public long avlbl_memory;
    public String[] arrOperators1 = new String[10];
    private long lPreveTimeInMilis = 0;
    private static final int ITEM = 0;
    private static final int NATIVE_AD = 1;

    private String strListTitle;
    /**
     * These statics are shared by every row and every adapter; they hold the views of the row a
     * MyViewHolder was last built on, not of any fixed row.
     */
    public static TextView tv_SongTitle;
    public static TextView tv_SongArtist;
    public static ImageView imv_SongThumb;
    /**
     * Static, so the context given to the most recent constructor replaces that of any earlier
     * adapter; the toasts, the network check and the favourites refresh all use it.
     */
    public static Context context;
    public static ProgressBar asyncLoading;
    public static ImageView btn_fav;
    public static ImageView btn_options;
    public static ImageView btn_Play;
    public static ImageView btn_video;
    public static ImageView btn_favSong;
    public static ImageView btn_favClose;
    public static LinearLayout ll_btn_textConatai;
    public static LinearLayout ll_btn_option_container;
    public static LinearLayout ll_btn_download_container;
    public static LinearLayout ll_btn_video_container;
    public static LinearLayout ll_btn_caller_container;
    public static LinearLayout ll_btn_play_container;
    public static LinearLayout ll_btn_fav_container;
    public static LinearLayout ll_btn_favList_cancle_container;
    public static LinearLayout ll_btn_text_image_container;
    /**
     * Overwritten by every AdViewHolder, so it refers to the last ad row created.
     */
    LinearLayout Llayout;
    int[] viewTypes = new int[]{ITEM, NATIVE_AD};
    public static String strVideoId;
    JSONArray mtitle;

    public AudioAdapter(JSONArray title, Context context, String strListTitle, String[][] data) {
        this.mtitle = title;
        this.context = context;
        this.strListTitle = strListTitle;
        this.data = data;
    }


    @Override
    public int getItemCount() {
        // Counts ad rows as well as song rows; a null data array makes this throw.
        return data.length;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        // viewType is the position, so this reads that row directly: with data[3][0] == null,
        // position 3 gets the ad layout, while any row whose first cell is set gets the song
        // layout.
        if (data[viewType][0] == null) {
            View v1 = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.nativeadview, parent, false);
            return new AdViewHolder(v1);  //inflate your layout and pass it to view holder

        }

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.audio_list_items, parent, false);
        return new MyViewHolder(v);  //inflate your layout and pass it to view holder


    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        try {

            // Same null-first-cell test as in onCreateViewHolder, so the cast matches the holder
            // created for this position; a new ad request is built each time the row is bound.
            if (data[position][0] == null) {
                AdViewHolder adHolder = (AdViewHolder) holder;
                AdRequest adRequest = new AdRequest.Builder().build();
                adHolder.adView.loadAd(adRequest);

            } else {

                // The URL is read from Constants.AudioData at this position rather than from data,
                // so the colours come from that array while the text and tags come from data.
                strURL = Constants.AudioData[position][Constants.SONG_URI];
                // setLayout works on the static views that a MyViewHolder sets, so they are first
                // pointed at this holder's row; it must run before the title and artist text are
                // set so the colours apply to the same views.
                new MyViewHolder(holder.itemView);
                // The position is passed so setLayout can tag each container of this row with
                // data[position] for the click handlers.
                setLayout(strURL, position);
                String strSongTitle = data[position][Constants.SONG_TITILE];
                String strSongArtist = data[position][Constants.ARTIST_NAME];
                tv_SongTitle.setText(strSongTitle);
                tv_SongArtist.setText(strSongArtist);
            }

        } catch (Exception e) {

            // Any failure while binding, such as an index past the end of Constants.AudioData, is
            // only logged and leaves the row showing whatever it showed before.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {

        // Returning the position gives every row its own view type, so a holder is only reused for
        // the same position and onCreateViewHolder can treat viewType as a row index.
        return position;

    }

    /**
     * Ad visibility is decided once, when the holder is built, from whether a network is
     * available.
     */
    class AdViewHolder extends ViewHolder {

        NativeExpressAdView adView;

        public AdViewHolder(View v1) {
            super(v1);

            Llayout = (LinearLayout) v1.findViewById(R.id.lly1);
            adView = (NativeExpressAdView) v1.findViewById(R.id.aView_Native);

            if (Utilities.isNetworkAvailable(context)) {

                Llayout.setVisibility(View.VISIBLE);
            } else {

                // Without a network both the wrapper and the ad view are hidden; binding does not
                // change their visibility afterwards.
                Llayout.setVisibility(View.GONE);
                adView.setVisibility(View.GONE);
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The constructor stores this row's views in the adapter's static fields and registers itself
     * as click listener on four containers; the options, download, video and caller containers get
     * no listener here.
     */
    public class MyViewHolder extends ViewHolder implements View.OnClickListener {

        public MyViewHolder(View view) {
            super(view);

            tv_SongTitle = (TextView) view.findViewById(R.id.txtPrimary_SongTitle);
            tv_SongArtist = (TextView) view.findViewById(R.id.txtSecondary_SongArtist);
            imv_SongThumb = (ImageView) view.findViewById(R.id.item_thunbnail);
            asyncLoading = (ProgressBar) view.findViewById(R.id.asyncLoadingPB);
            btn_fav = (ImageView) view.findViewById(R.id.btn_fav);
            btn_options = (ImageView) view.findViewById(R.id.btn_options);
            btn_Play = (ImageView) view.findViewById(R.id.btn_play);
            btn_video = (ImageView) view.findViewById(R.id.btn_video);
            btn_favSong = (ImageView) view.findViewById(R.id.btn_favSong);
            btn_favClose = (ImageView) view.findViewById(R.id.btn_cross);
            ll_btn_textConatai = (LinearLayout) view.findViewById(R.id.mainLayout);
            ll_btn_option_container = (LinearLayout) view.findViewById(R.id.btn_options_container);
            ll_btn_download_container = (LinearLayout) view.findViewById(R.id.btn_download_container);
            ll_btn_video_container = (LinearLayout) view.findViewById(R.id.btn_video_container);
            ll_btn_caller_container = (LinearLayout) view.findViewById(R.id.btn_caller_container);
            ll_btn_play_container = (LinearLayout) view.findViewById(R.id.playButton);
            ll_btn_fav_container = (LinearLayout) view.findViewById(R.id.favButton);
            // Every new holder resets the row to show the add-to-favourites button and hide the
            // hover one.
            ll_btn_fav_container.setVisibility(View.VISIBLE);
            ll_btn_favList_cancle_container = (LinearLayout) view.findViewById(R.id.favButtonHover);
            ll_btn_favList_cancle_container.setVisibility(View.GONE);
            ll_btn_text_image_container = (LinearLayout) view.findViewById(R.id.ll_textContainer);
            showThumbnail = (RelativeLayout) view.findViewById(R.id.asyncLoadingProgress1);
            ll_btn_fav_container.setOnClickListener(this);
            ll_btn_favList_cancle_container.setOnClickListener(this);
            ll_btn_text_image_container.setOnClickListener(this);
            ll_btn_play_container.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Each container carries its row's string array as tag, set in setLayout, which the
            // handlers cast back to String[].
            switch (v.getId()) {

                // The hover container is registered as a target but does nothing on click.
                case R.id.favButtonHover:
                    break;
                case R.id.favButton:
                    SetSelectedSongFav(v);
                    break;
                case R.id.ll_textContainer:
                    String[] clickedSong = (String[]) v.getTag();
                    // A new HomeFragment instance is built on each click just to call PlaySong
                    // with the clicked view and row.
                    HomeFragment homeFragment = new HomeFragment();
                    homeFragment.PlaySong(v, clickedSong);

                    break;
                case R.id.playButton:
                    PlaySelectedSong(v);

                    break;
                default:
                    break;

            }

        }
    }

    private void setLayout(String strURL, int position) {
        // When video mode is off, these container visibilities are not touched here.
        if (Constants.bVideoButton) {
            showThumbnail.setVisibility(View.VISIBLE);
            ll_btn_video_container.setVisibility(View.VISIBLE);
            ll_btn_download_container.setVisibility(View.GONE);
            ll_btn_caller_container.setVisibility(View.GONE);
            ll_btn_option_container.setVisibility(View.GONE);
            ll_btn_play_container.setVisibility(View.GONE);

        }
        // An .mp3 row is black and bold, turning white when video mode is on and its URL equals
        // Constants.strCurrentSongYoutube_URL; a URL with .mp4 but not .mp3 is orange-red; any
        // other URL keeps the colours the views already had.
        if (strURL != null && strURL.contains(".mp3")) {
            tv_SongTitle.setTextColor(Color.parseColor("#000000"));
            tv_SongTitle.setTypeface(tv_SongTitle.getTypeface(), Typeface.BOLD);
            tv_SongArtist.setTextColor(Color.parseColor("#000000"));
            if (Constants.bVideoButton && Constants.strCurrentSongYoutube_URL != null && Constants.strCurrentSongYoutube_URL.equalsIgnoreCase(strURL)) {

                tv_SongTitle.setTextColor(Color.parseColor("#ffffff"));
                tv_SongTitle.setTypeface(tv_SongTitle.getTypeface(), Typeface.BOLD);
                tv_SongArtist.setTextColor(Color.parseColor("#ffffff"));

            }

            // Dark red marks this list's current song; this cannot overlap the white case, because
            // one needs video mode on and the other needs it off.
            if(strListTitle!=null && strListTitle.equalsIgnoreCase(HomeFragment.strTitle) && !Constants.bVideoButton && Constants.strCurrentSong_URL.equalsIgnoreCase(strURL)){
                tv_SongArtist.setTextColor(Color.parseColor("#880304"));
                tv_SongTitle.setTextColor(Color.parseColor("#880304"));
                tv_SongTitle.setTypeface(tv_SongTitle.getTypeface(), Typeface.BOLD);
            }
        } else if (strURL != null && strURL.contains(".mp4")) {
            tv_SongTitle.setTextColor(Color.parseColor("#BF360C"));
            tv_SongTitle.setTypeface(tv_SongTitle.getTypeface(), Typeface.BOLD);
            tv_SongArtist.setTextColor(Color.parseColor("#BF360C"));
        }

        // Every container gets the same row array, so whichever button is clicked, its handler
        // reads the song from its own tag.
        ll_btn_download_container.setTag(data[position]);
        ll_btn_caller_container.setTag(data[position]);
        ll_btn_option_container.setTag(data[position]);
        ll_btn_video_container.setTag(data[position]);
        ll_btn_play_container.setTag(data[position]);
        ll_btn_fav_container.setTag(data[position]);
        ll_btn_favList_cancle_container.setTag(data[position]);
        ll_btn_text_image_container.setTag(data[position]);
    }

    /**
     * Marks the clicked row dark red, then either toggles pause and play for the song that is
     * already current or queues and starts a different one.
     */
    private void PlaySelectedSong(final View view) {
        String[] songdata = (String[]) view.getTag();

        HomeFragment.setViewTransparent(HomeFragment.lv_SongList);
        // Relies on the play button's grandparent being the LinearLayout that also holds the title
        // and artist text views; another nesting would break this cast or the lookups.
        LinearLayout layoutContainer = (LinearLayout) view.getParent().getParent();
        TextView songTitle = (TextView) layoutContainer.findViewById(R.id.txtPrimary_SongTitle);
        TextView artistName = (TextView) layoutContainer.findViewById(R.id.txtSecondary_SongArtist);
        songTitle.setTextColor(Color.parseColor("#880304"));
        artistName.setTextColor(Color.parseColor("#880304"));

        // Case-insensitive match against the current song: if a player exists, a playing song is
        // paused and a paused one resumed; with no player yet, the song is started through
        // PlaySongFromMenu.
        if (Constants.strCurrentSong_URL.equalsIgnoreCase(songdata[Constants.SONG_URI].toString())) {
            Toast.makeText(context, "Song is playing currently", Toast.LENGTH_SHORT).show();
            if(GenericOnTouchListner.mediaPlayer != null)
            {
                if(GenericOnTouchListner.mediaPlayer.isPlaying())
                    GenericOnTouchListner.pauseButtonClick(MainActivity.pauseButton);
                else
                    GenericOnTouchListner.playButtonClick(MainActivity.playButton);

            }
            else
                PlaySongFromMenu(view);

        } else {
            // The queue check keeps one entry per song, so pressing play on the same row twice
            // adds it once.
            if (!CommonMethods.CheckSongExistsinPlayerQueue(songdata)) {
                Constants.player_queue.add(songdata);
            }

            PlaySongFromMenu(view);
        }

    }

    /**
     * Adds the tagged row to Constants.Favourite_queue unless CommonMethods already finds it
     * there, then calls CallSongListAdapter with Constants.AudioData; any exception is only
     * logged.
     */
    private void SetSelectedSongFav(final View view) {
        try {
            String[] songdata = (String[]) view.getTag();
            if (CommonMethods.CheckSongExistsinFavourite(songdata)) {
                Toast.makeText(context, "Song is alredy added in Favourite", Toast.LENGTH_SHORT).show();

            } else {
                Constants.Favourite_queue.add(songdata);
                CommonMethods.CallSongListAdapter(context, Constants.AudioData);
                Toast.makeText(context, "Song added in Favourite", Toast.LENGTH_SHORT).show();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the duration, sets the current song by its URI, sets the background image and fires
     * play, in that order.
     */
    private void PlaySongFromMenu(View view) {
        final String[] songdata = (String[]) view.getTag();
        duration = songdata[Constants.SONG_DURATION];
        TextView tvSongDuration = (TextView) view.getRootView().findViewById(R.id.songTotalDurationLabel);
        try {
            // Only a check, and the parsed number is discarded: "3:45" becomes "3.45", parses, and
            // is shown as "3:45", while "1:02:03" (becoming "1.02.03") or a null duration fails
            // and is replaced by "4.00", shown as "4:00".
            Double.parseDouble(duration.replace(":", "."));
        } catch (Exception e) {
            duration = "4.00";

        }
        // The label is found from the root view, so it must be in the same window as the clicked
        // button.
        tvSongDuration.setText(duration.replace(".", ":"));

        // GetCurrentSongPostion maps the URI to a position that SetCurrentSong stores before
        // firePlayButtonTouch is called with the same URI.
        GenericOnTouchListner.SetCurrentSong(GenericOnTouchListner.GetCurrentSongPostion(songdata[Constants.SONG_URI]));
        CommonMethods.setBackgroundImage(view, songdata[Constants.IMAGE_URI2], context);
        MainActivity.firePlayButtonTouch(songdata[Constants.SONG_URI]);

    }

}
