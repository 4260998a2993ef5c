/*
 * Builds the end-of-game summary shown as an alert dialog, reading everything from the shared
 * GameData.board state and the static Game score helpers. The message begins with both team scores
 * and a result line. In network multiplayer that line is phrased from the local player's team and
 * may be tagged THANI or COT; otherwise it says whether the defending or the opposing team won.
 * Once play is past bidding and trump selection, the bid, the defendant, the trump suit and a
 * per-hand table of played cards are added.
 */
package com.zentevio.cardgame.twentyeightui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.zentevio.cardgame.twentyeight.common.Constants;
import com.zentevio.cardgame.twentyeight.model.Game;
import com.zentevio.cardgame.twentyeight.model.card.Card;
import com.zentevio.cardgame.twentyeight.model.card.Suite;
import com.zentevio.cardgame.twentyeight.model.state.GameState;
import com.zentevio.cardgame.twentyeightui.commons.GameData;
import com.zentevio.cardgame.twentyeightui.enums.GameType;

import java.util.List;

/**
 * Takes no arguments and reads only static state, so the board must be filled in before the
 * fragment is shown.
 */
public class WonDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String winTeamId;
        // Team id 0 maps to A; any other value, not only 1, maps to B.
        if(GameData.board.winnerTeamId==0) {
            winTeamId = "A";
        } else {
            winTeamId = "B";
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        StringBuilder gameLog = new StringBuilder();

        gameLog.append("Team A :").append(Game.getTeamScoreForTeam(0)).append("  ")
                .append("Team B :").append(Game.getTeamScoreForTeam(1)).append(System.lineSeparator());

        // The game type is stored as an int, so it is compared with the enum's ordinal.
        if(GameData.board.gameType == GameType.MULTIPLAYERNETWORK.ordinal()) {
            int mPId = GameData.getMyPlayerId();
            int mTid = Game.getTeamId(mPId);
            int dTId = Game.getTeamId(GameData.board.defendantPlayerId);
            int dTS = Game.getTeamScoreForPlayer(dTId);

            String wType = "";
            // Holds the cards played by the defendant, one per hand, in hand order.
            List<Card> myPHand = GameData.board.playedDeck.get(GameData.board.defendantPlayerId);
            boolean thani = false;
            // THANI holds only if, for every one of the HAND_SIZE hands, the defendant's card is
            // that hand's winning card; the first mismatch clears the flag and ends the loop. Both
            // lists need at least HAND_SIZE entries, or get throws IndexOutOfBoundsException.
            for(int i = 0 ; i < Constants.HAND_SIZE ; i++) {
                if(!myPHand.get(i).getResourceName().equals(GameData.board.winningCards.get(i))) {
                    thani = false;
                    break;
                } else {
                    thani = true;
                }
                if(!thani) {
                    break;
                }
            }

            // THANI takes precedence over COT; if neither applies, wType stays empty and nothing
            // follows the win or loss text.
            if(thani){
                wType = "THANI";
            } else if(dTS == Constants.MAX_POINT) {
                wType = "COT";
            }

            // Win or loss is judged from the local player's team, not the defendant's.
            if(mTid == GameData.board.winnerTeamId) {
                gameLog.append("\uD83C\uDF89 You Won.").append(wType).append(System.lineSeparator());
            } else {
                gameLog.append("\uD83D\uDC94 You Lost.").append(wType).append(System.lineSeparator());
            }
        } else {
            int dTId = Game.getTeamId(GameData.board.defendantPlayerId);
            // The result is phrased relative to the defending team: a defending win with
            // winnerTeamId 0 reads "Defending Team  A won.".
            String s = dTId == GameData.board.winnerTeamId ? "Defending " : "Opponent ";
            gameLog.append(s+ "Team  "+winTeamId+" won.").append(System.lineSeparator());
        }

        // During bidding or trump selection the bid and trump are left out, so only the score and
        // result lines appear.
        if(GameData.board.gameState != GameState.BID.ordinal() && GameData.board.gameState != GameState.TRUMP.ordinal()) {


            // A null message becomes an empty string, because StringBuilder would otherwise append
            // the text "null".
            String tpsm = GameData.board.trumpPairShownMessage;
            if(GameData.board.trumpPairShownMessage == null) {
                tpsm = "";
            }
            gameLog.append("Bid:").append(GameData.board.bid)
                    .append("PlayerId:").append(GameData.board.defendantPlayerId)
                    .append("Trump:").append(Suite.values()[GameData.board.trump])
                    .append(System.lineSeparator())
                    .append(tpsm)
                    .append(System.lineSeparator())
                    .append("Game Moves").append(System.lineSeparator());

            // When it is not empty, playedDeck is expected to hold one list for each of players 0
            // to 3.
            if(!GameData.board.playedDeck.isEmpty()) {
                List<Card> player0PlayedCards = GameData.board.playedDeck.get(0);
                List<Card> player1PlayedCards = GameData.board.playedDeck.get(1);
                List<Card> player2PlayedCards = GameData.board.playedDeck.get(2);
                List<Card> player3PlayedCards = GameData.board.playedDeck.get(3);

                // Each row is one hand, listing the players' cards in seat order as suit and rank
                // short codes. The card matching winningCards.get(i) is followed by the marker;
                // every other card is followed by two spaces. A player whose list has no entry at
                // index i, as in a hand still in progress, is left out of that row. winningCards
                // needs at least handsPlayed entries.
                for(int i = 0 ; i < GameData.board.handsPlayed; i++) {
                    String wCardRName = GameData.board.winningCards.get(i);
                    Card card;
                    if (player0PlayedCards.size() > i) {
                        card = player0PlayedCards.get(i);
                        if (card.getResourceName().equals(wCardRName)) {
                            gameLog.append(Constants.SUITE_SHORT_DESC[card.getSuite()]).append(Constants.RANK_SHORT_DESC[card.getRank()]).append("\uD83D\uDC4D");
                        } else {
                            gameLog.append(Constants.SUITE_SHORT_DESC[card.getSuite()]).append(Constants.RANK_SHORT_DESC[card.getRank()]).append("  ");
                        }
                    }

                    if (player1PlayedCards.size() > i) {
                        card = player1PlayedCards.get(i);
                        if (card.getResourceName().equals(wCardRName)) {
                            gameLog.append(Constants.SUITE_SHORT_DESC[card.getSuite()]).append(Constants.RANK_SHORT_DESC[card.getRank()]).append("\uD83D\uDC4D");
                        } else {
                            gameLog.append(Constants.SUITE_SHORT_DESC[card.getSuite()]).append(Constants.RANK_SHORT_DESC[card.getRank()]).append("  ");
                        }
                    }
                    if (player2PlayedCards.size() > i) {
                        card = player2PlayedCards.get(i);
                        if (card.getResourceName().equals(wCardRName)) {
                            gameLog.append(Constants.SUITE_SHORT_DESC[card.getSuite()]).append(Constants.RANK_SHORT_DESC[card.getRank()]).append("\uD83D\uDC4D");
                        } else {
                            gameLog.append(Constants.SUITE_SHORT_DESC[card.getSuite()]).append(Constants.RANK_SHORT_DESC[card.getRank()]).append("  ");
                        }
                    }
                    if (player3PlayedCards.size() > i) {
                        card = player3PlayedCards.get(i);
                        if (card.getResourceName().equals(wCardRName)) {
                            gameLog.append(Constants.SUITE_SHORT_DESC[card.getSuite()]).append(Constants.RANK_SHORT_DESC[card.getRank()]).append("\uD83D\uDC4D");
                        } else {
                            gameLog.append(Constants.SUITE_SHORT_DESC[card.getSuite()]).append(Constants.RANK_SHORT_DESC[card.getRank()]).append("  ");
                        }
                    }
                    gameLog.append(System.lineSeparator());
                }
            }
        }



        // Add the buttons
        builder.setTitle("\uD83C\uDFC6 Game Result")
                .setMessage(gameLog)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    // Does nothing more; the AlertDialog dismisses itself when its button is
                    // pressed.
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        // Create the AlertDialog object and return it
        return builder.create();
    }
}
