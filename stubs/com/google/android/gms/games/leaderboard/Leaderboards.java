/* Stand-in for the Google Play games service (not served by any registry here): one device's view of it, in memory. */
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.HashMap;
import java.util.Map;

/** Keeps the signed-in player's best score per leaderboard id, for every time span and collection. */
public class Leaderboards {
    /** What a load gives back: the player's score, or null when the player has none. */
    public static class LoadPlayerScoreResult {
        private final LeaderboardScore score;

        LoadPlayerScoreResult(LeaderboardScore score) {
            this.score = score;
        }

        public LeaderboardScore getScore() {
            return score;
        }
    }

    private final Map<String, Long> bestScores = new HashMap<>();

    public synchronized void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        Long best = bestScores.get(leaderboardId);
        if (best == null || score > best) bestScores.put(leaderboardId, score);
    }

    public synchronized PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient client,
            String leaderboardId, int span, int leaderboardCollection) {
        Long best = bestScores.get(leaderboardId);
        return new PendingResult<>(new LoadPlayerScoreResult(best == null ? null : new LeaderboardScore(best)));
    }
}
