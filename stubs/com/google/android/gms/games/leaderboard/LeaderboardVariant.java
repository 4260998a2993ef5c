/* Stand-in for the Google Play games service (not served by any registry here): one device's view of it, in memory. */
package com.google.android.gms.games.leaderboard;

/** The time span and collection that a load asks for; the stand-in holds one all-time public score. */
public final class LeaderboardVariant {
    public static final int TIME_SPAN_ALL_TIME = 2;
    public static final int COLLECTION_PUBLIC = 0;

    private LeaderboardVariant() {
    }
}
