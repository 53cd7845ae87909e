/*
 * Shows the home song list. On each start it reads cached JSON of audio songs from shared
 * preferences, inserts native-ad placeholder entries, and binds the result to a list through
 * SongListAdapter. Taps read their row from Constants.AudioData and start, pause or resume that
 * song through MainActivity and GenericOnTouchListner, and Play All queues every row and starts
 * the first. The arrow controls and horizontal flings on the list step the static iPosition around
 * Constants.astrListTitle with wrap-around, then rebuild the list. Much of the state is static, so
 * views and positions are shared with other classes and outlive a single fragment instance.
 */
package com.zenlelia.timesmusic.top_krishna_songs;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenlelia.timesmusic.top_krishna_songs.util.CoverFlow;
import com.zenlelia.timesmusic.top_krishna_songs.util.GHoriListViewAdapter;
import com.zenlelia.timesmusic.top_krishna_songs.util.SongListAdapter;
import com.zenlelia.timesmusic.top_krishna_songs.util.Utilities;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, item-click and gesture listener, so the fling handler can reuse onClick
 * by passing the arrow buttons.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, GestureDetector.OnGestureListener {
    /**
     * Index of the current list in Constants.astrListTitle. It is static, so it persists across
     * fragment instances, and onStart rebuilds from it.
     */
    public static int iPosition;
    public static int noti_item_id = 0;
    public static Object artistAlbumToken = new Object();
    /**
     * Reset to null at the start of every SetListViewAdapter call.
     */
    public static String[][] data = null;
    public static RelativeLayout album_details_layout;
    public static HorizontalListView GHoriList;

    public static ScrollView sc_Horizontal_List;
    public static SongListAdapter listAdapter;
    public static SongListAdapter audioAdapter;
    public static CoverFlow coverFlow;
    public static ListView lv_SongList;
    public static JiveSlidingDrawer mainPlayerDrawer;
    public static LinearLayout ll_AlertOf_fav_Songs, ll_homeCoverflowWrapper;
    static ImageButton btnLeft, btnRight;
    public static String strTitle = "";
    public static Handler handler;
    public static int cover_position = 0;
    /**
     * Application context captured in onCreateView. SetListViewAdapter reads shared preferences
     * and checks the network through it, so onCreateView must run first.
     */
    static Context cContext;
    /**
     * Points at the most recent instance whose onCreateView ran.
     */
    static HomeFragment instance;
    public String[] albumDetails1;
    public static String strListTitle = "Top videos";
    public static int iListItemType = 0;
    public static int select_list = 0;
    View view;
    ProgressBar progressBar;
    /**
     * Song objects from the cache with {"nativead":"nativead"} entries inserted. It is handed to
     * both ConvertJsonToStringArray and SongListAdapter.
     */
    JSONArray AdditionalArray;
    LinearLayout ll_main_holder_Coverflow, ll_btn_right, ll_btn_left;
    View layoutSeperator;
    ImageView albumImage;
    TextView album_primary_bold_text, album_secondary_lite_text;
    public ImageButton album_btnPlayAll;
    /**
     * animFadeIn holds slide_left_right and plays when stepping to the previous list; animation
     * holds slide_right_left and plays when stepping to the next.
     */
    public Animation animFadeIn;
    Animation animation;
    private TextView tv_listTitle;
    View adContainer;
    ViewPager mViewPager;
    private Parcelable recyclerViewState ;
    private GestureDetectorCompat mGDetector;
    /**
     * Set on entry to onClick. Later clicks return at once until it is cleared after a successful
     * rebuild.
     */
    boolean clickBeingProcessed = false;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        // Every findViewById call below looks inside this inflated layout.
        view = inflater.inflate(R.layout.main, container, false);
        cContext = getActivity().getApplicationContext();
        instance=this;


        // getArguments() must be non-null here. A missing key gives 0, as Bundle.getInt does for
        // absent ints.
        select_list = getArguments().getInt("from_noti");
        noti_item_id = getArguments().getInt("noti_item_id");
        adContainer = view.findViewById(R.id.album_details_adView);

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        coverFlow = (CoverFlow) view.findViewById(R.id.coverflow);
        lv_SongList = (ListView) view.findViewById(R.id.pulltorefreshlistview1);
        lv_SongList.setOnItemClickListener(this);
        // Swipes on the list reach onFling; the list still gets every touch.
        mGDetector = new GestureDetectorCompat(getActivity(), this);
        lv_SongList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mGDetector.onTouchEvent(event);
                return false;
            }
        });

        btnLeft = (ImageButton) view.findViewById(R.id.btnLeft);
        btnRight = (ImageButton) view.findViewById(R.id.btnRight);
        ll_main_holder_Coverflow = (LinearLayout) view.findViewById(R.id.main_holder_Coverflow);
        ll_homeCoverflowWrapper = (LinearLayout) view.findViewById(R.id.homeCoverflowWrapper);

        ll_btn_right = (LinearLayout) view.findViewById(R.id.ll_btn_right);
        ll_btn_left = (LinearLayout) view.findViewById(R.id.ll_btn_left);

        ll_AlertOf_fav_Songs = (LinearLayout) view.findViewById(R.id.NoFavSong);

        sc_Horizontal_List = (ScrollView) view.findViewById(R.id.homeScroll);
        // The horizontal list and its scroll wrapper start hidden; callHoriListView is what makes
        // the wrapper visible.
        sc_Horizontal_List.setVisibility(View.GONE);

        GHoriList = (HorizontalListView) view.findViewById(R.id.horizontallistview);
        GHoriList.setVisibility(View.GONE);

        album_details_layout = (RelativeLayout) view.findViewById(R.id.album_details_layout);
        album_details_layout.setVisibility(View.VISIBLE);
        albumImage = (ImageView) view.findViewById(R.id.albumImage);
        album_primary_bold_text = (TextView) view.findViewById(R.id.primary_bold_text);
        album_secondary_lite_text = (TextView) view.findViewById(R.id.secondary_lite_text);
        album_btnPlayAll = (ImageButton) view.findViewById(R.id.btnPlayAll);
        tv_listTitle = (TextView) view.findViewById(R.id.tv_listTitle);
        layoutSeperator = view.findViewById(R.id.layoutseperatorview);
        layoutSeperator.setVisibility(View.VISIBLE);

        animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_right_left);
        animFadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_left_right);

        mViewPager = (ViewPager)view.findViewById(R.id.pager);



        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);

        ll_btn_right.setOnClickListener(this);
        ll_btn_left.setOnClickListener(this);
        // Forwards the button itself to PlayAll, which finds the total duration label through the
        // button's root view.
        album_btnPlayAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayAll(v);
            }
        });

        coverFlow.setAnimationCacheEnabled(false);

        // Clears global search and download state each time the view is created.
        Constants.bSearchViewItemClick = false;
        Constants.bInsearchFragment = false;
        Constants.iList_Download = 0;

        //call ad at  bottom
        CommonMethods.loadAd(view);

        // Keeps the screen on only if the shared player is already playing when the view is built;
        // otherwise the flag is cleared.
        if (GenericOnTouchListner.mediaPlayer != null && GenericOnTouchListner.mediaPlayer.isPlaying())
        {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        else
        {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        return view;

    }


    /**
     * Shows the horizontal list view.
     */
    private void callHoriListView() {

        sc_Horizontal_List.setVisibility(View.VISIBLE);

        GHoriListViewAdapter adapter = new GHoriListViewAdapter(getActivity());

        GHoriList.setAdapter(adapter);
        GHoriList.requestFocus(0);
        GHoriList.invalidate();
        GHoriList.setClickable(true);
        view.invalidate();
        // A tap here only removes the search icon and moves the selection; it does not change
        // iPosition or reload songs.
        GHoriList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                CommonMethods.RemoveSearchIcon();
                GHoriList.setSelection(position);
            }
        });

        // Also shows the ad container, which SetListViewAdapter hides when there is no network.
        adContainer.setVisibility(View.VISIBLE);
    }


    /**
     * Rebuilds the list on every start from the static iPosition, so returning to the fragment
     * reloads from the cache.
     */
    @Override
    public void onStart()
    {
        super.onStart();
        SetListViewAdapter(iPosition);
    }


    /**
     * Empties the current list, then rebuilds it only when Constants.bSongButton is set, using the
     * JSON cached under the "50 Top Krishna Songs" preference key.
     */
    public void SetListViewAdapter(int iPosition) {

        HomeFragment.data = null;
        // Detaching the adapter first means old rows disappear even when no new adapter gets set
        // below.
        lv_SongList.setAdapter(null);
        progressBar.setVisibility(View.GONE);
        lv_SongList.setVisibility(View.VISIBLE);
        lv_SongList.setPadding(0, 0, 0, 0);

        // Only hides the ad when offline; nothing in this method shows it again.
        if (!Utilities.isNetworkAvailable(cContext))
        {
            adContainer.setVisibility(View.GONE);
        }

        if(Constants.bSongButton) {

            int iValue = 0;

            // A missing key gives null and skips the rebuild. Malformed JSON is printed and also
            // skips it, leaving AdditionalArray as an earlier call left it.
            String strAudioData = cContext.getSharedPreferences("MY_SHARED_PREF", Context.MODE_PRIVATE).getString("50 Top Krishna Songs", null);
            if (strAudioData != null) {
                try {
                    JSONObject json = new JSONObject(strAudioData);
                    // getJSONArray throws JSONException when "audio" is absent, which lands in the
                    // outer catch.
                    JSONArray audio_songs = json.getJSONArray("audio");

                    if (audio_songs != null && audio_songs.length() != 0) {
                        AdditionalArray = new JSONArray();
                        JSONObject jsonObject = null;
                        JSONObject nativeAd = null;

                        // insert a native ad placeholder before every 7th song
                        for (int j = 0; j < audio_songs.length(); j++) {
                            try {
                                jsonObject = audio_songs.getJSONObject(j);

                                // For 15 songs, indexes 0 to 6 are added, then a placeholder
                                // before index 7, then 7 to 13, then a placeholder before 14, then
                                // 14, giving 17 entries. The j != 0 check keeps a placeholder off
                                // the top.
                                if ((j % 7) == 0) {
                                    if (j != 0) {
                                        nativeAd = new JSONObject().put("nativead", "nativead");
                                        AdditionalArray.put(nativeAd);
                                    }

                                    AdditionalArray.put(jsonObject);
                                } else {
                                    AdditionalArray.put(jsonObject);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Runs only when the cache held at least one song, and receives the array
                        // with placeholders included.
                        new CommonMethods().ConvertJsonToStringArray(cContext, null, AdditionalArray, null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            Constants.bAppPause = false;
            Constants.bInFavourite = false;
            if (MainActivity.customTitleText != null)
                MainActivity.customTitleText.setText("50 Top Krishna Songs");

            if (Constants.astrListTitle != null) {

                // iValue stays 0, so strTitle becomes the first list title when the table exists;
                // otherwise the previous strTitle is kept.
                strTitle = Constants.astrListTitle[iValue][Constants.LIST_TITLE];
            }

            // The list stays hidden unless Constants.AudioData has rows and a title is set.
            lv_SongList.setVisibility(View.GONE);

            if (Constants.AudioData != null && Constants.AudioData.length > 0 && strTitle != null) {
                audioAdapter = new SongListAdapter(AdditionalArray, cContext, strTitle, Constants.AudioData);
                lv_SongList.setAdapter(audioAdapter);
                lv_SongList.setVisibility(View.VISIBLE);

            }

            MainActivity.mainPlayerDrawer.setVisibility(View.VISIBLE);
            // The ad container's margins are zeroed and the list's bottom margin becomes the
            // padding_bottom_adview dimension.
            int paddingBottom = (int) (getResources().getDimension(R.dimen.padding_bottom_adview));
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) adContainer.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            ViewGroup.MarginLayoutParams params1 = (ViewGroup.MarginLayoutParams) lv_SongList.getLayoutParams();
            params1.setMargins(0, 0, 0, paddingBottom);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        CommonMethods.RemoveSearchIcon();

    }

    /**
     * Copies one row of Constants.AudioData into the global current-song fields, then tags the
     * download button with the whole row. iPositon must be a valid row index.
     */
    public void SetCurrentSong(int iPositon) {
        Constants.strCurrentSong_Name = Constants.AudioData[iPositon][Constants.SONG_TITILE];
        Constants.strCurrentSong_URL = Constants.AudioData[iPositon][Constants.SONG_URI];
        Constants.strCurrentSong_Thumbnail_URL = Constants.AudioData[iPositon][Constants.IMAGE_URI];
        Constants.strCurrentSong_Panel_URL = Constants.AudioData[iPositon][Constants.IMAGE_URI2];
        Constants.strCurrentSong_Artist_Name = Constants.AudioData[iPositon][Constants.ARTIST_NAME];
        Constants.strCurrentSong_Duration = Constants.AudioData[iPositon][Constants.SONG_DURATION];
        // A full-length row takes its track id from the YOUTTUBE_URI column. Rows of any other
        // length use TRACK_ID.
        if(Constants.AudioData[iPositon].length == Constants.SONG_ROW_LENGTH)
        {
            Constants.strCurrentSong_TrackId = Constants.AudioData[iPositon][Constants.YOUTTUBE_URI];
        }
        else
        {
            Constants.strCurrentSong_TrackId = Constants.AudioData[iPositon][Constants.TRACK_ID];
        }

        MainActivity.download.setTag(Constants.AudioData[iPositon]);
    }

    /**
     * Left controls step iPosition back and right controls step it forward through
     * Constants.astrListTitle, wrapping at both ends. With 3 titles, left from 0 gives 2 and right
     * from 2 gives 0. The list is then rebuilt, retitled and highlighted in the horizontal list.
     */
    @Override
    public void onClick(View v) {
        String strListItemType = "";

        // Drops clicks that arrive while an earlier one is still flagged as in progress.
        if (clickBeingProcessed)
        {
            return;
        }

        clickBeingProcessed = true;
        // A view id other than the four arrow ids matches no case, leaving strListItemType empty
        // and iPosition unchanged.
        switch (v.getId()) {
            case R.id.btnLeft:
            case R.id.ll_btn_left:
            if (iPosition != 0) {
                strTitle = Constants.astrListTitle[iPosition - 1][Constants.LIST_TITLE];
                strListItemType = Constants.astrListTitle[iPosition - 1][Constants.LIST_ITEM_TYPE];
                iPosition--;
            } else {
                strTitle = Constants.astrListTitle[Constants.astrListTitle.length - 1][Constants.LIST_TITLE];
                strListItemType = Constants.astrListTitle[Constants.astrListTitle.length - 1][Constants.LIST_ITEM_TYPE];
                iPosition = Constants.astrListTitle.length - 1;
            }
            lv_SongList.startAnimation(animFadeIn);



            break;

            case R.id.btnRight:
            case R.id.ll_btn_right:


            if (iPosition != Constants.astrListTitle.length - 1) {
                strTitle = Constants.astrListTitle[iPosition + 1][Constants.LIST_TITLE];
                strListItemType = Constants.astrListTitle[iPosition + 1][Constants.LIST_ITEM_TYPE];
                iPosition++;
            } else {
                strTitle = Constants.astrListTitle[0][Constants.LIST_TITLE];
                strListItemType = Constants.astrListTitle[0][Constants.LIST_ITEM_TYPE];
                iPosition = 0;
            }
            lv_SongList.startAnimation(animation);


            break;
        }

        // Both values come from the title table and may be null. Only when both are set is the
        // list rebuilt, the title shown and the guard cleared.
        if (strListItemType != null && strTitle != null) {
            SetListViewAdapter(iPosition);

            tv_listTitle.setText(strTitle);

            clickBeingProcessed = false;
        }

        // The selection and text colour follow iPosition whether or not the rebuild ran.
        GHoriList.setSelection(iPosition);
        GHoriListViewAdapter.setTextColor(v, Constants.astrListTitle[iPosition][Constants.LIST_TITLE]);

    }

    /**
     * Queues every row of Constants.AudioData, then starts row 0 unless a player exists, is
     * paused, and row 0 is already the current song. It expects at least one row, since row 0 is
     * read unconditionally.
     */
    public void PlayAll(View v) {

        for (int i = 0; i < Constants.AudioData.length; i++) {
            CommonMethods.CheckSongExistsinPlayerQueue(Constants.AudioData[i]);
        }

        // Set before any start: the player reads the total duration from this label.
        TextView songTotalDurationLabel = (TextView) v.getRootView().findViewById(R.id.songTotalDurationLabel);
        // Durations are stored with '.' and shown with ':', so 4.35 becomes 4:35.
        songTotalDurationLabel.setText(Constants.AudioData[0][Constants.SONG_DURATION].replace(".", ":"));

        // When a player exists, is paused, and row 0 is already current, nothing is started and
        // playback stays paused. In every other case row 0 becomes current and play is fired.
        if (GenericOnTouchListner.mediaPlayer != null && !GenericOnTouchListner.mediaPlayer.isPlaying()) {
            if (!Constants.strCurrentSong_URL.equalsIgnoreCase(Constants.AudioData[0][Constants.SONG_URI].toString())) {
                SetCurrentSong(0);
                MainActivity.firePlayButtonTouch(Constants.AudioData[0][Constants.SONG_URI].toString());
            }
        } else {
            SetCurrentSong(0);
            MainActivity.firePlayButtonTouch(Constants.AudioData[0][Constants.SONG_URI].toString());
        }
    }

    /**
     * Set View transparent.
     */
    public static void setViewTransparent(ViewGroup parent) {
        // Walks the tree depth-first, recursing into nested groups before the checks on that
        // child, so every descendant of parent is visited. A view's findViewById also matches the
        // view itself, so the TextView checks hit only TextViews that carry those ids.
        for (int i = 0; i < parent.getChildCount(); i++) {

            if (parent.getChildAt(i) instanceof ViewGroup) {
                setViewTransparent((ViewGroup) parent.getChildAt(i));
            }

            // A LinearLayout child, or any descendant of it with id mainLayout, gets a transparent
            // background. The tap handlers call this before setItemSelected marks the tapped row.
            if (parent.getChildAt(i) instanceof LinearLayout) {
                if (parent.getChildAt(i).findViewById(R.id.mainLayout) != null) {

                    parent.getChildAt(i).findViewById(R.id.mainLayout).setBackgroundColor(Color.TRANSPARENT);

                }
            }

            if (parent.getChildAt(i) instanceof TextView) {

                if (parent.getChildAt(i).findViewById(R.id.txtPrimary_SongTitle) != null) {
                    ((TextView) parent.getChildAt(i).findViewById(R.id.txtPrimary_SongTitle)).setTextColor(Color.parseColor("#000000"));

                }

                if (parent.getChildAt(i).findViewById(R.id.txtSecondary_SongArtist) != null) {
                    ((TextView) parent.getChildAt(i).findViewById(R.id.txtSecondary_SongArtist)).setTextColor(Color.parseColor("#000000"));

                }
            }
        }
    }

    /**
     * Handles a tap for a given row array. It returns on a null row or URI, resets row colours,
     * marks v, shows the duration and queues the song. The background image is set only when
     * nothing is playing.
     */
    public void PlaySong(View v, final String[] Audio_data) {

        if (Audio_data == null) {
            return;
        }
        if (Audio_data[Constants.SONG_URI] == null) {
            return;
        }

        // Must come before setItemSelected, or the reset would also clear the chosen row's
        // marking.
        setViewTransparent(lv_SongList);

        CommonMethods.setItemSelected(v);

        TextView songTotalDurationLabel = (TextView) v.getRootView().findViewById(R.id.songTotalDurationLabel);
        songTotalDurationLabel.setText(Audio_data[Constants.SONG_DURATION].replace(".", ":"));
        CommonMethods.CheckSongExistsinPlayerQueue(Audio_data);

        if ((GenericOnTouchListner.mediaPlayer != null && !GenericOnTouchListner.mediaPlayer.isPlaying()) || (GenericOnTouchListner.mediaPlayer == null)) {
            CommonMethods.setBackgroundImage(v, Audio_data[Constants.IMAGE_URI2], v.getContext());
        }

        // Tapping the current song toggles it: if the play button is visible playback resumes,
        // otherwise it pauses. With no player yet, or with a different song, the row becomes
        // current and play is fired.
        if (Constants.strCurrentSong_URL.equalsIgnoreCase(Audio_data[Constants.SONG_URI].toString())) {
            if (GenericOnTouchListner.mediaPlayer != null) {
                if (MainActivity.playButton.getVisibility() == View.VISIBLE) {

                    GenericOnTouchListner.playButtonClick(MainActivity.playButton);
                } else {
                    GenericOnTouchListner.pauseButtonClick(MainActivity.pauseButton);
                }
            } else {
                MainActivity.SetCurrentSong(Audio_data);
                CommonMethods.setItemSelected(v);
                MainActivity.firePlayButtonTouch(Audio_data[Constants.SONG_URI].toString());
            }
        } else {
            MainActivity.SetCurrentSong(Audio_data);
            CommonMethods.setItemSelected(v);
            MainActivity.firePlayButtonTouch(Audio_data[Constants.SONG_URI].toString());
        }
    }

    /**
     * Looks the row up in Constants.AudioData by its list position, so list positions and that
     * array's rows must line up, then follows the same path as PlaySong. The iPosition parameter
     * shadows the static field, so the current list index is untouched.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int iPosition, long id) {

        String[] Audio_data = Constants.AudioData[iPosition];
        if (Audio_data == null) {
            return;
        }
        if (Audio_data[Constants.SONG_URI] == null) {
            return;
        }

        setViewTransparent(lv_SongList);


        CommonMethods.setItemSelected(view);

        TextView songTotalDurationLabel = (TextView) view.getRootView().findViewById(R.id.songTotalDurationLabel);
        songTotalDurationLabel.setText(Audio_data[Constants.SONG_DURATION].replace(".", ":"));
        CommonMethods.CheckSongExistsinPlayerQueue(Audio_data);

        if ((GenericOnTouchListner.mediaPlayer != null && !GenericOnTouchListner.mediaPlayer.isPlaying()) || (GenericOnTouchListner.mediaPlayer == null)) {
            CommonMethods.setBackgroundImage(view, Audio_data[Constants.IMAGE_URI2], view.getContext());
        }

        // As in PlaySong, a tap on the current song toggles play and pause instead of restarting
        // it.
        if (Constants.strCurrentSong_URL.equalsIgnoreCase(Audio_data[Constants.SONG_URI].toString()))
        {
            if (GenericOnTouchListner.mediaPlayer != null)
            {
                if (MainActivity.playButton.getVisibility() == View.VISIBLE) {

                    GenericOnTouchListner.playButtonClick(MainActivity.playButton);
                } else {
                    GenericOnTouchListner.pauseButtonClick(MainActivity.pauseButton);
                }
            } else {
                MainActivity.SetCurrentSong(Audio_data);
                CommonMethods.setItemSelected(view);
                MainActivity.firePlayButtonTouch(Audio_data[Constants.SONG_URI].toString());
            }
        } else {
            MainActivity.SetCurrentSong(Audio_data);
            CommonMethods.setItemSelected(view);
            MainActivity.firePlayButtonTouch(Audio_data[Constants.SONG_URI].toString());
        }
    }



    /**
     * These callbacks' return values only change what mGDetector.onTouchEvent returns. The list's
     * touch listener ignores that result, so they have no effect here.
     */
    @Override
    public boolean onDown(MotionEvent e) {

            return false;

    }


    @Override
    public void onShowPress(MotionEvent e) {


    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {

        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    /**
     * Ignores flings that travel more than 250 px vertically. Otherwise it closes an open search
     * bar, and a horizontal travel over 120 px at more than 200 px/s steps the list: leftward
     * motion acts as the right button, rightward motion as the left.
     */
    @Override
    public boolean onFling(MotionEvent e1,MotionEvent e2, float velocityX, float velocityY) {


        try {

            // A fling from (400,100) to (200,180) moves 80 px vertically and 200 px leftwards, so
            // at enough speed it counts as right to left.
            if (Math.abs(e1.getY() - e2.getY()) > 250)
            {
                return false;
            }

            if(Constants.bSearchViewEnable) {
                Constants.bSearchViewEnable = false;
                MainActivity.imgIcon.setVisibility(View.VISIBLE);
                MainActivity.customTitleText.setVisibility(View.VISIBLE);
                MainActivity.customOptionImage.setVisibility(View.VISIBLE);
                MainActivity.customSearchImage.setVisibility(View.GONE);
                MainActivity.EditTextSearch.setVisibility(View.GONE);
                MainActivity.customCrosBtn.setVisibility(View.GONE);
            }


            // right to left swipe
            if ((e1.getX() - e2.getX()) > 120
                    && Math.abs(velocityX) > 200) {
                Log.i("RTOL", "Right to Left");
                // onClick has already started the same animation, so this call restarts it. The
                // click guard still applies inside onClick, so a fling during an unfinished click
                // only replays the animation.
                onClick(btnRight);
                lv_SongList.startAnimation(animation);

                return true;

            }
            // left to right swipe
            else if ((e2.getX() - e1.getX()) > 120
                    && Math.abs(velocityX) > 200) {
                Log.i("LTOR", "Left to Right");
                onClick(btnLeft);
                lv_SongList.startAnimation(animFadeIn);

                return true;

            }

        } catch (Exception e) {
            // Any exception from the gesture data or the static views is printed, and the fling is
            // reported as not handled.
            e.printStackTrace();
        }
        return false;
    }

}
