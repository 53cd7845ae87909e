/*
 * JUnit checks, run under Robolectric, of the player queue's duplicate rule, the server
 * reachability check, and the Utilities helpers for progress, time, dates and titles.
 */
package com.zenlelia.timesmusic.top_krishna_songs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenlelia.timesmusic.top_krishna_songs.util.Utilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Rules that the jobs rest on: the player queue, the server check and Utilities.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * Only the URI is set in the row, which is all the queue check compares.
     */
    private static String[] song(String uri) {
        String[] row = new String[Constants.SONG_ROW_LENGTH];
        row[Constants.SONG_URI] = uri;
        return row;
    }

    @Test
    public void aSongIsQueuedOnceWhateverTheCaseOfItsUrlAndAnAdRowNever() {
        AppDriver.reset();
        // The call adds the row when its URI is not yet queued and returns true whether it added
        // it or found it; the upper-case URL matches the first row, and a row with a null URI is
        // refused.
        assertTrue(CommonMethods.CheckSongExistsinPlayerQueue(song("http://api.example/songs/a.mp3")));
        assertTrue(CommonMethods.CheckSongExistsinPlayerQueue(song("HTTP://api.example/songs/A.mp3")));
        assertFalse(CommonMethods.CheckSongExistsinPlayerQueue(song(null)));
        assertEquals(1, Constants.player_queue.size());
    }

    @Test
    public void theServerCheckSaysNoWhenTheServerDoesNotAnswer() throws Exception {
        AppDriver.api();
        assertTrue(CommonMethods.isConnectedToServer());
        String port = System.getProperty("http.proxyPort");
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
            // The socket is closed when this block ends, so the proxy port points where nothing
            // listens and the check must fail; the finally block restores the port for later
            // tests.
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            assertFalse(CommonMethods.isConnectedToServer());
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void progressAndTimerCountWholeSeconds() {
        Utilities utilities = new Utilities();
        // 30500 ms counts as 30 whole seconds of 120, giving 25 percent; 50 percent of 125 whole
        // seconds is 62.5, which is cut to 62 and returned as 62000 ms.
        assertEquals(25, utilities.getProgressPercentage(30500, 120000));
        assertEquals(62000, utilities.progressToTimer(50, 125500));
    }

    @Test
    public void datesCompareByDayAndTitlesLoseFileNameCharacters() {
        assertTrue(Utilities.CompareDates("2026-12-18", "2026-12-18"));
        assertFalse(Utilities.CompareDates("2026-12-18", "2026-12-19"));
        assertFalse(Utilities.CompareDates("18/12/2026", "2026-12-18"));
        assertEquals("Radhe Radhe live", Utilities.removeSpecialCharFromTitle("Radhe: Radhe* \"live\"?"));
    }
}
