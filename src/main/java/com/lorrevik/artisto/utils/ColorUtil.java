package com.lorrevik.artisto.utils;

import android.graphics.Color;

/**
 * Shades of a colour for the gradient ring: fraction 0 gives the colour itself, 1 gives black
 * (darker) or white (lighter). Alpha is kept.
 */
public class ColorUtil {

    public static int darker(int color, double fraction) {
        return blend(color, 0, fraction);
    }

    public static int lighter(int color, double fraction) {
        return blend(color, 255, fraction);
    }

    private static int blend(int color, int target, double fraction) {
        return Color.argb(Color.alpha(color),
                (int) Math.round(Color.red(color) + (target - Color.red(color)) * fraction),
                (int) Math.round(Color.green(color) + (target - Color.green(color)) * fraction),
                (int) Math.round(Color.blue(color) + (target - Color.blue(color)) * fraction));
    }
}
