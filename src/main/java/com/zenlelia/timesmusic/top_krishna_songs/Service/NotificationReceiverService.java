/*
 * Keeps one static MediaPlayer, shared by every instance, and drives it from start commands.
 * "start" with a url resets the player to that source and prepares it asynchronously, while
 * "start" without a url resumes playback. "pause" pauses the player. "next" and "prev" step
 * through Constants.player_queue, wrapping at either end, and replace the player with a fresh one
 * for the chosen song. HandleMediaPlayer attaches a prepared listener, so playback begins only
 * after asynchronous preparation completes. Callers reach the running instance through MyBinder or
 * through the static sNotificationService set in onCreate.
 */
package com.zenlelia.timesmusic.top_krishna_songs.Service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.zenlelia.timesmusic.top_krishna_songs.Constants;

import java.util.ArrayList;

public class NotificationReceiverService extends Service {

	private final IBinder mBinder = new MyBinder();
	/**
	 * Set in onCreate to the most recently created instance, so code that holds no binder can
	 * still reach the service.
	 */
	public static NotificationReceiverService sNotificationService;

	/**
	 * Static, so it outlives a single service instance; onCreate builds it only when none exists
	 * yet.
	 */
	private static MediaPlayer mediaPlayer;
	private String url;
	private String title;
	private String artist;
	
	/**
	 * Holds the same list object as Constants.player_queue, so entries added there are seen by
	 * next and prev.
	 */
	private ArrayList<String[]> playerQueue = Constants.player_queue;

	@Override
	public void onCreate() {
		super.onCreate();
		sNotificationService = this;
		
		if(mediaPlayer == null){
			
			// Prepared by the start command, once it has set a source.
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		}
		
	}

	/**
	 * Creates the player lazily when none exists; unlike onCreate, it sets no stream type.
	 */
	public MediaPlayer getMediaPlayer() {
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
		}
		return mediaPlayer;
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return mBinder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A sticky service restarted by the system gets no intent.
		if (intent == null) {
			return START_STICKY;
		}
		// An intent with an empty extras bundle and no action carries nothing to act on.
		if (intent.getExtras() != null && intent.getExtras().size() == 0) {
			if (intent.getAction() == null) {
				return START_STICKY;
			}
		}

		String command = null;
		String url = null;
		if (intent.getStringExtra("command") != null) {
			command = intent.getStringExtra("command");
		}
		if (intent.getStringExtra("url") != null) {
			url = intent.getStringExtra("url");
		}

		if (command != null && command.equalsIgnoreCase("start")) {
			if (url != null) {
				this.url = url;
				if (mediaPlayer != null) {
					// Back to idle, so a player that holds an earlier song takes the new source.
					mediaPlayer.reset();
					mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					try {
						mediaPlayer.setDataSource(url);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// prepareAsync returns at once, and starting must wait for the prepared
					// callback that HandleMediaPlayer installs.
					mediaPlayer.prepareAsync();
					HandleMediaPlayer();
				}
 			} else {
				if (mediaPlayer != null) {
					Log.d("NRS", "Media Player start executed ");
					try {
					if (!mediaPlayer.isPlaying()) {
						mediaPlayer.start();
					}
					}catch (IllegalStateException e) {
						
						e.printStackTrace();
					}
				}
			}
		}
		if (command != null && command.equalsIgnoreCase("pause")) {
			try{
			// The isPlaying check leaves a player that is idle or already paused untouched.
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			}
			} catch (IllegalStateException e) {
				
				e.printStackTrace();
			}
		}

		if (command != null && command.equalsIgnoreCase("next")) {
			try{
			// next and prev act only while a song is playing; a paused player ignores them.
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				// Index of the current url in the queue, or -1 when it is not found.
				int pos = GetCurrentSongPostion(this.url);
				Log.d("NRS",pos+"");
				// Wraps forward: with 5 songs, index 4 goes to 0, and a position of -1 becomes 0.
				pos = (pos == playerQueue.size() - 1) ? 0 : pos + 1;
				String[] obj = playerQueue.get(pos);
				title = obj[Constants.SONG_TITILE];
				artist = obj[Constants.ARTIST_NAME];
				// The stored path has its /resources/ segment swapped for the base url, the stream
				// quality and "K/".
				this.url = obj[Constants.SONG_URI].replace("/resources/",Constants.strBaseUrl+Constants.STREAM_QALITY+"K/");
				try{
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
				// A new player is built after release, so HandleMediaPlayer must run again to
				// attach its listener to this instance.
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setDataSource(this.url);
				mediaPlayer.prepareAsync();
				HandleMediaPlayer();
				}
				
				
				 catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			}catch (IllegalStateException e) {
				
				e.printStackTrace();
			}
		}
		if (command != null && command.equalsIgnoreCase("prev")) {
			try{
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				int pos = GetCurrentSongPostion(this.url);
				Log.d("NRS",pos+"");
				// Wraps backward: index 0, or -1 when the url is not found, goes to the last
				// entry; with 5 songs, 0 becomes 4.
				pos = (pos <= 0)? playerQueue.size() - 1 : pos - 1 ;
				String[] obj = playerQueue.get(pos);
				title = obj[Constants.SONG_TITILE];
				artist = obj[Constants.ARTIST_NAME];
				this.url = obj[Constants.SONG_URI].replace("/resources/",Constants.strBaseUrl+Constants.STREAM_QALITY+"K/");
				try{
					mediaPlayer.stop();
					mediaPlayer.release();
					mediaPlayer = null;
					mediaPlayer = new MediaPlayer();
					mediaPlayer.setDataSource(this.url);
					mediaPlayer.prepareAsync();
					HandleMediaPlayer();
					}
					 catch (Exception e) {
						e.printStackTrace();
					}
			}
			}catch (IllegalStateException e) {
				
				e.printStackTrace();
			}
		}
		return START_STICKY;
	}

	public class MyBinder extends Binder {
		public NotificationReceiverService getService() {
			return NotificationReceiverService.this;
		}
	}

	/**
	 * The callback reads the static field when it fires, so it starts whichever player is current
	 * at that moment.
	 */
	private static void HandleMediaPlayer() {
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			
			@Override
			public void onPrepared(MediaPlayer mp) {
				try{
				mediaPlayer.start();
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Linear, case-insensitive search of the SONG_URI column; returns the first match or -1.
	 */
	public int GetCurrentSongPostion(String u) {
		for (int i = 0; i < playerQueue.size(); i++) {
			if (u.equalsIgnoreCase(playerQueue.get(i)[Constants.SONG_URI])) {
				return i;
			}
		}
		return -1;
	}	
}
