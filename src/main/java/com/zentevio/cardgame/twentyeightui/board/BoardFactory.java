/*
 * Picks the board for the current game phase from four boards supplied at construction. The same
 * instances are returned on every call, so anything a board keeps in its fields lasts across phase
 * changes.
 */
package com.zentevio.cardgame.twentyeightui.board;

import com.zentevio.cardgame.twentyeight.model.state.GameState;

public final class BoardFactory {
    private final BidBoard bidBoard;
    private final TrumpBoard trumpBoard;
    private final GameBoard gameBoard;
    private final GameOverBoard gameOverBoard;

    public BoardFactory(BidBoard bidBoard,
                        TrumpBoard trumpBoard,
                        GameBoard gameBoard,
                        GameOverBoard gameOverBoard) {
        this.bidBoard = bidBoard;
        this.trumpBoard = trumpBoard;
        this.gameBoard = gameBoard;
        this.gameOverBoard = gameOverBoard;
    }

    /**
     * Any other GameState throws UnsupportedOperationException. A null gameState throws
     * NullPointerException at the switch.
     */
    public Board getBorad(final GameState gameState) {
        final Board board;
        switch (gameState) {
            case BID:
                board = bidBoard;
                break;
            case TRUMP:
                board = trumpBoard;
                break;
            case PLAY:
                board = gameBoard;
                break;
            case GAMEOVER:
                board = gameOverBoard;
                break;
            default:
                throw new UnsupportedOperationException();
        }
        return board;
    }
}
