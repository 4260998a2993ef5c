/*
 * Loads drawable resources by name, scales them and caches the result in one static map that both
 * get methods share. Because the cache is keyed by name alone, the first size requested for a name
 * is the one every later call receives, whatever ratio or dimensions it passes. The remaining
 * methods build Paint objects: a faint tiled texture drawn from the cached grain image, and
 * centred sans-serif text paints in white, dark grey or black.
 */
package com.zentevio.cardgame.twentyeightui.commons;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class ImageRepository {


    /**
     * Keyed by resource name only, never by size, and kept for as long as the class is loaded.
     */
    private static Map<String, Bitmap> images = new HashMap<>();

    public static Bitmap get(Context context, String resourceName, double ratio) {
        Bitmap image;
        // A cache hit ignores ratio, so a second call with a different ratio gets the first scaled
        // copy.
        if (images.containsKey(resourceName)) {
            image = images.get(resourceName);
        } else {
            Resources resources = context.getResources();
            int resID = resources.getIdentifier(resourceName, "drawable", context.getPackageName());
            // Device density times ratio, relative to the reference density of 3.0; for example
            // density 1.5 with ratio 1 gives 0.5, so a 300x450 image becomes 150x225.
            double scale = (resources.getDisplayMetrics().density * ratio) / UIConstants.DEFAULT_DENSITY;

            image = BitmapFactory.decodeResource(resources, resID);
            if (resourceName != null && image != null) {
                int w = image.getWidth();
                int h = image.getHeight();
                // The int casts truncate, so fractional pixel sizes round down.
                image = Bitmap.createScaledBitmap(image, (int) (w * scale), (int) (h * scale), true);
            }
            // A null decode result is cached too, so later calls for that name return null without
            // trying again.
            images.put(resourceName, image);
        }
        return image;
    }

    public static Bitmap get(Context context, String resourceName, int width, int height) {
        Bitmap image;
        if (images.containsKey(resourceName)) {
            image = images.get(resourceName);
        } else {
            Resources resources = context.getResources();
            int resID = resources.getIdentifier(resourceName, "drawable", context.getPackageName());

            image = BitmapFactory.decodeResource(resources, resID);
            if (resourceName != null && image != null) {
                // Only a positive width and height give a resized bitmap that is cached; otherwise
                // a same-size copy is returned uncached, and the decode repeats on each such call.
                if (width > 0 && height > 0) {
                    image = Bitmap.createScaledBitmap(image, width, height, true);
                    images.put(resourceName, image);
                } else {
                    image = Bitmap.createScaledBitmap(image, image.getWidth(), image.getHeight(), true);
                }
            }
        }
        return image;
    }

    //simple Texture paint
    public static Paint getTextureFibre(Context context) {
        Paint textureFiber = new Paint();
        // Uses the ratio overload, so grain is cached at its density-scaled size the first time it
        // is requested and is then repeated in both directions.
        BitmapShader bitmapShader = new BitmapShader(get(context, "grain", 1), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        // An alpha of 50 out of 255 keeps the green-tinted texture faint.
        textureFiber.setARGB(50, 16, 75, 58);
        textureFiber.setAntiAlias(true);
        textureFiber.setShader(bitmapShader);
        return textureFiber;
    }

    /**
     * The size goes straight to setTextSize, which takes pixels; each call builds a new Paint, and
     * none are cached.
     */
    public static Paint getPaintTextWhite(float size) {

        Typeface tf = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
        Paint paintText = new Paint();
        paintText.setTypeface(tf);
        paintText.setTextSize(size);
        paintText.setARGB(255, 255, 255, 255);
        paintText.setTextAlign(Paint.Align.CENTER);
        return paintText;

    }

    public static Paint getPaintTextDarkGrey(float size) {

        Typeface tf = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
        Paint paintText = new Paint();
        paintText.setTypeface(tf);
        paintText.setTextSize(size);
        paintText.setARGB(255, 55, 55, 55);
        paintText.setTextAlign(Paint.Align.CENTER);
        return paintText;

    }

    public static Paint getPaintBlack(float size) {
        Typeface tf = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
        Paint paintText = new Paint();
        paintText.setTypeface(tf);
        paintText.setTextSize(size);
        paintText.setARGB(255, 0, 0, 0);
        paintText.setTextAlign(Paint.Align.CENTER);
        return paintText;
    }

}
