/*
 * Stand-in for the Google Maps Android API (not served, and it needs Google Play services on a
 * device): only the members that the app calls, and the getters that let tests see what a map
 * holds. It draws nothing.
 */
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    /** Nothing to load: answers success (0). */
    public static int initialize(Context context) {
        return 0;
    }
}
