/*
 * Plays offline games end to end under Robolectric, using Host to click buttons, dialog items and
 * menu items and to tap board assets by name and owner. Host also runs the main looper until the
 * game loop waits for a touch. Each test starts a game from the start panel and often rigs the
 * hands with deal before the first touch. The checks read GameData's static board and flags, which
 * the game loop thread changes while Host idles. tearDown closes the host so the loop stops with
 * its surface, and it resets the static sound flag so that the next test starts with sound off.
 */
package com.zentevio.cardgame.twentyeightui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zentevio.cardgame.twentyeight.common.CardKeys;
import com.zentevio.cardgame.twentyeight.model.Game;
import com.zentevio.cardgame.twentyeight.model.card.Card;
import com.zentevio.cardgame.twentyeight.model.card.Suite;
import com.zentevio.cardgame.twentyeight.model.state.GameState;
import com.zentevio.cardgame.twentyeightui.board.BidBoard;
import com.zentevio.cardgame.twentyeightui.board.GameBoard;
import com.zentevio.cardgame.twentyeightui.commons.Asset;
import com.zentevio.cardgame.twentyeightui.commons.GameData;
import com.zentevio.cardgame.twentyeightui.commons.SoundRepository;
import com.zentevio.cardgame.twentyeightui.enums.PlayerType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Offline games, played as a player plays them: through MainActivity, its game view and touches. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTest {
    /**
     * The limit, in milliseconds, for each wait; until returns false when it runs out, and the
     * assertTrue around it then fails the test.
     */
    static final long WAIT = 30000;
    Host host;

    @After
    public void tearDown() {
        // Closing hides the game view, so Host destroys the surface and the game loop stops;
        // without this a loop could run into the next test.
        if (host != null) host.close();
        SoundRepository.audioOff = true;
    }

    /**
     * Clicks "New game", then the seat setup in the dialog, and waits until the first bid can be
     * touched; it returns the same host so callers can chain it.
     */
    static Host newGame(Host host, String setup) {
        host.click("New game");
        host.click(setup);
        assertTrue(host.until(host::awaitingTouch, WAIT));
        return host;
    }

    /** Gives each player the named cards first, then fills the hands from the rest of the deck. */
    static void deal(String... firstCards) {
        // The fixed seed makes the filler cards the same on every run.
        List<Card> rest = new ArrayList<>(CardKeys.cardKeys.keySet());
        Collections.shuffle(rest, new Random(28));
        List<List<Card>> hands = new ArrayList<>();
        for (String names : firstCards) {
            List<Card> hand = new ArrayList<>();
            for (String name : names.split(" ")) hand.add(CardKeys.getCardFromResourceName(name));
            // Taking the named cards out of the filler means no card is dealt twice.
            rest.removeAll(hand);
            hands.add(hand);
        }
        for (int i = 0; i < 4; i++) {
            // Seats with no named cards get eight filler cards. For example, deal("spadeseven",
            // "heartjack heartnine heartace heartten") gives player 0 the spade seven and seven
            // filler cards, player 1 four hearts and four filler, and players 2 and 3 eight filler
            // cards each.
            if (hands.size() <= i) hands.add(new ArrayList<>());
            while (hands.get(i).size() < 8) hands.get(i).add(rest.remove(0));
            GameData.board.players.get(i).setHand(hands.get(i));
        }
        // Asks the loop to redraw, so the hands on screen and the asset positions match the new
        // cards.
        GameData.drawOnce = true;
    }

    /**
     * Each string is one rank across all four suits, so its seat holds no run of one suit.
     */
    static final String WEAK_1 = "spadeking heartking diamondking clubking";
    static final String WEAK_2 = "spadequeen heartqueen diamondqueen clubqueen";
    static final String WEAK_3 = "spadeeight hearteight diamondeight clubeight";

    @Test
    public void startsToTheStartPanelAndNewGameStartsBiddingWithTheChosenSeats() {
        host = new Host();
        assertEquals(View.VISIBLE, host.activity.findViewById(R.id.start_panel).getVisibility());
        assertEquals(View.GONE, host.activity.findViewById(R.id.game_view).getVisibility());
        host.click("New game");
        // Host.dialogTexts joins each text of the dialog with a newline, which is why the items
        // read as one string.
        assertTrue(Host.dialogTexts().get(0).contains(
                "Human Vs Robots\nHuman Vs Human\nMixed One Player\nMixed Two Players\nMixed Three Players"));
        host.click("Mixed Two Players");
        assertTrue(host.until(host::awaitingTouch, WAIT));
        assertEquals(View.GONE, host.activity.findViewById(R.id.start_panel).getVisibility());
        assertEquals(GameState.BID.ordinal(), GameData.board.gameState);
        // With two human seats, players 0 and 1 are human and 2 and 3 are robots, in seat order.
        assertEquals(Arrays.asList(PlayerType.HUMAN, PlayerType.HUMAN, PlayerType.ROBOT, PlayerType.ROBOT),
                new ArrayList<>(GameData.players.values()));
        assertEquals(8, Game.getPlayerCurrentHand(3).size());
    }

    @Test
    public void biddingByTouchRaisesPassesRefusesAndCloses() {
        host = newGame(new Host(), "Human Vs Human");
        // Four passes leave player 0 holding the bid at 15. The first player is ready at once, and
        // each next one confirms the turn first.
        for (int player = 0; player < 4; player++) {
            // Every seat after the first must tap its "taketurn" asset before it can bid.
            if (player > 0) assertTrue(host.tapAsset("taketurn", player));
            if (player == 0) {
                // Player 0's tap at this screen point is checked to bring the invalid-bid toast
                // before it passes.
                host.tap(540, 1000);
                assertEquals(host.activity.getString(R.string.invalid_bid), Host.latestMessage());
            }
            assertTrue(host.tapAsset("pass", player));
        }
        // After four passes the first player, 0, holds the bid at its starting 15.
        assertEquals(Arrays.asList(0, 1, 2, 3), GameData.board.playerPass);
        assertEquals(GameState.TRUMP.ordinal(), GameData.board.gameState);
        assertEquals(0, GameData.board.defendantPlayerId);
        assertEquals(15, GameData.board.bid);
        // The message's OK brings the trump choice.
        String noBid = host.activity.getString(R.string.no_bid_placed);
        // The no-bid message is shown from a posted task, so the test waits for it; its OK sets
        // drawOnce, which lets the trump choice appear.
        assertTrue(host.until(() -> Host.dialogTexts().toString().contains(noBid), WAIT));
        host.click("OK");
        assertTrue(host.tapAsset("heartace", 0));
        assertEquals(GameState.PLAY.ordinal(), GameData.board.gameState);
        assertEquals(Suite.HEART.ordinal(), GameData.board.trump);

        // Three passes leave the owner of the last chip.
        host.close();
        newGame(host, "Human Vs Human");
        // Indexed by seat: only player 1 places the fifteen chip, so it becomes the defendant at
        // 15.
        String[] moves = {"pass", "fifteen", "pass", "pass"};
        for (int player = 0; player < 4; player++) {
            if (player > 0) assertTrue(host.tapAsset("taketurn", player));
            assertTrue(host.tapAsset(moves[player], player));
        }
        assertEquals(GameState.TRUMP.ordinal(), GameData.board.gameState);
        assertEquals(1, GameData.board.defendantPlayerId);
        assertEquals(15, GameData.board.bid);

        // A chip raises the bid by one, and a bid of 28 closes the bidding.
        host.close();
        newGame(host, "Human Vs Human");
        assertTrue(host.tapAsset("fifteen", 0));
        assertTrue(host.until(host::awaitingTouch, WAIT));
        for (int chip = 0; chip < 12; chip++) {
            // Twelve "one" chips, with owners cycling through seats 0 to 3, raise 15 to 27 without
            // any taps.
            GameData.board.playedChips.add(new Asset("one", chip % 4, 0, 0, 0, 0));
        }
        // Player 0 is made the active player, so player 1 comes next and its "one" chip makes 27 +
        // 1 = 28, which ends the bidding.
        GameData.board.activePlayerId = 0;
        assertTrue(host.tapAsset("taketurn", 1));
        assertTrue(host.tapAsset("one", 1));
        assertEquals(GameState.TRUMP.ordinal(), GameData.board.gameState);
        assertEquals(1, GameData.board.defendantPlayerId);
        assertEquals(28, GameData.board.bid);
    }

    @Test
    public void robotBidsFromTheTableAndPicksItsTrump() {
        host = newGame(new Host(), "Mixed One Player");
        // Robot 1 gets the four top hearts, and the other seats get hands of one rank each. After
        // player 0 passes, the robots bid on their own; robot 1's advice is worth 25, but it holds
        // the bid at 15 and picks hearts.
        deal(WEAK_3, "heartjack heartnine heartace heartten", WEAK_1, WEAK_2);
        assertTrue(host.tapAsset("pass", 0));
        assertTrue(host.until(() -> GameData.board.gameState == GameState.PLAY.ordinal(), WAIT));
        assertEquals(25f, GameData.board.bids.get("1").getMaxBidValue(), 0);
        assertTrue(GameData.board.playerPass.containsAll(Arrays.asList(0, 2, 3)));
        assertEquals(1, GameData.board.defendantPlayerId);
        assertEquals(15, GameData.board.bid);
        assertEquals(Suite.HEART.ordinal(), GameData.board.trump);
    }

    @Test
    public void trumpIsChosenByTouchOnASuitOrTheSeventhCard() {
        host = newGame(new Host(), "Mixed One Player");
        // Player 0 gets the top spades and bids 15; the test waits until the trump choice is ready
        // for a touch.
        deal("spadejack spadenine spadeace spadeten", WEAK_1, WEAK_2, WEAK_3);
        assertTrue(host.tapAsset("fifteen", 0));
        assertTrue(host.until(() -> GameData.board.gameState == GameState.TRUMP.ordinal() && host.awaitingTouch(), WAIT));
        assertEquals(0, GameData.board.defendantPlayerId);
        assertTrue(host.tapAsset("diamondace", 0));
        assertEquals(GameState.PLAY.ordinal(), GameData.board.gameState);
        assertEquals(Suite.DIAMOND.ordinal(), GameData.board.trump);

        // The state is put back to the trump choice and drawOnce is set, so the board draws the
        // "seven" asset again.
        GameData.board.gameState = GameState.TRUMP.ordinal();
        GameData.drawOnce = true;
        assertTrue(host.tapAsset("seven", 0));
        assertEquals(GameState.PLAY.ordinal(), GameData.board.gameState);
        // The "seven" asset picks trump from the suit of the card at BidBoard.SEVENTH_CARD among
        // player 0's eight cards.
        assertEquals(Game.getPlayerCards(0, 8).get(BidBoard.SEVENTH_CARD).getSuite(), GameData.board.trump);
    }

    @Test
    public void trickPlayByTouchFollowsTheRules() {
        host = newGame(new Host(), "Mixed One Player");
        deal("heartking diamondjack diamondnine diamondace diamondten diamondking diamondqueen diamondeight",
                "heartjack clubjack clubnine clubace clubten clubking clubqueen spadejack",
                "heartnine heartace heartten heartqueen hearteight clubeight diamondseven spadeseven",
                "heartseven clubseven spadenine spadeace spadeten spadeking spadequeen spadeeight");
        // Robot 3 holds the bid with spades as trump and leads its seven of hearts.
        assertTrue(host.until(host::awaitingTouch, WAIT));
        // The bid is set directly, with robot 3 holding spades as trump. Clearing waitForUserInput
        // lets the loop move on so that the robot leads.
        Game.setBidWithTrump(3, 15, Suite.SPADE);
        GameData.waitForUserInput = false;
        assertTrue(host.until(() -> Game.getPlayedDeck(3).size() == 1 && host.awaitingTouch(), WAIT));

        // Player 0 holds the heart king, so the diamond brings the Invalid Move dialog, and
        // showing trump is refused with a toast.
        host.tapAsset("diamondjack", 0);
        assertTrue(host.until(() -> Host.dialogTexts().toString().contains("Invalid Move"), WAIT));
        host.click("OK");
        host.tapAsset(GameBoard.TRUMP, 0);
        assertEquals(host.activity.getString(R.string.trump_not_allowed), Host.latestMessage());
        assertFalse(GameData.board.trumpShown);
        assertTrue(host.tapAsset("heartking", 0));
        assertEquals(1, Game.getPlayedDeck(0).size());

        // Robot 1 takes the trick with the jack and leads clubs, which player 0 lacks.
        assertTrue(host.until(() -> Game.getPlayedDeck(3).size() == 2 && host.awaitingTouch(), WAIT));
        assertEquals(1, GameData.board.lastTurnWinnerId);
        assertEquals(3, Game.getTeamScoreForTeam(1));
        // Player 0 has no clubs, so it may show trump; holding no spade, it may then play the
        // diamond eight.
        assertTrue(host.tapAsset(GameBoard.TRUMP, 0));
        assertTrue(GameData.board.trumpShown);
        assertTrue(host.tapAsset("diamondeight", 0));
        assertEquals(2, Game.getPlayedDeck(0).size());
    }

    /** Plays player 0's turns by touch, passing and picking spades, until the game is over. */
    static void playToTheEnd(Host host) {
        // Each state gets one action from player 0: pass, pick spades, or play its first valid
        // card when it is player 0's turn. Robots play the other turns while Host idles.
        while (GameData.board.gameState != GameState.GAMEOVER.ordinal()) {
            // The game can end while waiting, so game over also stops the wait.
            assertTrue(host.until(() -> host.awaitingTouch() || GameData.board.gameState == GameState.GAMEOVER.ordinal(), WAIT));
            int state = GameData.board.gameState;
            if (state == GameState.BID.ordinal()) {
                host.tapAsset("pass", 0);
            } else if (state == GameState.TRUMP.ordinal()) {
                host.tapAsset("spadeace", 0);
            } else if (state == GameState.PLAY.ordinal() && Game.getNextPlayerId() == 0) {
                int played = GameData.board.playedDeck.get(0).size();
                Card card = Game.getPlayerValidCardForCurrentHand(0).get(0);
                assertTrue(host.tapAsset(card.getResourceName(), 0));
                // The touch must add exactly one card to player 0's pile; a tap that misses the
                // card fails here instead of looping.
                assertEquals(played + 1, GameData.board.playedDeck.get(0).size());
            }
        }
    }

    @Test
    public void robotsPlayToGameOverAndTheResultFollows() {
        host = newGame(new Host(), "Mixed One Player");
        // Player 1 gets the four top hearts; the other cards come from the seeded filler.
        deal("spadeseven", "heartjack heartnine heartace heartten");
        playToTheEnd(host);
        assertTrue(host.until(() -> host.activity.findViewById(R.id.start_panel).getVisibility() == View.VISIBLE
                && Host.dialogTexts().toString().contains("Game Result"), WAIT));
        // A full game is 8 tricks of one card per seat, and the two teams' points add up to 28.
        assertEquals(8, GameData.board.handsPlayed);
        for (int player = 0; player < 4; player++) assertEquals(8, GameData.board.playedDeck.get(player).size());
        assertEquals(28, Game.getTeamScoreForTeam(0) + Game.getTeamScoreForTeam(1));
        assertTrue(Host.dialogTexts().toString().contains("Team A :" + Game.getTeamScoreForTeam(0)));
    }

    @Test
    public void gameLogAndSoundWorkFromTheMenu() {
        host = newGame(new Host(), "Mixed One Player");
        // The log item works only while a game is on show, which newGame has just made true.
        host.click("Game log");
        assertTrue(Host.dialogTexts().toString().contains("Game Log"));
        host.click("OK");
        // Sound starts off because tearDown sets the static flag after each test.
        assertTrue(SoundRepository.audioOff);
        host.click("Sound");
        assertFalse(SoundRepository.audioOff);
        // A chip is played with sound on; Host's media provider lets the sound play under
        // Robolectric.
        assertTrue(host.tapAsset("fifteen", 0));
        assertNotEquals(0, GameData.board.playedChips.size());
        host.click("Sound");
        assertTrue(SoundRepository.audioOff);
    }
}
