/*
 * Drives the wallpaper gallery along the path a user takes. Before each test, the app is launched
 * to the menu, the test waits until three .jpg wallpapers are cached, and Wallpaper_Gallery opens
 * from the menu's second entry (position 1). The tests then check the thumbnail rows, the
 * full-image view with its arrows and back steps, downloads to storage and the media store, and
 * the behaviour with no network or no storage. names keeps the cached file names in the order
 * File.list returns them, and the tests treat that order as the thumbnails' index order.
 */
package com.zenlelia.timesmusic.top_krishna_songs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    private Wallpaper_Gallery gallery;
    private ListView list;
    private String[] names;

    @Before
    public void openGallery() throws Exception {
        SplashActivity menu = Robolectric.buildActivity(SplashActivity.class, AppDriver.launchToMenu()).setup().get();
        File dir = new File(Constants.ApplicationCachePath, "wallpaper");
        // Waits up to ten seconds of real time, because the wallpapers are fetched in the
        // background after launch.
        assertTrue(AppDriver.idleUntil(() -> dir.list((d, n) -> n.endsWith(".jpg")).length == 3, 10));
        names = dir.list((d, n) -> n.endsWith(".jpg"));
        ((ListView) menu.findViewById(R.id.menuList)).performItemClick(null, 1, 1);
        gallery = Robolectric.buildActivity(Wallpaper_Gallery.class, shadowOf(menu).getNextStartedActivity())
                .setup().get();
        list = (ListView) gallery.findViewById(R.id.ImagesList);
        // The gallery sets its adapter only after loading, so the list is polled until an adapter
        // exists.
        assertTrue(AppDriver.idleUntil(() -> list.getAdapter() != null, 5));
    }

    /**
     * Builds a fresh row with no view to reuse, then picks one of its two thumbnail slots.
     */
    private ImageView thumbnail(int row, int id) {
        return (ImageView) list.getAdapter().getView(row, null, list).findViewById(id);
    }

    /**
     * Sends a full down-then-up pair at the same point, 50 ms apart, so the thumbnail's touch
     * handling sees a complete tap rather than a click.
     */
    private void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /**
     * The full image is shown by loading HTML into the WebView, so this returns the data of the
     * last loadDataWithBaseURL call for the tests to search.
     */
    private String shown() {
        return shadowOf((WebView) gallery.findViewById(R.id.fullImage)).getLastLoadDataWithBaseURL().data;
    }

    private int visibility(int id) {
        return gallery.findViewById(id).getVisibility();
    }

    @Test
    public void theCachedWallpapersShowTwoToARowTaggedWithTheirIndex() {
        // Three wallpapers at two per row give two rows. Index 0 sits in row 0 slot 1, index 1 in
        // row 0 slot 2, and index 2 in row 1 slot 1, each tagged with its index as a string.
        assertEquals(2, list.getAdapter().getCount());
        int[][] slots = {{0, R.id.item_thunbnail1}, {0, R.id.item_thunbnail2}, {1, R.id.item_thunbnail1}};
        for (int i = 0; i < 3; i++) {
            ImageView thumb = thumbnail(slots[i][0], slots[i][1]);
            assertEquals(String.valueOf(i), thumb.getTag());
            assertNotNull(thumb.getDrawable());
        }
        View lastRow = list.getAdapter().getView(1, null, list);
        assertEquals(View.VISIBLE, lastRow.getVisibility());
        assertEquals(View.VISIBLE, lastRow.findViewById(R.id.item_thunbnail1).getVisibility());
        // No fourth wallpaper exists, so the last row's second slot is gone while the row and its
        // first slot stay visible.
        assertEquals(View.GONE, lastRow.findViewById(R.id.item_thunbnail2).getVisibility());
        // Reusing the last row's view for row 0 must show the second slot again, or recycled rows
        // would keep it hidden.
        View reused = list.getAdapter().getView(0, lastRow, list);
        assertEquals(View.VISIBLE, reused.findViewById(R.id.item_thunbnail2).getVisibility());
    }

    @Test
    public void withoutStorageTheGalleryOpensEmptyAndSaysSo() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // A cache path under a fresh temporary directory that holds no files, paired with
        // unmounted storage.
        Constants.ApplicationCachePath = java.nio.file.Files.createTempDirectory("cache") + "/unmounted";
        ListView empty = (ListView) Robolectric.buildActivity(Wallpaper_Gallery.class).setup().get()
                .findViewById(R.id.ImagesList);
        assertTrue(AppDriver.idleUntil(() -> empty.getAdapter() != null, 5));
        assertEquals(0, empty.getAdapter().getCount());
        assertEquals("Error! No SDCARD Found!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aJpegWallpaperIsFetchedUnderItsWholeName() throws Exception {
        File dir = new File(Constants.ApplicationCachePath, "wallpaper");
        java.nio.file.Files.copy(new File(dir, names[0]).toPath(), new File(dir, "lotus.jpeg").toPath());
        gallery = Robolectric.buildActivity(Wallpaper_Gallery.class).setup().get();
        list = (ListView) gallery.findViewById(R.id.ImagesList);
        assertTrue(AppDriver.idleUntil(() -> list.getAdapter() != null, 5));
        // Finds lotus.jpeg's index among .jpg and .jpeg files; row is index/2 and the slot follows
        // parity, so index 3 gives row 1, slot 2.
        int lotus = java.util.Arrays.asList(dir.list((d, n) -> n.endsWith(".jpg") || n.endsWith(".jpeg"))).indexOf("lotus.jpeg");
        tap(thumbnail(lotus / 2, lotus % 2 == 0 ? R.id.item_thunbnail1 : R.id.item_thunbnail2));
        gallery.findViewById(R.id.downloadimg).performClick();
        // The request must keep the four-letter .jpeg extension whole.
        assertTrue(AppDriver.idleUntil(() -> AppDriver.api().requests.contains("GET /wallpaper/singleapp/hot_right_now/lotus.jpeg"), 10));
    }

    @Test
    public void aTapShowsTheFullImageTheArrowsStepAndBackReturnsToTheListThenTheMenu() {
        tap(thumbnail(0, R.id.item_thunbnail1));
        assertEquals(View.VISIBLE, visibility(R.id.fullImage));
        assertEquals(View.GONE, visibility(R.id.ImagesList));
        assertEquals(View.GONE, visibility(R.id.leftbtn));
        // The opening quote is part of the prefix, and each check appends a closing quote, so only
        // the exact file name inside the quoted URL matches.
        String server = "\"http://api.example/wallpaper/singleapp/hot_right_now/";
        assertTrue(shown().contains(server + names[0] + "\""));
        gallery.findViewById(R.id.rightbtn).performClick();
        assertTrue(shown().contains(server + names[1] + "\""));
        assertEquals(View.VISIBLE, visibility(R.id.leftbtn));
        gallery.findViewById(R.id.rightbtn).performClick();
        assertTrue(shown().contains(server + names[2] + "\""));
        // On the third and last image the right arrow hides, just as the left one hides on the
        // first.
        assertEquals(View.GONE, visibility(R.id.rightbtn));
        gallery.findViewById(R.id.leftbtn).performClick();
        gallery.findViewById(R.id.leftbtn).performClick();
        assertTrue(shown().contains(server + names[0] + "\""));
        assertEquals(View.GONE, visibility(R.id.leftbtn));

        // The first back returns from the full image to the list. The second starts SplashActivity
        // and finishes the gallery.
        gallery.onBackPressed();
        assertEquals(View.VISIBLE, visibility(R.id.ImagesList));
        assertEquals(View.GONE, visibility(R.id.fullImage));
        gallery.onBackPressed();
        assertEquals(SplashActivity.class.getName(),
                shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void downloadWritesTheImageToStorageAndTheMediaStore() throws Exception {
        tap(thumbnail(0, R.id.item_thunbnail2));
        gallery.findViewById(R.id.downloadimg).performClick();
        // The download lands under external storage in a folder named appName, and its size is
        // compared with the served file in stubs/data.
        File saved = new File(Environment.getExternalStorageDirectory() + "/" + Constants.appName, names[1]);
        long size = new File("stubs/data", names[1]).length();
        assertTrue(AppDriver.idleUntil(() -> saved.length() == size
                && !shadowOf(gallery.getContentResolver()).getInsertStatements().isEmpty(), 10));
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(gallery.getContentResolver()).getInsertStatements().get(0).getUri());
        assertEquals(names[1], shadowOf(gallery.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME));
    }

    @Test
    public void offlineATapOnlyShowsItsToast() {
        // A null active network makes the app treat the device as offline.
        shadowOf((ConnectivityManager) gallery.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tap(thumbnail(0, R.id.item_thunbnail1));
        assertEquals("Network is not available. Showing thumbnail. You may not be able to download this file.",
                ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, visibility(R.id.fullImage));
    }
}
