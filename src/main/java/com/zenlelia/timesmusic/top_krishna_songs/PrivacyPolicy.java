/*
 * Shows a web page in a WebView under a custom title bar, taking the URL from the "MENUURL" extra
 * and the title from "MENUNAME". When the title starts with "Privacy", the package name is
 * appended directly to the URL before it loads. The search and options icons are hidden. The home
 * icon closes the screen, and the external-link icon opens the URL in another app.
 */
package com.zenlelia.timesmusic.top_krishna_songs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

public class PrivacyPolicy extends Activity {

    String url, title;
    WebView webView;
    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, and setFeatureInt must come after
        // it, or the custom title bar isn't applied.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_open_web_view);
        webView = (WebView) findViewById(R.id.webview1);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.action_bar_title);
        TextView textView = (TextView) findViewById(R.id.title);
        ImageView option_btn = (ImageView) findViewById(R.id.options_btn);
        ImageView img = (ImageView) findViewById(R.id.homeicon);
        ImageView search = (ImageView) findViewById(R.id.searchIcon);
        search.setVisibility(View.GONE);
        option_btn.setVisibility(View.GONE);
        ImageView externalLink = (ImageView) findViewById(R.id.external_link);
        externalLink.setVisibility(View.VISIBLE);

        img.setImageResource(R.drawable.home_menu_icon);
        // JavaScript, DOM storage, database and a 20 MB app cache (1024 * 1024 * 20 bytes) are
        // enabled for the loaded page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 20);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.requestFocusFromTouch();

        if (getIntent() != null) {
            url = getIntent().getStringExtra("MENUURL");
            title = getIntent().getStringExtra("MENUNAME");
        }
        textView.setText(title);
        externalLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PrivacyPolicy.this.url != null) {
                    // Opens the URL without the package-name suffix that privacy pages get in the
                    // WebView.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(PrivacyPolicy.this.url));
                    startActivity(i);
                }
            }
        });
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // When url is set, the MENUNAME extra must be present too, since startsWith is called on
        // title.
        if (url != null && title.startsWith("Privacy")) {
            webView.loadUrl(url + getPackageName());
        } else {
            webView.loadUrl(url);
        }

    }

    /**
     * Opens MainActivity with the category under "btnName" and closes this screen.
     */
    public void launchHomeActivity(String category) {
        Intent intent1 = new Intent(this, MainActivity.class);
        intent1.putExtra("btnName", category);
        startActivity(intent1);
        finish();
    }
    /**
     * The action-bar home item goes back to SplashActivity and closes this screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                startActivity(new Intent(this, SplashActivity.class));
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
