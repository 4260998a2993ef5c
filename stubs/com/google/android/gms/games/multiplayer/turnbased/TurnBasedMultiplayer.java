/* Stand-in for the Google Play games service (not served by any registry here): one device's view of it, in memory. */
package com.google.android.gms.games.multiplayer.turnbased;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Players;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Turn-based matches of the signed-in player. No other player is online here, so a new match holds
 * that player alone.
 */
public class TurnBasedMultiplayer {
    /** What a call gives back: the match as it now stands. */
    static class MatchResult {
        private final TurnBasedMatch match;

        MatchResult(TurnBasedMatch match) {
            this.match = match;
        }

        public TurnBasedMatch getMatch() {
            return match;
        }
    }

    public static class InitiateMatchResult extends MatchResult {
        InitiateMatchResult(TurnBasedMatch match) {
            super(match);
        }
    }

    public static class UpdateMatchResult extends MatchResult {
        UpdateMatchResult(TurnBasedMatch match) {
            super(match);
        }
    }

    private final Map<String, TurnBasedMatch> matches = new HashMap<>();
    private OnTurnBasedMatchUpdateReceivedListener listener;

    public synchronized PendingResult<InitiateMatchResult> createMatch(GoogleApiClient client, TurnBasedMatchConfig config) {
        TurnBasedMatch match = new TurnBasedMatch(UUID.randomUUID().toString(),
                Games.Players.getCurrentPlayerId(client), Players.DISPLAY_NAME);
        matches.put(match.getMatchId(), match);
        return new PendingResult<>(new InitiateMatchResult(match));
    }

    public synchronized void registerMatchUpdateListener(GoogleApiClient client, OnTurnBasedMatchUpdateReceivedListener listener) {
        this.listener = listener;
    }

    /** Stores the data and hands the turn on; a turn that comes to this player reaches the listener. */
    public synchronized PendingResult<UpdateMatchResult> takeTurn(GoogleApiClient client, String matchId, byte[] matchData, String pendingParticipantId) {
        final TurnBasedMatch match = matches.get(matchId);
        match.data = matchData;
        match.pendingParticipantId = pendingParticipantId;
        final OnTurnBasedMatchUpdateReceivedListener l = listener;
        if (l != null && match.getTurnStatus() == TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    l.onTurnBasedMatchReceived(match);
                }
            });
        }
        return new PendingResult<>(new UpdateMatchResult(match));
    }

    public synchronized PendingResult<UpdateMatchResult> finishMatch(GoogleApiClient client, String matchId, byte[] matchData) {
        TurnBasedMatch match = matches.get(matchId);
        match.data = matchData;
        match.finished = true;
        return new PendingResult<>(new UpdateMatchResult(match));
    }
}
