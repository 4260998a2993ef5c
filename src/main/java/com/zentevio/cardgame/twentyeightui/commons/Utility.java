package com.zentevio.cardgame.twentyeightui.commons;

import com.zentevio.cardgame.twentyeightui.board.BoardData;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the board into the bytes that a shared turn carries, and back.
 */
public class Utility {

    public static byte[] persistGameData() {
        return new JSONObject(GameData.board.describeAsMap()).toString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Bytes that are not a board give null.
     */
    public static BoardData unpersistTurnList(byte[] data) {
        try {
            return BoardData.createFromMap(new JSONObject(new String(data, StandardCharsets.UTF_8)));
        } catch (JSONException e) {
            return null;
        }
    }
}
