/*
 * The home menu that MainSplash opens: the song list, the wallpaper gallery and the catalogue's
 * web pages (the SERVERURL preference), with a native app-install ad slot below. A "fromNotification"
 * track id from MainSplash opens the song list playing that song.
 */
package com.zenlelia.timesmusic.top_krishna_songs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.zenlelia.timesmusic.top_krishna_songs.util.Utilities;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * onCreate builds the menu from two fixed entries followed by the cached web pages, so a list
 * position of 2 or more maps to page index position − 2. The static helpers
 * setContentUnderTitleBar, webPages, showWebPagesMenu and openWebPage also serve MainActivity's
 * title bar. The ad slot is filled only when the network is up: a loaded ad replaces its contents,
 * and a failure hides it.
 */
public class SplashActivity extends Activity {
    /**
     * Holds the most recently created instance, set in onCreate.
     */
    public static Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any findViewById here, since it sets the content view and wires up the
        // title bar's views.
        setContentUnderTitleBar(this, R.layout.activity_splash);
        context = this;

        // Read once and captured as final, so item clicks index the same array the list was built
        // from, even if the preference changes later.
        final JSONArray pages = webPages(this);
        List<String> entries = new ArrayList<String>();
        entries.add("Songs");
        entries.add("Wallpapers");
        for (int i = 0; i < pages.length(); i++) {
            // A page without a name shows as an empty entry, because optString falls back to "".
            entries.add(pages.optJSONObject(i).optString("name"));
        }
        ListView menu = (ListView) findViewById(R.id.menuList);
        menu.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, entries));
        menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class).putExtra("btnName", "song"));
                } else if (position == 1) {
                    startActivity(new Intent(SplashActivity.this, Wallpaper_Gallery.class));
                } else {
                    // Example: with pages [A, B], position 3 opens pages[1], which is B.
                    openWebPage(SplashActivity.this, pages, position - 2);
                }
            }
        });

        // The extra carries a track id; an id that the cached catalogue doesn't hold leaves the
        // user on this menu.
        String trackId = getIntent().getStringExtra("fromNotification");
        if (trackId != null) {
            String[] song = new CommonMethods().getSongFromTackId(this, trackId);
            if (song != null) {
                // The whole song row travels as a String[] extra, which MainActivity queues, makes
                // current and plays.
                startActivity(new Intent(this, MainActivity.class).putExtra("btnName", "song")
                        .putExtra("FromNotificationSongURL", song));
            }
        }

        // With no network, no ad request is made and the slot stays as the layout defines it.
        if (Utilities.isNetworkAvailable(this)) {
            loadAppInstallAd((ViewGroup) findViewById(R.id.adSlot));
        }
    }

    /**
     * The slot is captured as final so that both callbacks act on it.
     */
    private void loadAppInstallAd(final ViewGroup slot) {
        AdLoader adLoader = new AdLoader.Builder(this, Constants.Native_Advance_Unit_Id)
                .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                        // Inflated against the slot for its layout params but not attached
                        // (false); removeAllViews followed by addView leaves the ad as the slot's
                        // only child.
                        NativeAppInstallAdView adView = (NativeAppInstallAdView) LayoutInflater
                                .from(SplashActivity.this).inflate(R.layout.native_advanced_appinstalled, slot, false);
                        populateAppInstallAdView(ad, adView);
                        adView.setVisibility(View.VISIBLE);
                        slot.removeAllViews();
                        slot.addView(adView);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Hiding the whole slot leaves no empty space below the menu.
                        slot.setVisibility(View.GONE);
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();
        // Returns at once; the listeners above run when the SDK answers.
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Binds the ad's headline, body, icon and call to action to the ad view's children.
     */
    public static void populateAppInstallAdView(NativeAppInstallAd ad, NativeAppInstallAdView adView) {
        TextView headline = (TextView) adView.findViewById(R.id.appinstall_headline);
        TextView body = (TextView) adView.findViewById(R.id.appinstall_body);
        ImageView icon = (ImageView) adView.findViewById(R.id.appinstall_app_icon);
        Button callToAction = (Button) adView.findViewById(R.id.appinstall_call_to_action);
        headline.setText(ad.getHeadline());
        body.setText(ad.getBody());
        callToAction.setText(ad.getCallToAction());
        // An app-install ad may come without an icon, and then the ImageView keeps its layout
        // image.
        if (ad.getIcon() != null) {
            icon.setImageDrawable(ad.getIcon().getDrawable());
        }
        // Registering each child tells the SDK which views show which assets; setNativeAd comes
        // last, after they are registered.
        adView.setHeadlineView(headline);
        adView.setBodyView(body);
        adView.setIconView(icon);
        adView.setCallToActionView(callToAction);
        adView.setNativeAd(ad);
    }

    /**
     * Shows the layout under the custom title bar, which holds the app's name, a home icon that
     * goes back and an options button that opens the web pages menu.
     */
    static void setContentUnderTitleBar(final Activity activity, int layout) {
        // A window feature must be requested before setContentView, so this helper does both steps
        // in that order; setFeatureInt then installs action_bar_title as the title bar.
        activity.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        activity.setContentView(layout);
        activity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.action_bar_title);
        ((TextView) activity.findViewById(R.id.title)).setText(Constants.appName);
        activity.findViewById(R.id.homeicon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The home icon behaves like the back key, so each screen's own back handling
                // applies.
                activity.onBackPressed();
            }
        });
        activity.findViewById(R.id.options_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWebPagesMenu(activity, v);
            }
        });
    }

    /**
     * The catalogue's web pages ({"name", "url"} entries), as MainSplash cached them.
     */
    static JSONArray webPages(Context context) {
        // When nothing is cached, the "[]" default parses to an empty array, and malformed JSON
        // also yields an empty array, so callers always get a non-null array.
        String pages = context.getSharedPreferences("MY_SHARED_PREF", Context.MODE_PRIVATE)
                .getString("SERVERURL", "[]");
        try {
            return new JSONArray(pages);
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    /**
     * The title bar's options menu: one entry per web page.
     */
    static void showWebPagesMenu(final Activity activity, View anchor) {
        final JSONArray pages = webPages(activity);
        PopupMenu popup = new PopupMenu(activity, anchor);
        // Each item's id and order are the page's index, so a click maps straight back into pages.
        for (int i = 0; i < pages.length(); i++) {
            popup.getMenu().add(Menu.NONE, i, i, pages.optJSONObject(i).optString("name"));
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                openWebPage(activity, pages, item.getItemId());
                return true;
            }
        });
        popup.show();
    }

    /**
     * PrivacyPolicy receives the page's url and name as the MENUURL and MENUNAME extras.
     */
    private static void openWebPage(Context context, JSONArray pages, int index) {
        context.startActivity(new Intent(context, PrivacyPolicy.class)
                .putExtra("MENUURL", pages.optJSONObject(index).optString("url"))
                .putExtra("MENUNAME", pages.optJSONObject(index).optString("name")));
    }
}
