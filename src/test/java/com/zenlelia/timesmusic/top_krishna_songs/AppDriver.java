package com.zenlelia.timesmusic.top_krishna_songs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the app as a user would: the stand-in API server, MainSplash started from the launcher
 * entry, the permission prompt answered, and the main looper idled while the app waits.
 */
public final class AppDriver {
    private static ApiServer api;

    private AppDriver() {
    }

    public static synchronized ApiServer api() {
        if (api == null) {
            try {
                api = ApiServer.startForApp();
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }
        // Robolectric's player needs to be told how long each source plays: one minute here.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        return api;
    }

    /**
     * Clears the app's static state that an earlier test left behind.
     */
    public static void reset() {
        GenericOnTouchListner.seekBarHandler.cancel(true);
        if (GenericOnTouchListner.mediaPlayer != null) {
            GenericOnTouchListner.mediaPlayer.release();
            GenericOnTouchListner.mediaPlayer = null;
        }
        GenericOnTouchListner.bisNextClicked = false;
        GenericOnTouchListner.bisPreviousClicked = false;
        GenericOnTouchListner.seekBar = null;
        WhitePhoneStateListener.iCallStateRinging = 0;
        MainActivity.mNotificationHelper = null;
        HomeFragment.iPosition = 0;
        Constants.player_queue.clear();
        Constants.strCurrentSong_URL = "";
        Constants.iRepeat = 0;
        Constants.bIsSongNoti = false;
        Constants.bonBack = false;
    }

    /**
     * Starts the activity that the launcher entry names.
     */
    public static ActivityController<Activity> launch() throws Exception {
        return launch(new android.os.Bundle());
    }

    /**
     * Starts the launcher entry with extras, as a notification tap does.
     */
    public static ActivityController<Activity> launch(android.os.Bundle extras) throws Exception {
        // a device's external storage is mounted; Robolectric's is not until told so
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName()).putExtras(extras);
        ResolveInfo entry = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        @SuppressWarnings("unchecked")
        Class<Activity> launcher = (Class<Activity>) Class.forName(entry.activityInfo.name);
        return Robolectric.buildActivity(launcher, main).setup();
    }

    /**
     * Answers the activity's permission prompt: grants all that it asked for, or denies them.
     */
    public static void answerPermissions(Activity activity, boolean allow) {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request =
                shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return; // granted before: no prompt
        }
        shadowOf(activity).getNextStartedActivity(); // the prompt itself
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) {
            shadowOf(RuntimeEnvironment.getApplication())
                    .grantPermissions(request.requestedPermissions);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /**
     * Idles the main looper, 100 ms of app time a step, until done holds or seconds of real time
     * pass.
     */
    public static boolean idleUntil(BooleanSupplier done, int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /**
     * Launches the app, allows its permissions and waits for the screen it opens next.
     */
    public static Intent launchToMenu() throws Exception {
        return launchToMenu(new android.os.Bundle());
    }

    public static Intent launchToMenu(android.os.Bundle extras) throws Exception {
        reset();
        api();
        Activity splash = launch(extras).get();
        answerPermissions(splash, true);
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null, 30);
        return next[0];
    }

    /**
     * Launches the app and opens the song list from the menu's first entry.
     */
    public static ActivityController<MainActivity> openSongList() throws Exception {
        SplashActivity menu = Robolectric.buildActivity(SplashActivity.class, launchToMenu()).setup().get();
        android.widget.ListView entries = (android.widget.ListView) menu.findViewById(R.id.menuList);
        entries.performItemClick(null, 0, 0);
        ActivityController<MainActivity> songs = Robolectric.buildActivity(MainActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return songs;
    }
}
