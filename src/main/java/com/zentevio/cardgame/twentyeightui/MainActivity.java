/*
 * Runs the app's one screen, switching between a start panel and the game view according to
 * GameData.showGame, and shows the dialogs, toasts and spinner that the boards ask for. An offline
 * game starts from the player-count dialog. An online game first needs a connected client. On
 * connection the activity registers for match updates, loads the player's leaderboard score,
 * creates a turn-based match, sets up GameData and then shows the game. The activity and the game
 * share state only through GameData's static fields: the client, the match, the board and the
 * showGame, gameRunning and drawOnce flags.
 */
package com.zentevio.cardgame.twentyeightui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.zentevio.cardgame.twentyeightui.commons.GameData;
import com.zentevio.cardgame.twentyeightui.commons.SoundRepository;
import com.zentevio.cardgame.twentyeightui.enums.GameType;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.multiplayer.turnbased.OnTurnBasedMatchUpdateReceivedListener;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchConfig;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;

/**
 * The start of the app: a start panel, the game view and the messages that the boards ask for.
 * Methods that the game loop thread calls run their UI work on the main thread.
 */
public class MainActivity extends Activity implements GoogleApiClient.ConnectionCallbacks,
        OnTurnBasedMatchUpdateReceivedListener {
    /**
     * onOptionsItemSelected tells the items apart by these ids, so the two values must stay
     * different.
     */
    private static final int MENU_GAME_LOG = 1;
    private static final int MENU_SOUND = 2;

    private View gameView;
    private View startPanel;
    /**
     * Built on the first showSpinner and reused for every later message, so dismissSpinner must
     * cope with it never having been built.
     */
    private ProgressDialog spinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        gameView = findViewById(R.id.game_view);
        startPanel = findViewById(R.id.start_panel);
        findViewById(R.id.new_game).setOnClickListener(v ->
                new NumberOfPlayerDialogFragment().show(getFragmentManager(), "setup"));
        // When there is no connection yet, a tap only asks for the login; the match is then
        // created from onConnected once the client connects.
        findViewById(R.id.play_online).setOnClickListener(v -> {
            if (GameData.isConnectedToGoogle()) createMatch();
            else GameData.loginToGoogle();
        });
        // Stored in GameData, where createMatch, startMatch and the connection check read it; this
        // activity is the client's only connection callback.
        GameData.mGoogleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this).build();
        // On a fresh start this shows the panel or the game, whichever GameData.showGame already
        // says.
        setViewVisibility();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // Registering before the first match is created lets later turns from other players reach
        // onTurnBasedMatchReceived.
        Games.TurnBasedMultiplayer.registerMatchUpdateListener(GameData.mGoogleApiClient, this);
        createMatch();
    }

    /** Loads the player's leaderboard score first, so that the match starts from it. */
    private void createMatch() {
        // The score arrives later through the callback, so startMatch runs only after it has
        // loaded, on whatever thread delivers the result.
        Games.Leaderboards.loadCurrentPlayerLeaderboardScore(GameData.mGoogleApiClient, GameData.LEADERBOARD,
                LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC)
                .setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
                    @Override
                    public void onResult(Leaderboards.LoadPlayerScoreResult result) {
                        LeaderboardScore score = result.getScore();
                        // A player with no score on this leaderboard starts from 0.
                        GameData.myLeaderBoardscore = score == null ? 0 : score.getRawScore();
                        startMatch();
                    }
                });
    }

    private void startMatch() {
        Games.TurnBasedMultiplayer.createMatch(GameData.mGoogleApiClient, TurnBasedMatchConfig.builder().build())
                .setResultCallback(new ResultCallback<TurnBasedMultiplayer.InitiateMatchResult>() {
                    @Override
                    public void onResult(TurnBasedMultiplayer.InitiateMatchResult result) {
                        // The match is stored first; then the players and a new network-type match
                        // are set up, and only after that is the game shown.
                        GameData.mMatch = result.getMatch();
                        GameData.setUpPlayers();
                        GameData.setUpNewMatch(GameType.MULTIPLAYERNETWORK.ordinal());
                        showGame();
                    }
                });
    }

    /** A match whose turn is this player's is loaded, and the game goes on from its board. */
    @Override
    public void onTurnBasedMatchReceived(TurnBasedMatch match) {
        // An update for another player's turn changes nothing here; the view stays as it is.
        if (match.getTurnStatus() == TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN) {
            GameData.mMatch = match;
            GameData.setGameplayUI(true);
            showGame();
        }
    }

    private void showGame() {
        // Both flags are set before setViewVisibility so that the posted task reads showGame as
        // true. Setting drawOnce last asks the loop for one fresh draw of the board.
        GameData.gameRunning = true;
        GameData.showGame = true;
        setViewVisibility();
        GameData.drawOnce = true;
    }

    public void setViewVisibility() {
        // Exactly one of the two views is visible at any time. The work is posted, so the views
        // switch only when the main looper next runs.
        runOnUiThread(() -> {
            gameView.setVisibility(GameData.showGame ? View.VISIBLE : View.GONE);
            startPanel.setVisibility(GameData.showGame ? View.GONE : View.VISIBLE);
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_GAME_LOG, Menu.NONE, R.string.game_log);
        // The check mark means sound on, the inverse of audioOff.
        menu.add(Menu.NONE, MENU_SOUND, Menu.NONE, R.string.sound).setCheckable(true).setChecked(!SoundRepository.audioOff);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_GAME_LOG) {
            // With no game on show or no board yet, the item does nothing but still counts as
            // handled.
            if (GameData.showGame && GameData.board != null)
                new GameLogDialogFragment().show(getFragmentManager(), "log");
            return true;
        }
        if (item.getItemId() == MENU_SOUND) {
            // The flag is flipped first and the check mark then follows it, so the menu shows the
            // new state.
            SoundRepository.audioOff = !SoundRepository.audioOff;
            item.setChecked(!SoundRepository.audioOff);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showSpinner(String message) {
        runOnUiThread(() -> {
            // A second call while the spinner is showing only replaces its message.
            if (spinner == null) spinner = new ProgressDialog(this);
            spinner.setMessage(message);
            spinner.show();
        });
    }

    public void dismissSpinner() {
        runOnUiThread(() -> {
            if (spinner != null) spinner.dismiss();
        });
    }

    public void showGameResult() {
        runOnUiThread(() -> new WonDialogFragment().show(getFragmentManager(), "result"));
    }

    public void showInvalidMove() {
        new InvalidMoveDialogFragment().show(getFragmentManager(), "invalid");
    }

    public void showInvalidMoveBid() {
        showMessage(R.string.invalid_bid);
    }

    public void showInvalidMoveTrump() {
        showMessage(R.string.invalid_trump);
    }

    public void showTrumpDialogInvalidMove() {
        showMessage(R.string.trump_not_allowed);
    }

    /** Closing the message, however it is closed, lets the next pass of the loop draw the trump choice. */
    public void showNoBidPlaced() {
        // The OK button has no listener of its own; it just closes the dialog, which fires the
        // dismiss listener like any other way of closing.
        runOnUiThread(() -> new AlertDialog.Builder(this).setMessage(R.string.no_bid_placed)
                .setPositiveButton("OK", null)
                .setOnDismissListener(dialog -> GameData.drawOnce = true)
                .show());
    }

    private void showMessage(int resId) {
        // Every short message from the boards ends here as a brief toast, posted to the main
        // thread.
        runOnUiThread(() -> Toast.makeText(this, resId, Toast.LENGTH_SHORT).show());
    }
}
