/*
 * Lists the animation phases of a game, from bidding through game over.
 */
package com.zentevio.cardgame.twentyeightui.enums;

public enum AnimationState {

    BID,
    TRUMP,
    PLAYHAND,
    HANDOVER,
    GAMEOVER,
    TRANSITIONWAIT,
    TRANSITIONWAITOVER

}
