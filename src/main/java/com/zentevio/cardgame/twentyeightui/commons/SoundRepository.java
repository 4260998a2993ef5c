/*
 * Plays short raw sound resources, keeping one MediaPlayer per resource id in a static map and
 * creating it the first time that id plays.
 */
package com.zentevio.cardgame.twentyeightui.commons;

import android.content.Context;
import android.media.MediaPlayer;

import com.zentevio.cardgame.twentyeightui.R;

import java.util.HashMap;

public class SoundRepository {

    /**
     * Public and mutable, so callers switch audio on or off by setting it directly; it starts
     * true, so nothing plays until it is cleared.
     */
    public static boolean audioOff = true;

    private static HashMap<Integer, MediaPlayer> mediaPlayerHashMap = new HashMap<>();

    public final static int click = R.raw.error;
    public final static int pass = R.raw.pass;
    public final static int play = R.raw.play;

    public static void playSound(int soundId, Context context) {
        if (!audioOff) {
            if (mediaPlayerHashMap.containsKey(soundId)) {
                // A repeat call reuses the same player instance rather than creating a new one.
                mediaPlayerHashMap.get(soundId).start();
            } else {
                MediaPlayer mediaPlayer = MediaPlayer.create(context, soundId);
                mediaPlayerHashMap.put(soundId, mediaPlayer);
                mediaPlayer.start();
            }
        }
    }
}
