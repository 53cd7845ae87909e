/*
 * Robolectric tests of the start menu screen, a SplashActivity set up with the launch intent from
 * AppDriver.launchToMenu(). The tests tap menu list entries, open the options popup and fill a
 * native app-install ad view. open() clicks one list position and returns the intent that click
 * started, and the tests check its target class and extras. The ad test inflates the ad layout
 * itself and hands a stub ad to the static populateAppInstallAdView, so no real ad is loaded.
 */
package com.zenlelia.timesmusic.top_krishna_songs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /**
     * Rebuilt before every test, so clicks and started intents from one test never carry into the
     * next.
     */
    private SplashActivity menu;

    @Before
    public void openMenu() throws Exception {
        // setup() drives the activity through create, start and resume, so the menu list and the
        // options button exist before any test touches them.
        menu = Robolectric.buildActivity(SplashActivity.class, AppDriver.launchToMenu()).setup().get();
    }

    /**
     * Clicks the list entry at that index, used as both position and id with no row view, and
     * returns the intent it started; for example, open(1) yields the Wallpaper_Gallery intent.
     */
    private Intent open(int entry) {
        ((ListView) menu.findViewById(R.id.menuList)).performItemClick(null, entry, entry);
        // getNextStartedActivity removes the intent it returns, so each call sees only the
        // activity that its own click started.
        return shadowOf(menu).getNextStartedActivity();
    }

    @Test
    public void theEntriesOpenTheSongsTheWallpapersAndTheCataloguePages() {
        Intent songs = open(0);
        assertEquals(MainActivity.class.getName(), songs.getComponent().getClassName());
        assertEquals("song", songs.getStringExtra("btnName"));
        assertEquals(Wallpaper_Gallery.class.getName(), open(1).getComponent().getClassName());
        // Entry 3 is a web page shown by PrivacyPolicy, which receives the page title in MENUNAME
        // and its address in MENUURL.
        Intent page = open(3);
        assertEquals(PrivacyPolicy.class.getName(), page.getComponent().getClassName());
        assertEquals("About Us", page.getStringExtra("MENUNAME"));
        assertEquals("http://api.example/pages/about", page.getStringExtra("MENUURL"));
    }

    @Test
    public void theOptionsMenuListsTheWebPagesAndOpensOne() {
        menu.findViewById(R.id.options_btn).performClick();
        // The shadow returns the popup shown last, which must hold two web-page entries with
        // Privacy Policy first.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals(2, popup.getMenu().size());
        assertEquals("Privacy Policy", popup.getMenu().getItem(0).getTitle().toString());
        // The item click is made by calling the popup's registered listener with the first item,
        // which must start PrivacyPolicy with the privacy address.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));
        Intent page = shadowOf(menu).getNextStartedActivity();
        assertEquals(PrivacyPolicy.class.getName(), page.getComponent().getClassName());
        assertEquals("http://api.example/pages/privacy?package=", page.getStringExtra("MENUURL"));
    }

    @Test
    public void theAdSlotShowsTheAdsHeadlineBodyAndCallToAction() {
        // The layout is inflated with no parent and filled straight from a stub ad.
        NativeAppInstallAdView adView = (NativeAppInstallAdView) menu.getLayoutInflater()
                .inflate(R.layout.native_advanced_appinstalled, null);
        SplashActivity.populateAppInstallAdView(new TestAd(), adView);
        assertEquals("Bhajan Radio", ((TextView) adView.findViewById(R.id.appinstall_headline)).getText().toString());
        assertEquals("Devotional songs all day", ((TextView) adView.findViewById(R.id.appinstall_body)).getText().toString());
        assertEquals("Get it", ((Button) adView.findViewById(R.id.appinstall_call_to_action)).getText().toString());
    }

    /**
     * An app-install ad as the ads SDK would hand it over.
     */
    private static class TestAd extends NativeAppInstallAd {
        /**
         * Only the headline, body and call to action return values, and the other getters return
         * null, so populateAppInstallAdView has to fill the view with no images, icon, rating,
         * store or price present.
         */
        public CharSequence getHeadline() { return "Bhajan Radio"; }
        public CharSequence getBody() { return "Devotional songs all day"; }
        public CharSequence getCallToAction() { return "Get it"; }
        public List<NativeAd.Image> getImages() { return null; }
        public NativeAd.Image getIcon() { return null; }
        public Double getStarRating() { return null; }
        public CharSequence getStore() { return null; }
        public CharSequence getPrice() { return null; }
        public VideoController getVideoController() { return null; }
        public Bundle getExtras() { return null; }
        public NativeAd.AdChoicesInfo getAdChoicesInfo() { return null; }
        public CharSequence getMediationAdapterClassName() { return null; }
        public void destroy() { }
        protected Object zzjo() { return null; }
        public void performClick(Bundle click) { }
        public boolean recordImpression(Bundle impression) { return false; }
        public void reportTouchEvent(Bundle touch) { }
    }
}
