/* Stand-in for the Google Play games service (not served by any registry here): one device's view of it, in memory. */
package com.google.android.gms.games.multiplayer.turnbased;

import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;
import java.util.Collections;

public class TurnBasedMatch {
    public static final int MATCH_TURN_STATUS_MY_TURN = 1;
    public static final int MATCH_TURN_STATUS_THEIR_TURN = 2;
    public static final int MATCH_TURN_STATUS_COMPLETE = 3;

    private final String matchId;
    /** The signed-in player is the one participant. */
    private final String myPlayerId;
    private final String myParticipantId;
    private final Participant me;
    String pendingParticipantId;
    byte[] data;
    boolean finished;

    TurnBasedMatch(String matchId, String playerId, String displayName) {
        this.matchId = matchId;
        myPlayerId = playerId;
        myParticipantId = "p_" + playerId;
        me = new Participant(displayName);
        pendingParticipantId = myParticipantId;
    }

    public String getMatchId() {
        return matchId;
    }

    public byte[] getData() {
        return data;
    }

    public ArrayList<String> getParticipantIds() {
        return new ArrayList<>(Collections.singletonList(myParticipantId));
    }

    public Participant getParticipant(String participantId) {
        return myParticipantId.equals(participantId) ? me : null;
    }

    /** The participant id of the player in this match, or null. */
    public String getParticipantId(String playerId) {
        return myPlayerId.equals(playerId) ? myParticipantId : null;
    }

    public int getTurnStatus() {
        if (finished) return MATCH_TURN_STATUS_COMPLETE;
        return myParticipantId.equals(pendingParticipantId) ? MATCH_TURN_STATUS_MY_TURN : MATCH_TURN_STATUS_THEIR_TURN;
    }
}
