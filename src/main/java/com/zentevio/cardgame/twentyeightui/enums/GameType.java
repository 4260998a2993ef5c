package com.zentevio.cardgame.twentyeightui.enums;

/**
 * Variants of the game - Multi Player on same device and Multiplayer on Network
 */
public enum GameType {
    /**
     * Reordering these changes ordinal(), so any stored ordinals would no longer match.
     */
    MULTIPLAYERSAMEDEVICE,
    MULTIPLAYERNETWORK
}
