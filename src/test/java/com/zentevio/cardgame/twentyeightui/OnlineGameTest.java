/*
 * Plays one online match end to end against the in-memory games service and checks what reaches
 * that service. The test seeds a leaderboard score, starts a match, deals fixed hands and plays to
 * the end. It then decodes the match's stored data and compares it with the board held when play
 * began. A second start reads the leaderboard back, which shows the win bonus was added to the
 * seed.
 */
package com.zentevio.cardgame.twentyeightui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.zentevio.cardgame.twentyeight.model.Game;
import com.zentevio.cardgame.twentyeight.model.state.GameState;
import com.zentevio.cardgame.twentyeightui.board.BoardData;
import com.zentevio.cardgame.twentyeightui.commons.GameData;
import com.zentevio.cardgame.twentyeightui.commons.Utility;
import com.zentevio.cardgame.twentyeightui.enums.GameType;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** An online match against the games-service stand-in, started from "Play online". */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnlineGameTest {
    /**
     * Built inside the test, so tearDown closes whichever Host the test created.
     */
    Host host;

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void turnsAreSharedAndTheResultAndScoreReachTheService() {
        host = new Host();
        // Seeded before the first start so that the service already holds 100; the service keeps
        // only the highest score per leaderboard.
        Games.Leaderboards.submitScore(GameData.mGoogleApiClient, GameData.LEADERBOARD, 100);
        host.click("Play online");
        assertTrue(host.until(host::awaitingTouch, AppTest.WAIT));
        assertEquals(GameType.MULTIPLAYERNETWORK.ordinal(), GameData.board.gameType);
        assertEquals("You", GameData.getPlayerName(0));
        assertEquals("ROBO2", GameData.getPlayerName(3));
        // Robot 2, player 0's partner, wins the bid with hearts.
        AppTest.deal("spadejack spadenine spadeace spadeten", AppTest.WEAK_1,
                "heartjack heartnine heartace heartten", AppTest.WEAK_3);
        // Kept so the decoded data can be checked against this board's players, and so the test
        // can show the board object was replaced.
        BoardData started = GameData.board;

        AppTest.playToTheEnd(host);
        assertTrue(host.until(() -> Host.dialogTexts().toString().contains("Game Result"), AppTest.WAIT));
        // The turns that came back to the player were loaded from the shared data.
        assertNotSame(started, GameData.board);
        assertEquals(2, GameData.board.defendantPlayerId);

        TurnBasedMatch match = GameData.mMatch;
        assertEquals(TurnBasedMatch.MATCH_TURN_STATUS_COMPLETE, match.getTurnStatus());
        // Decodes the bytes the app last handed to the service for this match.
        BoardData shared = Utility.unpersistTurnList(match.getData());
        assertEquals(GameState.GAMEOVER.ordinal(), shared.gameState);
        assertEquals(8, shared.handsPlayed);
        assertEquals(started.players, shared.players);
        assertEquals(0, shared.winnerTeamId);
        assertTrue(Host.dialogTexts().toString().contains("You Won."));
        // The bonus doubles when team 0 took all 28 points; any other winning total gets a single
        // bonus.
        int bonus = Game.getTeamScoreForTeam(0) == 28 ? 2 * GameData.WINNING_BONUS_DEFENDANT_WIN_NINETEEN_LESS
                : GameData.WINNING_BONUS_DEFENDANT_WIN_NINETEEN_LESS;
        // The next match starts from the score held at the service: the earlier one plus the bonus.
        host.click("Play online");
        assertTrue(host.until(host::awaitingTouch, AppTest.WAIT));
        // Shows the loaded score is the submitted total, for example 100 plus one single bonus.
        assertEquals(100 + bonus, GameData.myLeaderBoardscore);
    }
}
