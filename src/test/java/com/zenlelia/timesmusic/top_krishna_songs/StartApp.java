/*
 * Drives the app under Robolectric from launch to its menu and prints what each stage leaves
 * behind. First it prints the local API server's port. Then it prints the catalogue size and the
 * recorded visits after AppDriver.launchToMenu(). Last, it prints the title and list entries of
 * the SplashActivity built from the intent that call returns. Nothing is asserted, so the run
 * reports rather than checks.
 */
package com.zenlelia.timesmusic.top_krishna_songs;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): runs the app in Robolectric as a launcher would and prints the
 * screens that it reaches. A runner, not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        System.out.println("API server (stand-in) on 127.0.0.1:" + AppDriver.api().port());
        Intent next = AppDriver.launchToMenu();
        // Constants.AudioData can be null here, so the count falls back to 0 instead of throwing.
        System.out.println("MainSplash: permissions allowed; catalogue of "
                + (Constants.AudioData == null ? 0 : Constants.AudioData.length) + " songs loaded; visits recorded: "
                + AppDriver.api().visits.size());
        // With no intent there is nothing to build SplashActivity from, so the run ends after
        // saying so.
        if (next == null) {
            System.out.println("MainSplash opened no screen");
            return;
        }
        // Robolectric's setup() takes the activity through create, start and resume, so its views
        // exist before the title and list are read.
        SplashActivity menu = Robolectric.buildActivity(SplashActivity.class, next).setup().get();
        System.out.println(menu.getClass().getSimpleName() + ": "
                + ((TextView) menu.findViewById(R.id.title)).getText());
        ListView entries = (ListView) menu.findViewById(R.id.menuList);
        // getCount and getItemAtPosition read through the list's adapter, and each entry prints by
        // its toString().
        for (int i = 0; i < entries.getCount(); i++) {
            System.out.println("  menu entry: " + entries.getItemAtPosition(i));
        }
    }
}
