/*
 * Builds a read-only text log of the current match from the shared GameData board and shows it in
 * an alert dialog with one OK button. The log always starts with both team scores. Once the board
 * is past the bid and trump states, it adds the bid, the defending player, any trump-pair message
 * and one line per completed hand. Each hand line lists the cards from the four per-player lists
 * in order 0 to 3, and marks the card whose resource name equals that hand's recorded winning
 * card.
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
import com.zentevio.cardgame.twentyeight.model.state.GameState;
import com.zentevio.cardgame.twentyeightui.commons.GameData;

import java.util.List;

/**
 * Game Log Dialog Fragment to show all the moves in a game.
 */
public class GameLogDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        StringBuilder gameLog = new StringBuilder();
        // Team indices 0 and 1 are passed to Game.getTeamScoreForTeam, and the labels A and B
        // follow that order.
        gameLog.append("Team A :").append(Game.getTeamScoreForTeam(0)).append("  ")
                .append("Team B :").append(Game.getTeamScoreForTeam(1)).append(System.lineSeparator());
        // In the BID and TRUMP states the log holds only the scores, since this branch is skipped.
        if (GameData.board.gameState != GameState.BID.ordinal()
                && GameData.board.gameState != GameState.TRUMP.ordinal()) {
            // A null message is replaced by an empty string, so append never writes the text
            // "null".
            String trumpMsg = GameData.board.trumpPairShownMessage == null ? "" : GameData.board.trumpPairShownMessage;
            // The bid value and the "PlayerId:" label are appended with no separator between them.
            gameLog.append("Bid:").append(GameData.board.bid)
                    .append("PlayerId:").append(GameData.board.defendantPlayerId)
                    .append(System.lineSeparator())
                    .append("Game Moves").append(System.lineSeparator()).
                    append(trumpMsg).append("  ").append(System.lineSeparator());
            // When playedDeck is non-empty, the four get calls below require it to hold at least
            // four per-player lists, or get throws.
            if (!GameData.board.playedDeck.isEmpty()) {
                List<Card> p0 = GameData.board.playedDeck.get(0);
                List<Card> p1 = GameData.board.playedDeck.get(1);
                List<Card> p2 = GameData.board.playedDeck.get(2);
                List<Card> p3 = GameData.board.playedDeck.get(3);
                // Each hand index below handsPlayed reads winningCards.get(i), so winningCards
                // needs at least handsPlayed entries. For example, handsPlayed 2 produces two
                // lines, for indices 0 and 1.
                for (int i = 0; i < GameData.board.handsPlayed; i++) {
                    String wCardRName = GameData.board.winningCards.get(i);
                    // A list holding fewer than i+1 cards is skipped for this hand instead of
                    // throwing. The same check repeats for every seat below.
                    if (p0.size() > i) {
                        Card card = p0.get(i);
                        // The winner is matched by resource name, not object identity. The winning
                        // card gets the marker string, and every other card gets two spaces.
                        if (card.getResourceName().equals(wCardRName)) {
                            // The int suite and rank index straight into the short-description
                            // arrays, so they must lie within those arrays' bounds.
                            gameLog.append(Constants.SUITE_SHORT_DESC[card.getSuite()])
                                    .append(Constants.RANK_SHORT_DESC[card.getRank()])
                                    .append("\uD83D\uDC4D");
                        } else {
                            gameLog.append(Constants.SUITE_SHORT_DESC[card.getSuite()])
                                    .append(Constants.RANK_SHORT_DESC[card.getRank()])
                                    .append("  ");
                        }
                    }
                    if (p1.size() > i) {
                        Card card = p1.get(i);
                        if (card.getResourceName().equals(wCardRName)) {
                            gameLog.append(Constants.SUITE_SHORT_DESC[card.getSuite()])
                                    .append(Constants.RANK_SHORT_DESC[card.getRank()])
                                    .append("\uD83D\uDC4D");
                        } else {
                            gameLog.append(Constants.SUITE_SHORT_DESC[card.getSuite()])
                                    .append(Constants.RANK_SHORT_DESC[card.getRank()])
                                    .append("  ");
                        }
                    }
                    if (p2.size() > i) {
                        Card card = p2.get(i);
                        if (card.getResourceName().equals(wCardRName)) {
                            gameLog.append(Constants.SUITE_SHORT_DESC[card.getSuite()])
                                    .append(Constants.RANK_SHORT_DESC[card.getRank()])
                                    .append("\uD83D\uDC4D");
                        } else {
                            gameLog.append(Constants.SUITE_SHORT_DESC[card.getSuite()])
                                    .append(Constants.RANK_SHORT_DESC[card.getRank()])
                                    .append("  ");
                        }
                    }
                    if (p3.size() > i) {
                        Card card = p3.get(i);
                        if (card.getResourceName().equals(wCardRName)) {
                            gameLog.append(Constants.SUITE_SHORT_DESC[card.getSuite()])
                                    .append(Constants.RANK_SHORT_DESC[card.getRank()])
                                    .append("\uD83D\uDC4D");
                        } else {
                            gameLog.append(Constants.SUITE_SHORT_DESC[card.getSuite()])
                                    .append(Constants.RANK_SHORT_DESC[card.getRank()])
                                    .append("  ");
                        }
                    }
                    // One line is written per hand, even when all four size checks skipped their
                    // seat.
                    gameLog.append(System.lineSeparator());
                }
            }
        }

        // The log text is gathered once, each time onCreateDialog runs.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("\uD83D\uDCDD Game Log")
                .setMessage(gameLog)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        return;
                    }
                });

        return builder.create();
    }
}
