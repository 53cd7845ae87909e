/*
 * Crash handler: writes the crash report (the stack trace) to the log, then hands the crash on to
 * the handler that was installed before it.
 */
package com.zenlelia.timesmusic.top_krishna_songs.util;

import android.content.Context;
import android.util.Log;

public class UnCaughtException implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "UnCaughtException";
    private final Context context;
    private final Thread.UncaughtExceptionHandler previous;

    public UnCaughtException(Context context) {
        this.context = context;
        this.previous = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        Log.e(TAG, "Crash in thread " + thread.getName() + " of "
                + (context != null ? context.getPackageName() : "the app") + "\n"
                + Log.getStackTraceString(error));
        if (previous != null) {
            previous.uncaughtException(thread, error);
        }
    }
}
