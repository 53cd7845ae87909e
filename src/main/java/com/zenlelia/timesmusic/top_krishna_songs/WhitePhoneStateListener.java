/*
 * Pauses playback when a call rings or is answered and resumes it after the call ends. Progress is
 * tracked in the static iCallStateRinging: 0 means nothing to resume, 1 means a call rang while a
 * song played, 2 means a call is in progress with a song to resume, and 3 means the call has
 * ended. Resuming sends a touch-down event to MainActivity.playButton unless the saved preference
 * records that the user pressed pause.
 */
package com.zenlelia.timesmusic.top_krishna_songs;

import android.content.Context;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;

public class WhitePhoneStateListener extends PhoneStateListener {
	public static int iCallStateRinging = 0;

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		/**
		 * 1 ->Call is being coming
		 */
		if (state == TelephonyManager.CALL_STATE_RINGING) {
			if (GenericOnTouchListner.mediaPlayer != null && GenericOnTouchListner.mediaPlayer.isPlaying()) {
				iCallStateRinging = 1;
			}
			// Pauses on every ring, playing or not; the code after the state checks pauses again
			// for states 1 and 2.
			MainActivity.firePuaseButtonTouch();
		}

		/**
		 * 2 ->currently is Speaking
		 */
		if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
			// Only a song that rang into this call, or is still playing, resumes at its end.
			if (iCallStateRinging == 1 || (GenericOnTouchListner.mediaPlayer != null && GenericOnTouchListner.mediaPlayer.isPlaying())) {
				iCallStateRinging = 2;
			}
		}

		/**
		 * 0 -> Free, no calls present
		 */
		if (state == TelephonyManager.CALL_STATE_IDLE) {

			// Trace: a ring while playing gives 1, answering gives 2, and hanging up gives 3 and
			// the resume below; a call with nothing playing stays at 0.
			if (iCallStateRinging == 3) {
				iCallStateRinging = 0;
			}
			if (iCallStateRinging == 2 || iCallStateRinging == 1) {
				iCallStateRinging = 3;
			} else {
				iCallStateRinging = 0;
			}
		}

		if (iCallStateRinging == 0) {
			return;
		}

		if (iCallStateRinging == 1 || iCallStateRinging == 2) {
			MainActivity.firePuaseButtonTouch();
		}

		if (iCallStateRinging == 3) {

			Constants.sharedPreferences = MainActivity.cContext
					.getSharedPreferences(Constants.MyPREFERENCES, Context.MODE_PRIVATE);
			Constants.bpausebtnClicked = Constants.sharedPreferences
					.getBoolean("bpausebtnClicked", false);

			// The preference is read again here, so a pause the user pressed before the call keeps
			// the song paused.
			if (!Constants.bpausebtnClicked) {
				long downTime = SystemClock.uptimeMillis();
				long eventTime = SystemClock.uptimeMillis() + 100;

				MotionEvent motionEvent = MotionEvent.obtain(downTime,
						eventTime, MotionEvent.ACTION_DOWN, 0.0f, 0.0f, 0);

				MainActivity.playButton.dispatchTouchEvent(motionEvent);
			}

			// Reset so that the next idle report does nothing.
			iCallStateRinging = 0;

		}

		super.onCallStateChanged(state, incomingNumber);
	}

}
