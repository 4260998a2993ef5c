/*
 * Renders and drives the card game on a SurfaceView. Surface callbacks start and stop a background
 * GameLoop thread, and touches go to the board for the current game state. The UI thread and the
 * loop thread coordinate only through static GameData fields such as board, gameRunning,
 * waitForUserInput and drawOnce, which both threads read and write. Each pass of the loop sleeps
 * 250 ms, then redraws while an animation runs or drawOnce is set. Otherwise, when no human input
 * is awaited, it runs the bid, trump, play and game-over steps in that order, and each step
 * returns early unless the board is in its state.
 */
package com.zentevio.cardgame.twentyeightui;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zentevio.cardgame.twentyeight.model.Bid;
import com.zentevio.cardgame.twentyeight.model.Game;
import com.zentevio.cardgame.twentyeight.model.card.Card;
import com.zentevio.cardgame.twentyeight.model.card.Suite;
import com.zentevio.cardgame.twentyeight.model.state.GameState;
import com.zentevio.cardgame.twentyeight.utils.suggestions.SuggestionMaximumBidSize;
import com.zentevio.cardgame.twentyeight.utils.suggestions.SuggestionToPlayHandPreRunSimulation;
import com.zentevio.cardgame.twentyeightui.board.BidBoard;
import com.zentevio.cardgame.twentyeightui.board.Board;
import com.zentevio.cardgame.twentyeightui.board.GameBoard;
import com.zentevio.cardgame.twentyeightui.commons.Asset;
import com.zentevio.cardgame.twentyeightui.commons.GameData;
import com.zentevio.cardgame.twentyeightui.commons.SoundRepository;
import com.zentevio.cardgame.twentyeightui.enums.Chip;
import com.zentevio.cardgame.twentyeightui.enums.PlayerType;

import java.util.List;

/**
 * The game View.
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Null while no thread exists. startAnimation and stopAnimation create it and clear it while
     * holding this view's monitor.
     */
    private GameLoop gameLoop = null;

    // SurfaceHolder to get access to the surface.
    private SurfaceHolder surfaceHolder;

    public GameView(Context context) {
        super(context);
        // Registering this view as the holder callback lets the surface lifecycle start and stop
        // the loop thread.
        getHolder().addCallback(this);
    }

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // This must be set before startAnimation, because run copies the field once when the
        // thread begins.
        surfaceHolder = holder;
        // GameData.init runs on every surface creation, before the loop thread starts.
        GameData.init();
        startAnimation();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Width and height only grow, so a smaller report keeps the earlier value. For example,
        // 1080 followed by 720 keeps 1080. Drawing waits until both sizes are positive.
        if (this.gameLoop.width < width) {
            this.gameLoop.width = width;
        }
        if (this.gameLoop.height < height) {
            this.gameLoop.height = height;
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // stopAnimation blocks this thread until the loop thread has exited.
        stopAnimation();
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Only ACTION_DOWN is acted on. The method returns true for every event, so each event
        // counts as handled.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (GameData.board != null) {
                Board board = GameData.boardFactory.getBorad(GameState.values()[GameData.board.gameState]);
                if (board != null) {
                    // The state is captured before the touch, so a touch that changes the state
                    // sets drawOnce and forces a redraw.
                    int prevGameState = GameData.board.gameState;
                    Asset asset = board.processTouchData(getContext(), (int) event.getX(), (int) event.getY(), GameData.waitForUserInput);
                    if (prevGameState != GameData.board.gameState) {
                        GameData.drawOnce = true;
                    }
                    // A non-null asset means the touch produced a move. Clearing waitForUserInput
                    // lets the loop advance past the human, and collectShareData records the new
                    // board.
                    if (asset != null) {
                        GameData.waitForUserInput = false;
                        /*
                        Multiplayer data update.
                         */
                        GameData.collectShareData();
                    }
                }
            }
        }

        return true;
    }

    // The loop executing on different thread.
    private class GameLoop extends Thread {
        /**
         * These are volatile because surfaceChanged writes them on the UI thread while draw reads
         * them on this thread.
         */
        private volatile int width;
        private volatile int height;

        // Runs on a different thread.
        @Override
        public void run() {
            setName("GameLoop");
            // The holder is read once, so the whole run uses the surface that was current when the
            // thread began.
            SurfaceHolder surfaceHolder = GameView.this.surfaceHolder;
            // The loop checks gameRunning only between passes, so a pass already running finishes
            // before the thread ends.
            while (GameData.gameRunning) {
                // Sleeping first spaces the passes at least 250 ms apart, including when the board
                // is still null.
                threadLongWait();
                if (GameData.board == null) {
                    continue;
                } else if (!GameData.board.animationOver || GameData.drawOnce) {
                    draw(surfaceHolder);
                    continue;
                }
                if (!GameData.waitForUserInput) {
                    // This player id only decides whether the spinner is shown. Each run step
                    // picks its own player.
                    GameState gameState = GameState.values()[GameData.board.gameState];
                    int playerId = GameData.boardFactory.getBorad(gameState).getNextPlayerId();
                    if (!GameData.players.get(playerId).equals(PlayerType.HUMAN)) {
                        ((MainActivity) GameView.this.getContext()).showSpinner(" Player.. " + playerId + " thinking");
                    }
                    // The steps run one after another, so when one moves the state on, a later
                    // step in the same pass can act on the new state. For example, setTrump inside
                    // runBidLoop sets PLAY, and runGameLoop then plays in that same pass.
                    runBidLoop(surfaceHolder);
                    runTrumpLoop(surfaceHolder);
                    runGameLoop(surfaceHolder);
                    runGameOverLoop(surfaceHolder);
                    if (!GameData.players.get(playerId).equals(PlayerType.HUMAN)) {
                        ((MainActivity) GameView.this.getContext()).dismissSpinner();
                    }
                }
            }
        }

        private void draw(SurfaceHolder surfaceHolder) {

            Canvas canvas = null;
            // The board is looked up before locking. lockCanvas can return null, and the finally
            // block posts only a canvas that was actually locked.
            Board board = GameData.boardFactory.getBorad(GameState.values()[GameData.board.gameState]);
            try {

                canvas = surfaceHolder.lockCanvas();
                if (canvas != null) {
                    synchronized (surfaceHolder) {
                        // Drawing is skipped until surfaceChanged has supplied a positive width
                        // and height.
                        if (width > 0 && height > 0) {
                            board.draw(getContext(), canvas, width, height);
                        }
                    }
                }
            } finally {
                if (canvas != null) {
                    surfaceHolder.unlockCanvasAndPost(canvas);
                }
            }
        }

        /**
         * In the PLAY state, either flags that a human is awaited or plays one card for a computer
         * player and shows it on the GameBoard.
         */
        private void runGameLoop(SurfaceHolder surfaceHolder) {
            if (GameData.board == null || GameData.board.gameState != GameState.PLAY.ordinal()) {
                return;
            }

            // The next player comes from the Game model rather than from the board.
            int playerId = Game.getNextPlayerId();
            boolean humanWaitingForTurn = GameData.players.get(playerId).equals(PlayerType.HUMAN);
            if (humanWaitingForTurn) {
                GameData.waitForUserInput = true;
            } else {
                // For any player other than lastTurnWinnerId who holds no card of the current
                // hand's suite, Game.setTrumpShown is called before the card is chosen.
                if (playerId != GameData.board.lastTurnWinnerId) {
                    List<Card> cardList = Game.getPlayerCurrentHandOnlyForSuite(
                            playerId, Game.getPlayerCurrentHandSuite());
                    if (cardList.isEmpty()) {
                        Game.setTrumpShown(true, playerId);
                    }
                }
                // The card chosen by the simulation is played in the model first, then added to
                // the GameBoard so that it gets drawn.
                Card card = new SuggestionToPlayHandPreRunSimulation(playerId, getContext()).suggest();
                Game.playHand(playerId, card);
                SoundRepository.playSound(R.raw.play, getContext());
                ((GameBoard) GameData.boardFactory.getBorad(GameState.PLAY)).addToCurrentHand(card, playerId);

                /*
                Multiplayer data update.
                 */
                GameData.collectShareData();

                // Playing a card can change the state, and drawOnce then forces a redraw of the
                // new board.
                if (GameData.board.gameState != GameState.PLAY.ordinal()) {
                    GameData.drawOnce = true;
                }
            }
        }

        /**
         * In the BID state, either flags that a human is awaited or makes one bid or pass for a
         * computer player.
         */
        private void runBidLoop(SurfaceHolder surfaceHolder) {
            if (GameData.board == null || GameData.board.gameState != GameState.BID.ordinal()) {
                return;
            }

            BidBoard bidBoard = ((BidBoard) GameData.boardFactory.getBorad(GameState.BID));
            int playerId = bidBoard.getNextPlayerId();
            boolean humanWaitingForTurn = GameData.players.get(playerId).equals(PlayerType.HUMAN);
            if (humanWaitingForTurn) {
                GameData.waitForUserInput = true;
            } else {
                Bid bid = null;
                // Each computer player's bid suggestion is computed once and cached in board.bids
                // under the player id as a string, for example "2". Later turns reuse the cached
                // bid.
                if (!GameData.board.bids.containsKey(String.valueOf(playerId))) {
                    bid = new SuggestionMaximumBidSize(playerId, GameView.this.getContext()).suggest();
                    GameData.board.bids.put(String.valueOf(playerId), bid);
                } else {
                    bid = GameData.board.bids.get(String.valueOf(playerId));
                }
                double suggestedMaxBidValue = bid.getMaxBidValue();
                int currentBidValue = bidBoard.getCurrentBid();
                // Raise the bid with a chip if the suggested maximum allows it.
                if (suggestedMaxBidValue >= GameData.MIN_BID && currentBidValue < suggestedMaxBidValue) {
                    Asset playersNextBid = null;
                    // An empty bid of 0 opens with the Chip.fifteen asset, and any later raise
                    // adds Chip.one. For example, a suggested maximum of 20 with a current bid of
                    // 17 raises with Chip.one, while a current bid of 20 passes.
                    if (currentBidValue == 0) {
                        playersNextBid = new Asset(Chip.fifteen.toString(),
                                playerId, 0f, 0f, 0f, 0f);
                        GameData.board.playedChips.add(playersNextBid);
                    } else {
                        playersNextBid = new Asset(Chip.one.toString(),
                                playerId, 0f, 0f, 0f, 0f);
                        GameData.board.playedChips.add(playersNextBid);
                    }
                    SoundRepository.playSound(R.raw.play, GameView.this.getContext());
                    // Setting animationOver to false makes the loop draw the new chip before any
                    // further move. moveCount is reset to 0 at the same time.
                    GameData.board.animationOver = false;
                    GameData.board.moveCount = 0;
                    GameData.board.activePlayerId = playerId;
                    // When setGameBid returns true, setTrump is attempted right away.
                    if (bidBoard.setGameBid()) {
                        setTrump();
                    }
                } else {
                    // A pass only records the player in playerPass. With no chip to animate,
                    // drawOnce is what forces the redraw.
                    GameData.board.playerPass.add(playerId);
                    GameData.board.activePlayerId = playerId;
                    if (bidBoard.setGameBid()) {
                        setTrump();
                    }
                    SoundRepository.playSound(R.raw.pass, GameView.this.getContext());
                    GameData.drawOnce = true;
                }

                /*
                Multiplayer data update.
                 */
                GameData.collectShareData();

            }
            // Any state change from this step gets one forced redraw.
            if (GameData.board.gameState != GameState.BID.ordinal()) {
                GameData.drawOnce = true;
            }
        }

        /**
         * Does nothing beyond its state guard.
         */
        private void runGameOverLoop(SurfaceHolder surfaceHolder) {
            if (GameData.board == null || GameData.board.gameState != GameState.GAMEOVER.ordinal()) {
                return;
            }
        }

        private void runTrumpLoop(SurfaceHolder surfaceHolder) {
            if (GameData.board == null || GameData.board.gameState != GameState.TRUMP.ordinal()) {
                return;
            }

            // The trump is chosen by the player stored as defendantPlayerId.
            int playerId = GameData.board.defendantPlayerId;
            boolean humanWaitingForTurn = GameData.players.get(playerId).equals(PlayerType.HUMAN);
            if (humanWaitingForTurn) {
                GameData.waitForUserInput = true;
            } else {
                setTrump();
            }
            if (GameData.board.gameState != GameState.TRUMP.ordinal()) {
                GameData.drawOnce = true;
            }
        }

        /**
         * An interrupt is only logged, so it cuts this sleep short but does not end the loop.
         */
        public void threadLongWait() {
            try {
                this.sleep(250);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        /**
         * Works like threadLongWait, with a 50 ms pause.
         */
        public void threadShortWait() {
            try {
                this.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        /**
         * Applies the trump and moves the state to PLAY only when defendantPlayerId is neither 0
         * nor -1; otherwise the state stays as it is. If the defendant has no cached Bid, HEART is
         * used, and otherwise that bid's trump.
         */
        public void setTrump() {
            int defendantPlayerId = GameData.board.defendantPlayerId;
            if (defendantPlayerId != 0 && defendantPlayerId != -1) {
                Bid defendantBid = GameData.board.bids.get(String.valueOf(defendantPlayerId));
                Game.setTrump((defendantBid == null) ? Suite.HEART : defendantBid.getTrump());
                GameData.board.gameState = GameState.PLAY.ordinal();
            }

        }
    }

    /**
     * The null check keeps a repeated surfaceCreated from starting a second thread.
     */
    public void startAnimation() {
        synchronized (this) {
            if (gameLoop == null) {
                gameLoop = new GameLoop();
                gameLoop.start();
                GameData.gameRunning = true;
            }
        }
    }

    /**
     * Clears gameRunning, then joins the thread, retrying after each interrupt, so it returns only
     * once the thread has exited. Setting gameLoop to null lets the next startAnimation create a
     * fresh thread.
     */
    public void stopAnimation() {
        synchronized (this) {
            GameData.waitForUserInput = false;
            boolean retry = true;
            if (gameLoop != null) {
                GameData.gameRunning = false;
                while (retry) {
                    try {
                        gameLoop.join();
                        retry = false;
                    } catch (InterruptedException e) {
                    }
                }
            }
            gameLoop = null;
        }
    }
}
