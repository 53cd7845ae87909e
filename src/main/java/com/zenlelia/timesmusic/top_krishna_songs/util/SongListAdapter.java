/*
 * Binds a two-dimensional song array to list rows, making each row whose first cell is null a
 * native app-install ad slot (or an empty placeholder when offline) and each other row a song row.
 * Song-row colours, button visibility and tags depend on global flags in Constants and on the URL
 * that is currently playing. The row's views are kept in static fields that each song-row getView
 * call overwrites, so after the switch they refer to the row just inflated. Click listeners read
 * the row's data back from the view tag rather than from position. Play either toggles the shared
 * media player for the current song or queues the song and starts it through PlaySongFromMenu,
 * while favourite appends to the favourite queue and rebuilds the list through CommonMethods.
 */
package com.zenlelia.timesmusic.top_krishna_songs.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.zenlelia.timesmusic.top_krishna_songs.CommonMethods;
import com.zenlelia.timesmusic.top_krishna_songs.Constants;
import com.zenlelia.timesmusic.top_krishna_songs.GenericOnTouchListner;
import com.zenlelia.timesmusic.top_krishna_songs.HomeFragment;
import com.zenlelia.timesmusic.top_krishna_songs.MainActivity;
import com.zenlelia.timesmusic.top_krishna_songs.R;
import com.zenlelia.timesmusic.top_krishna_songs.SplashActivity;

import org.json.JSONArray;

public class SongListAdapter extends BaseAdapter {
	private Context context;
	private String strListTitle;
	private LayoutInflater inflater;
	/**
	 * Each row holds one song's fields, indexed by Constants (SONG_URI, SONG_TITILE, ARTIST_NAME,
	 * SONG_DURATION, IMAGE_URI2), and a null first cell marks an ad slot; getCount returns its
	 * length, so ad slots count as rows.
	 */
	public String[][] audioData;
	public static boolean bFromRemoveSongfromQ = false;
	/**
	 * Stays at its initial 0 everywhere in this class, so the checks against it in getView reduce
	 * to the Constants.bSongs_Loaded test.
	 */
	private int iPosition = 0;
	/**
	 * These statics are shared by every adapter instance and are reassigned on each song-row
	 * getView, so they point only at the most recently inflated row.
	 */
	public static ImageView imv_SongThumb;
	public static TextView tv_SongTitle;
	public static TextView tv_SongArtist;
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
	public static LinearLayout ll_btn_caller_container;
	public static LinearLayout ll_btn_play_container;
	public static LinearLayout ll_btn_video_container;
	public RelativeLayout showThumbnail;
	public static LinearLayout ll_btn_fav_container;
	public static LinearLayout ll_btn_favList_cancle_container;
	public static String strUrl;
	public String strURL;
	public long avlbl_memory;
	public String[] arrOperators1 = new String[10];
	String duration = "4.0";
	LinearLayout Llayout;
	JSONArray mtitle;
	NativeExpressAdView adView;

	public SongListAdapter(JSONArray mtitle, Context context, String strListTitle,
			String[][] audioData) {
		super();
		this.context = context;
		this.mtitle = mtitle;
		this.strListTitle = strListTitle;
		this.audioData = audioData;
	}

	@Override
	public int getCount() {

		return audioData.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, not the row array.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		View vi;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		int TYPE = 0;

		// rows without data are ad slots
		if (audioData[position][0] == null) {
			TYPE = 1;
		}

		switch (TYPE) {
		case 0:
			// convertView is never reused; each call inflates a fresh row, so the visibility
			// changes below start from the layout defaults every time.
			vi = inflater.inflate(R.layout.new_list_item, parent, false);
			tv_SongTitle = (TextView) vi
					.findViewById(R.id.txtPrimary_SongTitle);
			tv_SongArtist = (TextView) vi
					.findViewById(R.id.txtSecondary_SongArtist);
			imv_SongThumb = (ImageView) vi.findViewById(R.id.item_thunbnail);
			asyncLoading = (ProgressBar) vi.findViewById(R.id.asyncLoadingPB);
			btn_fav = (ImageView) vi.findViewById(R.id.btn_fav);
			btn_options = (ImageView) vi.findViewById(R.id.btn_options);
			btn_Play = (ImageView) vi.findViewById(R.id.btn_play);
			btn_video = (ImageView) vi.findViewById(R.id.btn_video);
			btn_favSong = (ImageView) vi.findViewById(R.id.btn_favSong);
			btn_favClose = (ImageView) vi.findViewById(R.id.btn_cross);
			ll_btn_textConatai = (LinearLayout) vi.findViewById(R.id.mainLayout);
			ll_btn_option_container = (LinearLayout) vi.findViewById(R.id.btn_options_container);
			ll_btn_download_container = (LinearLayout) vi.findViewById(R.id.btn_download_container);
			ll_btn_video_container = (LinearLayout) vi.findViewById(R.id.btn_video_container);
			ll_btn_caller_container = (LinearLayout) vi.findViewById(R.id.btn_caller_container);
			ll_btn_play_container = (LinearLayout) vi.findViewById(R.id.playButton);
			ll_btn_fav_container = (LinearLayout) vi.findViewById(R.id.favButton);
			// The favourite container starts hidden here, so its click listener below only fires
			// if other code makes it visible.
			ll_btn_fav_container.setVisibility(View.GONE);
			showThumbnail = (RelativeLayout) vi.findViewById(R.id.asyncLoadingProgress1);
			
			strURL = audioData[position][Constants.SONG_URI];
			// Video mode shows the thumbnail and video button and hides the download, caller,
			// options and play containers.
			if(Constants.bVideoButton){
				
				
				showThumbnail.setVisibility(View.VISIBLE);
				ll_btn_video_container.setVisibility(View.VISIBLE);
				ll_btn_download_container.setVisibility(View.GONE);
				ll_btn_caller_container.setVisibility(View.GONE);
				ll_btn_option_container.setVisibility(View.GONE);
				ll_btn_play_container.setVisibility(View.GONE);
				
				
			}
			if (strURL != null && strURL.contains(".mp3")) {
				tv_SongTitle.setTextColor(Color.parseColor("#000000"));
				tv_SongTitle.setTypeface(tv_SongTitle.getTypeface(), Typeface.BOLD);
				tv_SongArtist.setTextColor(Color.parseColor("#000000"));
				if(Constants.bVideoButton){
					// In video mode the white highlight compares the current YouTube value to this
					// row's title, not to its URL.
					if(Constants.strCurrentSongYoutube_URL != null){
						if(Constants.strCurrentSongYoutube_URL.equalsIgnoreCase(audioData[position][Constants.SONG_TITILE])){
							
							tv_SongTitle.setTextColor(Color.parseColor("#ffffff"));
							tv_SongTitle.setTypeface(tv_SongTitle.getTypeface(), Typeface.BOLD);
							tv_SongArtist.setTextColor(Color.parseColor("#ffffff"));	
						}
					}
				}
				
				if(strListTitle != null){
					// In the home list outside video mode, the playing song is coloured red; this
					// requires Constants.strCurrentSong_URL to be non-null, or equalsIgnoreCase
					// throws.
					if(strListTitle.equalsIgnoreCase(HomeFragment.strTitle) && !Constants.bVideoButton){
						if(Constants.strCurrentSong_URL.equalsIgnoreCase(strURL)){
							tv_SongArtist.setTextColor(Color.parseColor("#b61102"));
							tv_SongTitle.setTextColor(Color.parseColor("#b61102"));
							tv_SongTitle.setTypeface(tv_SongTitle.getTypeface(), Typeface.BOLD);
						}
					}
				}
				
				
				
			}
			
			else if (strURL != null && strURL.contains(".mp4")) {
				
				// mp4 rows get a bold deep-orange title and artist in every mode.
				tv_SongTitle.setTextColor(Color.parseColor("#BF360C"));
				tv_SongTitle.setTypeface(tv_SongTitle.getTypeface(), Typeface.BOLD);
				tv_SongArtist.setTextColor(Color.parseColor("#BF360C"));
			}
			// Each container's tag is the whole row array, which the listeners cast back to
			// String[] and index with the Constants fields.
			ll_btn_download_container.setTag(audioData[position]);
			ll_btn_caller_container.setTag(audioData[position]);
			ll_btn_option_container.setTag(audioData[position]);
			ll_btn_video_container.setTag(audioData[position]);
			ll_btn_play_container.setTag(audioData[position]);
			ll_btn_fav_container.setTag(audioData[position]);
			
			tv_SongTitle.setText(audioData[position][Constants.SONG_TITILE]);
			tv_SongArtist.setText(audioData[position][Constants.ARTIST_NAME]);

			// Once songs are loaded, the favourite icon and options container show only for mp3
			// URLs; strURL must be non-null here, since contains is called without a check.
			if (Constants.bSongs_Loaded) {
				if (!strURL.contains(".mp3")) {
					btn_fav.setVisibility(View.GONE);
					
				}else{
					btn_fav.setVisibility(View.VISIBLE);
					ll_btn_option_container.setVisibility(View.VISIBLE);
					
				}
			}
			// With iPosition at 0, this hides the favourite icon whenever songs are not yet
			// loaded.
			if (iPosition != 1 && iPosition != 2 && iPosition != 9
					&& iPosition != 8 && !Constants.bSongs_Loaded
					&& iPosition != 10) {
				
				btn_fav.setVisibility(View.GONE);
				
			}
			if (iPosition == 11) {
				btn_fav.setVisibility(View.GONE);
				
			}
			
			
			
			break;
		case 1:
			// Ad rows are filled only when a network is active; offline they get a placeholder
			// view. Either way they return at once, skipping the shared song-row code below.
			if (Utilities.isNetworkAvailable(context)) {
				// The ad view is returned at once; the listener fills it later when the ad
				// arrives, so the row can appear before the ad content.
				vi = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_advanced_appinstalled,
						parent, false);
				AdLoader.Builder builderappInstall = new AdLoader.Builder(
						context, Constants.Native_Advance_Unit_Id);
				// A final copy lets the anonymous listener reach the same view that this call
				// returns.
				final View installView = vi;
				builderappInstall
						.forAppInstallAd(
								new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
									@Override
									public void onAppInstallAdLoaded(
											NativeAppInstallAd ad) {
										NativeAppInstallAdView adView = (NativeAppInstallAdView) installView;
										SplashActivity.populateAppInstallAdView(
												ad, adView);
										adView.setVisibility(View.VISIBLE);
									}
								});
				AdLoader adLoader = builderappInstall
						.withAdListener(new AdListener() {
							// Load failures are ignored, leaving the row as it was inflated.
							@Override
							public void onAdFailedToLoad(int errorCode) {

							}
						}).withNativeAdOptions(new NativeAdOptions.Builder().build()).build();
				adLoader.loadAd(new AdRequest.Builder().build());
			} else {
				// Offline ad slots get a separate placeholder layout and skip the ad request
				// entirely.
				return inflater.inflate(R.layout.nullview, parent,
						false);
			}

			return vi;
		default:
			// TYPE is only ever 0 or 1, so this branch is not reached.
			vi = inflater.inflate(R.layout.new_list_item, parent, false);
			break;

		}

		// Song rows only: these statics hold the views of the row inflated above.
		btn_fav.setTag(audioData[position][Constants.SONG_URI] + "::btn_fav");
		// These tags are the song URI plus a suffix, so string tags on the icons can be told apart
		// from the array tags on the containers.
		btn_options.setTag(audioData[position][Constants.SONG_URI]
				+ "::btn_options");
		
		
		// Fades the list, recolours this row's text red, then either toggles the player for the
		// song already current or queues a new song and plays it.
		ll_btn_play_container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				String[] tag = (String[]) v.getTag();
				HomeFragment.setViewTransparent(HomeFragment.lv_SongList);
				// Relies on the play container's grandparent being the row's LinearLayout that
				// holds both text views; a layout change would break this cast.
				LinearLayout layoutContainer = (LinearLayout) v.getParent().getParent();
				TextView title = (TextView) layoutContainer.findViewById(R.id.txtPrimary_SongTitle);
				TextView artist = (TextView) layoutContainer.findViewById(R.id.txtSecondary_SongArtist);
				title.setTextColor(Color.parseColor("#b61102"));
				artist.setTextColor(Color.parseColor("#b61102"));
				if(Constants.strCurrentSong_URL.equalsIgnoreCase(tag[Constants.SONG_URI].toString())){
					
						Toast.makeText(context, "Song is playing currently", Toast.LENGTH_SHORT).show();
						// With no player yet, the current song is started from scratch rather than
						// toggled.
						if(GenericOnTouchListner.mediaPlayer != null)
						{
							
							if(GenericOnTouchListner.mediaPlayer.isPlaying()){
								GenericOnTouchListner.pauseButtonClick(MainActivity.pauseButton);
								
							}else{
								GenericOnTouchListner.playButtonClick(MainActivity.playButton);
								

							}
						
						}else{
							PlaySongFromMenu(v);
						}
					
					
				}else{
					// The queue check keeps a song from being added twice when it is played again.
					if(!CommonMethods.CheckSongExistsinPlayerQueue(tag))
					{
						Constants.player_queue.add(tag);
					}
					PlaySongFromMenu(v);
							
				}
				
				
			}

			


		});
		// Appends the row to the favourite queue unless CommonMethods finds it already there, then
		// rebuilds the song list.
		ll_btn_fav_container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				
				try{
				String[] tag = (String[]) v.getTag();
				if(CommonMethods.CheckSongExistsinFavourite(tag)){
					Toast.makeText(context, "Song already added in Favourite", Toast.LENGTH_SHORT).show();
					
					
				}else{
					Constants.Favourite_queue.add(tag);
					// The rebuild uses Constants.AudioData, not this adapter's audioData.
					CommonMethods.CallSongListAdapter(context, Constants.AudioData);
					Toast.makeText(context, "Song added in Favourite", Toast.LENGTH_SHORT).show();
					
				}
				
				
				}catch(Exception e){
	            	// On any exception the stack trace is printed and both the home list and this
	            	// adapter are told to redraw.
	            	e.printStackTrace();
	            	v.invalidate();
	            	HomeFragment.lv_SongList.invalidateViews();
					
					HomeFragment.audioAdapter.notifyDataSetChanged();
					SongListAdapter.this.notifyDataSetChanged();
				}
			}
		});
		
		
		return vi;
	}
	/**
	 * Sets the total-duration label, the current song index and the background image, then starts
	 * playback through MainActivity. The duration is checked by parsing it with ':' swapped for
	 * '.': "4:35" becomes 4.35, which parses, and is shown as "4:35". Unparseable text such as
	 * "abc", or a null duration (replace then throws), is replaced by "4.00" and shown as "4:00".
	 */
	private void PlaySongFromMenu(View v) {
		
		String[] tag = (String[]) v.getTag();
		
		duration = tag[Constants.SONG_DURATION];			
		// The label is looked up from the root view, so it must be in the same window hierarchy as
		// the tapped button.
		TextView songTotalDurationLabel = (TextView) v.getRootView().findViewById(R.id.songTotalDurationLabel);
		try {
			Double.parseDouble(duration.replace(":", "."));
		} catch (Exception e) {
			duration = "4.00";
		}
		songTotalDurationLabel.setText(duration.replace(".", ":"));
		GenericOnTouchListner.SetCurrentSong(GenericOnTouchListner.GetCurrentSongPostion(tag[Constants.SONG_URI]));
		CommonMethods.setBackgroundImage(v, tag[Constants.IMAGE_URI2], context);
		MainActivity.firePlayButtonTouch(tag[Constants.SONG_URI]);
		
	}

	
}
