/* Stand-in for the Google Play games service (not served by any registry here): one device's view of it, in memory. */
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

/** The one signed-in player of this device: its id and display name are set here alone. */
public class Players {
    public static final String PLAYER_ID = "player_1";
    public static final String DISPLAY_NAME = "You";

    public String getCurrentPlayerId(GoogleApiClient client) {
        return client.isConnected() ? PLAYER_ID : null;
    }
}
