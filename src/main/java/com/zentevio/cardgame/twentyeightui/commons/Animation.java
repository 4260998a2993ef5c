package com.zentevio.cardgame.twentyeightui.commons;

/**
 * A straight move from a start point to an end point in UIConstants.ANIMATION_STEPS frames; the
 * last frame is the end point.
 */
public class Animation {
    private final float startX;
    private final float startY;
    private final float endX;
    private final float endY;

    public Animation(float startX, float startY, float endX, float endY) {
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
    }

    public float getNewXPos(int step) {
        return startX + (endX - startX) * step / UIConstants.ANIMATION_STEPS;
    }

    public float getNewYPos(int step) {
        return startY + (endY - startY) * step / UIConstants.ANIMATION_STEPS;
    }
}
