/*
 * Asks Firebase for this install's messaging token and keeps it in the preferences under
 * "fcmToken". Where Firebase can't answer, as when no Firebase app is configured, it logs that and
 * stops.
 */
package com.zenlelia.timesmusic.top_krishna_songs;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

/**
 * Each start passes its startId to the completion callback or to the catch block, so the service
 * stops for that start only once the token request has ended, whether it succeeded, failed or
 * getInstance threw. START_NOT_STICKY keeps the system from restarting it after it is killed.
 */
public class MyFirebaseInstanceIDService extends Service {
    private static final String TAG = "MyFirebaseIIDService";

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        try {
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                        @Override
                        public void onComplete(Task<InstanceIdResult> task) {
                            if (task.isSuccessful()) {
                                getSharedPreferences(Constants.MyPREFERENCES, Context.MODE_PRIVATE).edit()
                                        .putString("fcmToken", task.getResult().getToken()).apply();
                            } else {
                                Log.w(TAG, "No messaging token", task.getException());
                            }
                            // stopSelf(startId) stops nothing while a later start is still
                            // pending, so each start's own request can finish.
                            stopSelf(startId);
                        }
                    });
        } catch (IllegalStateException e) {
            // Nothing will call back on this path, so the service has to stop here or it would
            // stay running.
            Log.w(TAG, "Firebase is not available: " + e.getMessage());
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound: returning null refuses binding.
        return null;
    }
}
