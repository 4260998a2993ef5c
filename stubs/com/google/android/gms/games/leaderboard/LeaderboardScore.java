/* Stand-in for the Google Play games service (not served by any registry here): one device's view of it, in memory. */
package com.google.android.gms.games.leaderboard;

/** One player's score on a leaderboard. */
public class LeaderboardScore {
    private final long rawScore;

    LeaderboardScore(long rawScore) {
        this.rawScore = rawScore;
    }

    public long getRawScore() {
        return rawScore;
    }
}
