package com.zentevio.cardgame.twentyeightui.board;

import com.zentevio.cardgame.twentyeightui.commons.Asset;

import java.util.ArrayList;
import java.util.List;

/** The touchable places that a board laid out at its last draw (tests' access to them). */
public class BoardAssets {
    /** The top left corners of the board's assets with this name and owner. */
    public static List<float[]> find(Board board, String name, int ownerId) {
        List<float[]> points = new ArrayList<>();
        for (Asset asset : new ArrayList<>(board.assets)) {
            if (asset.getName().equals(name) && asset.getOwnerId() == ownerId) {
                points.add(new float[] {asset.getLeft(), asset.getTop()});
            }
        }
        return points;
    }
}
