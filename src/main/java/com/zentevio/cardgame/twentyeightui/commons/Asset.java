package com.zentevio.cardgame.twentyeightui.commons;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A named rectangle on the board owned by a player: a card, a chip or a button that a touch may
 * hit.
 */
public class Asset {
    private final String name;
    private final int ownerId;
    private final float left;
    private final float top;
    private final float width;
    private final float height;

    public Asset(String name, int ownerId, float left, float top, float width, float height) {
        this.name = name;
        this.ownerId = ownerId;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    public String getName() {
        return name;
    }

    public int getOwnerId() {
        return ownerId;
    }

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    /**
     * The left and top edges belong to the asset, the right and bottom ones to its neighbour.
     */
    public boolean isHit(float x, float y) {
        return x >= left && x < left + width && y >= top && y < top + height;
    }

    public Map<String, Object> describeAsMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("name", name);
        map.put("ownerId", ownerId);
        map.put("left", left);
        map.put("top", top);
        map.put("width", width);
        map.put("height", height);
        return map;
    }

    public static Asset createFromMap(JSONObject jsonObject) throws JSONException {
        return new Asset(jsonObject.getString("name"), jsonObject.getInt("ownerId"),
                (float) jsonObject.getDouble("left"), (float) jsonObject.getDouble("top"),
                (float) jsonObject.getDouble("width"), (float) jsonObject.getDouble("height"));
    }
}
