/*
 * Tests Game's rules for twenty-eight on a fixed deal and a fresh board in GameData. The tests
 * cover turn order, following the led suit, showing trump, trick winners and team points, the
 * pair's effect on the bid, the win check, and a save-and-restore round trip through Utility. Each
 * test bids with setBidWithTrump before any card is played. Because the board carries one game's
 * state, a test that plays several games calls deal() again between them.
 */
package com.zentevio.cardgame.twentyeight.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zentevio.cardgame.twentyeight.common.CardKeys;
import com.zentevio.cardgame.twentyeight.model.card.Card;
import com.zentevio.cardgame.twentyeight.model.card.Suite;
import com.zentevio.cardgame.twentyeightui.board.BoardData;
import com.zentevio.cardgame.twentyeightui.commons.Asset;
import com.zentevio.cardgame.twentyeightui.commons.GameData;
import com.zentevio.cardgame.twentyeightui.commons.Utility;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

/** The rules in Game that bidding and play rest on. */
public class GameTest {

    /**
     * Looks a card up by its resource name, such as "spadejack".
     */
    static Card card(String name) {
        return CardKeys.getCardFromResourceName(name);
    }

    /**
     * Player 0 holds spade and heart J, 9, A, 10; player 1 their K, Q, 8, 7; player 2 diamond and
     * club J, 9, A, 10; player 3 their K, Q, 8, 7.
     */
    @Before
    public void deal() {
        // A fresh board for each deal; Game's state lives on GameData.board, so without this a
        // test would see the last test's cards and flags.
        GameData.board = new BoardData();
        List<Card> deck = new ArrayList<>();
        for (int player = 0; player < 4; player++) {
            // Players 0 and 1 share spades and hearts, players 2 and 3 share diamonds and clubs.
            for (Suite suite : player < 2 ? new Suite[] {Suite.SPADE, Suite.HEART} : new Suite[] {Suite.DIAMOND, Suite.CLUB}) {
                // player % 2 * 4 picks the rank range: 0 to 3 for players 0 and 2, 4 to 7 for
                // players 1 and 3, one card of each rank per suit, eight cards per seat in seat
                // order.
                for (int rank = player % 2 * 4; rank < player % 2 * 4 + 4; rank++) deck.add(new Card(suite.ordinal(), rank));
            }
        }
        // Game deals from this exact order, so every hand is known to the assertions.
        Game.initialize("game", new Deck(deck), 8);
    }

    /**
     * Passes only when playHand throws IllegalArgumentException whose message contains the reason;
     * if the card is accepted, the test fails.
     */
    static void refused(int player, String card, String reason) {
        try {
            Game.playHand(player, card(card));
            fail(card + " was accepted");
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage(), e.getMessage().contains(reason));
        }
    }

    @Test
    public void outOfTurnAndAlreadyPlayedCardsAreRefused() {
        // Player 0 bids and so leads, which makes a card from player 1 out of turn.
        Game.setBidWithTrump(0, 16, Suite.CLUB);
        refused(1, "spadeking", "Out of turn");
        Game.playHand(0, card("spadejack"));
        // It is now player 1's turn, but the spade jack is already on the table, so it is refused
        // and the turn does not move.
        refused(1, "spadejack", "already been played");
        assertEquals(1, Game.getNextPlayerId());
    }

    @Test
    public void playersFollowTheLedSuitUnlessTheyLackIt() {
        Game.setBidWithTrump(0, 16, Suite.CLUB);
        Game.playHand(0, card("spadejack"));
        refused(1, "heartking", "not valid for this move");
        // Spades were led and player 1 holds four of them, so only those are valid, in hand order.
        assertEquals(Arrays.asList(card("spadeking"), card("spadequeen"), card("spadeeight"), card("spadeseven")),
                Game.getPlayerValidCardForCurrentHand(1));
        Game.playHand(1, card("spadeking"));
        // Player 2 has no spades, so any card goes; after three plays each of the three piles
        // holds one card.
        Game.playHand(2, card("diamondjack"));
        assertEquals(3, Game.getPlayedDeck(2).size() + Game.getPlayedDeck(1).size() + Game.getPlayedDeck(0).size());
    }

    @Test
    public void onlyAPlayerLackingTheLedSuitShowsTrumpAndMustThenPlayOne() {
        Game.setBidWithTrump(0, 16, Suite.CLUB);
        Game.playHand(0, card("spadejack"));
        try {
            // Player 1 still holds spades, so it may not show trump; the refusal leaves the
            // board's flag down.
            Game.setTrumpShown(true, 1);
            fail("a player holding the led suit showed trump");
        } catch (IllegalArgumentException e) {
            assertFalse(GameData.board.trumpShown);
        }
        Game.playHand(1, card("spadeking"));
        // Player 2 lacks spades and may show trump. Its valid cards then shrink to its four clubs,
        // and a diamond is refused until a club is played, which clears trumpShownHandNotPlayed.
        Game.setTrumpShown(true, 2);
        assertEquals(4, Game.getPlayerValidCardForCurrentHand(2).size());
        refused(2, "diamondjack", "Trump shown but trump card not played");
        Game.playHand(2, card("clubjack"));
        assertFalse(GameData.board.trumpShownHandNotPlayed);
    }

    @Test
    public void theHighestCardOfTheLedSuitWinsUnlessATrumpIsShownAndPlayed() {
        Game.setBidWithTrump(0, 16, Suite.CLUB);
        Game.playHand(0, card("spadejack"));
        Game.playHand(1, card("spadeking"));
        Game.playHand(2, card("diamondjack"));
        Game.playHand(3, card("diamondking"));
        // No trump was played, so the highest spade, player 0's jack, wins the trick. The 6 points
        // from the two jacks and two kings go to team 0, players 0 and 2.
        assertEquals(0, GameData.board.lastTurnWinnerId);
        assertEquals(6, Game.getTeamScoreForTeam(0));

        Game.playHand(0, card("spadenine"));
        Game.playHand(1, card("spadequeen"));
        Game.playHand(2, card("diamondnine"));
        Game.setTrumpShown(true, 3);
        // Player 3 has no spades; it shows trump and plays the club seven, which beats every spade
        // and wins the 4 points for team 1, players 1 and 3.
        Game.playHand(3, card("clubseven"));
        assertEquals(3, GameData.board.lastTurnWinnerId);
        assertEquals(4, Game.getTeamScoreForTeam(1));
        // winningCards keeps each trick's winning card in trick order.
        assertEquals(Arrays.asList("spadejack", "clubseven"), GameData.board.winningCards);
    }

    /** Player 3 holds the diamond pair, shows trump and wins a trick with the diamond eight. */
    static int bidAfterPlayer3ShowsThePair(int defendant, int bid) {
        // With diamonds as trump, player 3's diamond king and queen are the pair. The loop plays
        // from the defendant onward, taking each seat's card from cards by seat number. Seat 3
        // lacks the led spade, so it shows trump and wins with the diamond eight; that seat's null
        // entry is never read.
        Game.setBidWithTrump(defendant, bid, Suite.DIAMOND);
        assertEquals(3, GameData.board.playerHavingPair);
        String[] cards = {"spadejack", "spadeking", "clubjack", null};
        for (int turn = 0; turn < 4; turn++) {
            int player = (defendant + turn) % 4;
            if (player == 3) {
                Game.setTrumpShown(true, 3);
                Game.playHand(3, card("diamondeight"));
            } else {
                Game.playHand(player, card(cards[player]));
            }
        }
        assertTrue(GameData.board.pairShown);
        return GameData.board.bid;
    }

    @Test
    public void aPairLowersTheDefendersBidAndRaisesTheOpponentsWithin15And28() {
        // Player 1 is player 3's partner, so the pair lowers the bid by 4: 22 to 18, and 19 to 15.
        // Player 0 is on the other team, so the bid rises by 4: 20 to 24, while 25 stops at 28
        // instead of 29. deal() resets the board between runs.
        assertEquals(18, bidAfterPlayer3ShowsThePair(1, 22));
        deal();
        assertEquals(15, bidAfterPlayer3ShowsThePair(1, 19));
        deal();
        assertEquals(24, bidAfterPlayer3ShowsThePair(0, 20));
        deal();
        assertEquals(28, bidAfterPlayer3ShowsThePair(0, 25));
    }

    @Test
    public void theDefendersWinWhenTheirPointsReachTheBid() {
        Game.setBidWithTrump(1, 18, Suite.CLUB);
        // Scores are keyed by team id as a string. Team 1 has 18 against a bid of 18, which
        // reaches the bid and wins; with 17, one point short, team 0 wins.
        GameData.board.scores.put("1", 18);
        Game.closeGame();
        assertEquals(1, GameData.board.winnerTeamId);
        GameData.board.scores.put("1", 17);
        Game.closeGame();
        assertEquals(0, GameData.board.winnerTeamId);
    }

    @Test
    public void aBoardSavedAndRebuiltPlaysOnFromWhereItWas() throws Exception {
        // A chip and three passes are added by hand so that the round trip also covers those
        // lists.
        GameData.board.playedChips.add(new Asset("fifteen", 0, 1f, 2f, 3f, 4f));
        GameData.board.playerPass.addAll(Arrays.asList(1, 2, 3));
        Game.setBidWithTrump(0, 15, Suite.HEART);
        Game.playHand(0, card("spadejack"));
        Game.playHand(1, card("spadeking"));
        Game.playHand(2, card("diamondjack"));
        Game.playHand(3, card("diamondking"));
        Game.playHand(0, card("heartnine"));
        BoardData saved = GameData.board;

        // Board to JSON bytes and back; every field compared below must come through unchanged.
        GameData.board = Utility.unpersistTurnList(Utility.persistGameData());
        assertEquals(saved.players, GameData.board.players);
        assertEquals(saved.playedDeck, GameData.board.playedDeck);
        assertEquals("fifteen", GameData.board.playedChips.get(0).getName());
        assertTrue(GameData.board.playedChips.get(0).isHit(1f, 2f));
        assertEquals(saved.playerPass, GameData.board.playerPass);
        assertEquals(saved.scores, GameData.board.scores);
        assertEquals(saved.bid, GameData.board.bid);
        assertEquals(saved.trump, GameData.board.trump);
        // Player 0 won the first trick with the spade jack and has led the heart nine, so player 1
        // plays next and, holding hearts, may not play a spade.
        assertEquals(1, Game.getNextPlayerId());
        refused(1, "spadequeen", "not valid for this move");
        Game.playHand(1, card("heartking"));
        assertEquals(2, Game.getNextPlayerId());

        // Removing the rank from one card, first in player 1's hand and then in player 0's played
        // pile, makes the bytes fail to parse as a board, so unpersistTurnList gives null instead
        // of throwing.
        for (String pile : new String[] {"players", "playedDeck"}) {
            JSONObject data = new JSONObject(new String(Utility.persistGameData(), StandardCharsets.UTF_8));
            JSONArray cards = pile.equals("players") ? data.getJSONArray(pile).getJSONObject(1).getJSONArray("hand") : data.getJSONArray(pile).getJSONArray(0);
            cards.getJSONObject(0).remove("rank");
            assertNull(pile, Utility.unpersistTurnList(data.toString().getBytes(StandardCharsets.UTF_8)));
        }
    }
}
