/*
 * Declares the custom C2D_MESSAGE permission name as a constant.
 */
package com.zenlelia.timesmusic.top_krishna_songs;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.zenlelia.timesmusic.top_krishna_songs.permission.C2D_MESSAGE";
    }
}
