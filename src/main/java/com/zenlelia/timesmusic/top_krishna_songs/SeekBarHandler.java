/*
 * Moves the player's seek bar: while the player exists and the task isn't cancelled, it publishes
 * the player's position about once a second. The bar counts seconds.
 */
package com.zenlelia.timesmusic.top_krishna_songs;

import android.os.AsyncTask;

public class SeekBarHandler extends AsyncTask<Void, Integer, Void> {

    @Override
    protected Void doInBackground(Void... params) {
        while (!isCancelled() && GenericOnTouchListner.mediaPlayer != null) {
            try {
                publishProgress(GenericOnTouchListner.mediaPlayer.getCurrentPosition());
            } catch (Exception e) {
                // the player was released between the check and the call
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return null;
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... position) {
        WhiteMediaPlayer player = GenericOnTouchListner.mediaPlayer;
        if (!MainActivity.isViewOn || player == null || GenericOnTouchListner.seekBar == null) {
            return;
        }
        GenericOnTouchListner.seekBar.setMax(player.getDuration() / 1000);
        GenericOnTouchListner.seekBar.setProgress(position[0] / 1000);
    }
}
