package com.zentevio.cardgame.twentyeight.model.state;

/**
 * No shown code relies on the order of these constants.
 */
public enum GameState {
	BID,PLAY,GAMEOVER,TRUMP;
}
