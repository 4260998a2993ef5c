package com.zentevio.cardgame.twentyeight.model.state;

/**
 * The board stores these as ordinals, so reordering them changes every stored game state.
 */
public enum GameState {
	BID,PLAY,GAMEOVER,TRUMP;
}
