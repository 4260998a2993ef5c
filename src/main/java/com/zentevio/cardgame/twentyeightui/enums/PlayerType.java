package com.zentevio.cardgame.twentyeightui.enums;

/**
 * Player is either HUMAN or ROBOT.
 */
public enum PlayerType {
    /**
     * Reordering these changes ordinal(), so any stored ordinals would no longer match.
     */
    HUMAN,
    ROBOT
}
