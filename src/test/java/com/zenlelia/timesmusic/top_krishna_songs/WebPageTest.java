/*
 * Checks the PrivacyPolicy screen, which takes a page name and URL in the MENUNAME and MENUURL
 * extras. open builds and sets up the activity from those extras, and loaded reads the last URL
 * the WebView was asked to load, through its Robolectric shadow. The first test covers a privacy
 * page: the title, the loaded URL with the package name appended, the external link starting a
 * view intent, and the home icon finishing the screen. The second test expects any other page to
 * load its URL unchanged.
 */
package com.zenlelia.timesmusic.top_krishna_songs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    private PrivacyPolicy open(String name, String url) {
        Intent page = new Intent().putExtra("MENUNAME", name).putExtra("MENUURL", url);
        return Robolectric.buildActivity(PrivacyPolicy.class, page).setup().get();
    }

    private String loaded(PrivacyPolicy page) {
        return shadowOf((WebView) page.findViewById(R.id.webview1)).getLastLoadedUrl();
    }

    @Test
    public void aPrivacyPageGetsThePackageNameAndTheLinkOpensABrowser() {
        PrivacyPolicy page = open("Privacy Policy", "http://api.example/pages/privacy?package=");
        assertEquals("Privacy Policy", ((TextView) page.findViewById(R.id.title)).getText().toString());
        // The expected URL is the extra with page.getPackageName() appended after the trailing
        // package= parameter.
        assertEquals("http://api.example/pages/privacy?package=" + page.getPackageName(), loaded(page));
        page.findViewById(R.id.external_link).performClick();
        // Robolectric records the intent the click asked to start instead of launching anything,
        // and this call takes the next one recorded.
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The browser intent is expected to carry the URL from the extra as given, without the
        // package name the WebView got.
        assertEquals("http://api.example/pages/privacy?package=", browser.getDataString());
        page.findViewById(R.id.homeicon).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void otherPagesLoadTheirUrlAsItIs() {
        // Named About Us rather than Privacy Policy, the page is expected to load exactly the URL
        // passed in.
        assertEquals("http://api.example/pages/about", loaded(open("About Us", "http://api.example/pages/about")));
    }
}
