/*
 * Gathers shared UI constants: game mode labels, player id defaults, a card resource name and
 * sizing factors.
 */
package com.zentevio.cardgame.twentyeightui.commons;

public class UIConstants {

    public static final String HUMAN_VS_HUMAN = "Human Vs Human";
    public static final String MIXED_ONE_PLAYERS = "Mixed One Player";
    public static final String MIXED_TWO_PLAYERS = "Mixed Two Players";
    public static final String MIXED_THREE_PLAYERS = "Mixed Three Players";
    public static final String HUMAN_VS_ROBOTS = "Human Vs Robots";

    public static final String TAKETURN = "taketurn";
    public static final int PLAYER_ZERO_ME = 0;
    public static final int DEFAULT_PLAYER_ID = -1;
    public static final int ANIMATION_STEPS = 3;
    /**
     * A drawable name in the form ImageRepository.get expects as its resourceName.
     */
    public static final String RESOURCE_NAME_CARD_CLUB_ACE = "clubace";
    /**
     * The reference density that ImageRepository divides the device density by, so with a ratio of
     * 1 an image keeps its native size on a density 3.0 screen.
     */
    public static final float DEFAULT_DENSITY = 3.0f;

    public static final double CARD_RELATIVE_OFFSET = 0.07;
    public static final int CARD_OFFSET = 142;
    public static final double IMAGE_RELATIVE_SIZE = 0.13;
    public static final double IMAGE_RELATIVE_SIZE_ICON = 0.07;
    public static final float TEXT_SIZE_TINY = 0.02f;
    public static final float TEXT_SIZE_SMALL = 0.0245f;
    public static final float TEXT_SIZE_MEDIUM = 0.035f;

}
