/* Stand-in for the Google Play games service (not served by any registry here): one device's view of it, in memory. */
package com.google.android.gms.games.multiplayer.turnbased;

/** No other player is online at the stand-in, so a match needs no settings. */
public class TurnBasedMatchConfig {
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public TurnBasedMatchConfig build() {
            return new TurnBasedMatchConfig();
        }
    }
}
