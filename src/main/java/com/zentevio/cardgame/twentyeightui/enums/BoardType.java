/*
 * Names the three boards: the game, bid and trump boards.
 */
package com.zentevio.cardgame.twentyeightui.enums;

public enum BoardType {
    GAMEBOARD,
    BIDBOARD,
    TRUMPBOARD
}
