/* Stand-in for the Google Play games service (not served by any registry here): one device's view of it, in memory. */
package com.google.android.gms.games.multiplayer;

import android.net.Uri;

public class Participant {
    private final String displayName;

    public Participant(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** No player has a picture at the stand-in. */
    public Uri getIconImageUri() {
        return null;
    }
}
