/*
 * Reacts to audio focus changes for the app's shared media player, pausing it through MainActivity
 * when focus is lost. Each event is acted on only while WhitePhoneStateListener.iCallStateRinging
 * equals CALL_STATE_IDLE; otherwise the flag is reset to idle and that one event is ignored, so
 * the next event is handled normally.
 */
package com.zenlelia.timesmusic.top_krishna_songs.util;

import android.content.Context;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.zenlelia.timesmusic.top_krishna_songs.GenericOnTouchListner;
import com.zenlelia.timesmusic.top_krishna_songs.MainActivity;
import com.zenlelia.timesmusic.top_krishna_songs.WhitePhoneStateListener;

public class AudioFocusChange implements AudioManager.OnAudioFocusChangeListener {
    @Override
    public void onAudioFocusChange(int focusChange) {
        System.out.println("Focus " + focusChange);

        if (WhitePhoneStateListener.iCallStateRinging == TelephonyManager.CALL_STATE_IDLE) {

            switch (focusChange) {
                // Regaining focus only logs; playback is not resumed here.
                case AudioManager.AUDIOFOCUS_GAIN:
                    Log.e("InAudio", "InAudio loss gain");

                    break;

                // A short-term loss pauses only if the player exists and is playing, and focus is
                // not abandoned.
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    Log.e("InAudio", "InAudio loss transient");
                    if (GenericOnTouchListner.mediaPlayer != null) {
                        if (GenericOnTouchListner.mediaPlayer.isPlaying()) {
                            MainActivity.firePuaseButtonTouch();
                        }
                    }

                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    if (GenericOnTouchListner.mediaPlayer != null) {
                        if (GenericOnTouchListner.mediaPlayer.isPlaying()) {
                            Log.e("InAudio", "InAudio loss");
                            AudioManager mAudioManager = (AudioManager) MainActivity.cContext.getSystemService(Context.AUDIO_SERVICE);
                            // A permanent loss gives focus up before deciding whether to pause.
                            mAudioManager.abandonAudioFocus(this);
                            // MainActivity.isOnResume lets one permanent loss pass without
                            // pausing; the flag is cleared, so the next such loss pauses as usual.
                            if (MainActivity.isOnResume == true) {

                                MainActivity.isOnResume = false;
                                return;

                            }
                            MainActivity.firePuaseButtonTouch();
                        }
                    }

                    break;
                // Other values, such as AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK, do nothing.
                default:
                    break;
            }

        } else {
            WhitePhoneStateListener.iCallStateRinging = TelephonyManager.CALL_STATE_IDLE;
        }
    }
}
