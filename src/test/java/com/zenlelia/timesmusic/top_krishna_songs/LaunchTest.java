/*
 * Exercises the splash launch. It covers fetching the catalogue into the MY_SHARED_PREF
 * preferences, the visit report, the two-second wait before the menu, and using cached data at
 * once before a refresh. It also covers the offline dialog, a failed fetch, a denied permission,
 * how audio and video entries become list titles, wallpaper caching and the crash handler. setUp
 * clears static state and starts the API server before each test. requests counts recorded
 * requests that end in a path, and tests compare counts taken before and after an action, so
 * requests from earlier launches on the same server don't count.
 */
package com.zenlelia.timesmusic.top_krishna_songs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.zenlelia.timesmusic.top_krishna_songs.util.UnCaughtException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private SharedPreferences cache;

    @Before
    public void setUp() {
        AppDriver.reset();
        AppDriver.api();
        cache = RuntimeEnvironment.getApplication().getSharedPreferences("MY_SHARED_PREF", Context.MODE_PRIVATE);
    }

    private int requests(String path) {
        return (int) AppDriver.api().requests.stream().filter(r -> r.endsWith(path)).count();
    }

    @Test
    public void firstLaunchFetchesTheCatalogueReportsTheVisitAndOpensTheMenuAfterTwoSeconds() throws Exception {
        int visits = AppDriver.api().visits.size();
        Activity splash = AppDriver.launch().get();
        AppDriver.answerPermissions(splash, true);
        // Waits until AllData is cached. No activity has started yet because the menu is held back
        // for two more seconds of looper time.
        assertTrue(AppDriver.idleUntil(() -> cache.contains("AllData"), 20));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(cache.getString("50 Top Krishna Songs", "").contains("Hare Krishna Mahamantra"));
        assertTrue(cache.getString("SERVERURL", "").contains("Privacy Policy"));
        // Advancing the main looper's clock by two seconds releases the delayed start of the menu.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        // The visit report is sent in the background, so the test waits for the recorded visits to
        // grow and then checks that the newest carries appid.
        assertTrue(AppDriver.idleUntil(() -> AppDriver.api().visits.size() > visits, 10));
        assertEquals(Constants.appid, AppDriver.api().visits.get(AppDriver.api().visits.size() - 1).get("appid"));
        // The catalogue yields ten audio items, and its first list title is of type video.
        assertEquals(10, Constants.AudioData.length);
        assertEquals("video", Constants.astrListTitle[0][Constants.LIST_ITEM_TYPE]);
    }

    @Test
    public void aLaunchWithTheCacheShowsItAtOnceThenRefreshesIt() throws Exception {
        // Seeds the cache with the catalogue file and nulls AudioData, so a filled AudioData right
        // after the permissions, before any idling, proves it was read from the cache.
        cache.edit().putString("AllData", new String(Files.readAllBytes(Path.of("stubs", "data", "catalogue.json"))))
                .commit();
        Constants.AudioData = null;
        int fetches = requests("/Application/AllData");
        Activity splash = AppDriver.launch().get();
        AppDriver.answerPermissions(splash, true);
        assertEquals(10, Constants.AudioData.length);
        // A network refresh of the catalogue still follows the cached start.
        assertTrue(AppDriver.idleUntil(() -> requests("/Application/AllData") > fetches, 10));
        assertTrue(AppDriver.idleUntil(() -> cache.contains("SERVERURL"), 10));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(SplashActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineWithoutTheCacheShowsTheOfflineDialogAndOkOpensSettings() throws Exception {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity splash = AppDriver.launch().get();
        AppDriver.answerPermissions(splash, true);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(splash.getString(R.string.dialog_offline_message),
                ((TextView) dialog.findViewById(R.id.exitmsg)).getText().toString());
        // OK opens the system settings and finishes the splash.
        dialog.findViewById(R.id.exitOK).performClick();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(splash).getNextStartedActivity().getAction());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aFailedFirstFetchClosesTheProgressAndShowsTheOfflineDialog() throws Exception {
        // Port 1 makes every proxied request fail. The finally block points the proxy back at the
        // API server's port so later tests reach it.
        System.setProperty("http.proxyPort", "1"); // nothing answers there
        android.app.Dialog progress;
        try {
            AppDriver.answerPermissions(AppDriver.launch().get(), true);
            // Right after the permissions are answered, the latest dialog is the progress dialog
            // of the first fetch.
            progress = ShadowAlertDialog.getLatestDialog();
            assertTrue(progress.isShowing());
            // The offline dialog is recognised by its exitmsg view.
            assertTrue(AppDriver.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.exitmsg) != null, 10));
        } finally {
            System.setProperty("http.proxyPort", String.valueOf(AppDriver.api().port()));
        }
        assertFalse(progress.isShowing());
    }

    @Test
    public void aVideoEntryAfterAnAudioOneKeepsBothListTitles() throws Exception {
        // Takes the first audio item of the first program in the catalogue file as a real song
        // entry.
        String song = new org.json.JSONObject(new String(Files.readAllBytes(Path.of("stubs", "data", "catalogue.json"))))
                .getJSONArray("programlist").getJSONObject(0).getJSONArray("audio").get(0).toString();
        // Two programs: the first has one audio item and an empty video, the second has an empty
        // audio and one video. Both titles must survive, in order, with their types.
        cache.edit().putString("AllData", "{\"programlist\":[{\"title\":\"Bhajans\",\"audio\":[" + song
                + "],\"video\":\"\"},{\"title\":\"Aarti\",\"audio\":\"\",\"video\":[{\"displaytitle\":\"Aarti\"}]}],"
                + "\"wallpaper\":\"\",\"crbt\":\"\"}").commit();
        AppDriver.answerPermissions(AppDriver.launch().get(), true);
        assertEquals(2, Constants.astrListTitle.length);
        assertEquals("Bhajans", Constants.astrListTitle[0][Constants.LIST_TITLE]);
        assertEquals("audio", Constants.astrListTitle[0][Constants.LIST_ITEM_TYPE]);
        assertEquals("Aarti", Constants.astrListTitle[1][Constants.LIST_TITLE]);
        assertEquals("video", Constants.astrListTitle[1][Constants.LIST_ITEM_TYPE]);
    }

    @Test
    public void aDeniedPermissionShowsAToastAndLoadsNothing() throws Exception {
        int fetches = requests("/Application/AllData");
        Activity splash = AppDriver.launch().get();
        AppDriver.answerPermissions(splash, false);
        assertEquals("Some Permission is Denied", ShadowToast.getTextOfLatestToast());
        // No next screen may start within three seconds of real time.
        assertFalse(AppDriver.idleUntil(() -> shadowOf(splash).getNextStartedActivity() != null, 3));
        assertEquals(fetches, requests("/Application/AllData"));
        assertFalse(cache.contains("AllData"));
    }

    @Test
    public void theWallpapersOfTheCatalogueAreFetchedOnceIntoTheCache() throws Exception {
        // A fresh cache where krishna1.jpg already exists with three bytes, so only krishna2.jpg
        // should be fetched.
        Constants.ApplicationCachePath = Files.createTempDirectory("cache").toString();
        File dir = new File(Constants.ApplicationCachePath, "wallpaper");
        dir.mkdirs();
        Files.write(new File(dir, "krishna1.jpg").toPath(), new byte[]{1, 2, 3});
        new CommonMethods().downloadWallpapers(new org.json.JSONArray("[\"krishna1.jpg\",\"krishna2.jpg\"]"));
        File second = new File(dir, "krishna2.jpg");
        assertTrue(AppDriver.idleUntil(() -> second.length() == new File("stubs/data/krishna2.jpg").length(), 10));
        // The existing file keeps its three bytes, which shows it wasn't fetched again.
        assertEquals(3, new File(dir, "krishna1.jpg").length());
    }

    @Test
    public void theCrashHandlerLogsTheReportAndHandsTheCrashOn() {
        Throwable[] handedOn = new Throwable[1];
        // UnCaughtException captures the default handler present when it is built, so the
        // capturing lambda set next becomes the handler it hands crashes to. The finally block
        // restores the original.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> handedOn[0] = error);
        try {
            UnCaughtException handler = new UnCaughtException(RuntimeEnvironment.getApplication());
            IllegalStateException crash = new IllegalStateException("boom");
            handler.uncaughtException(Thread.currentThread(), crash);
            assertSame(crash, handedOn[0]);
            // The logged report holds the stack trace, whose first line is the exception's class
            // and message.
            assertTrue(ShadowLog.getLogsForTag("UnCaughtException").get(0).msg
                    .contains("java.lang.IllegalStateException: boom"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
