package com.talvonex.hry.utils;

import android.graphics.Color;

public class ColorUtils {
    private static final String FALLBACK = "#FFFFFF";

    /** The colour text ready for Color.parseColor: "#" added to bare hex, FALLBACK for text that is no colour. */
    public static String isColorStr(String color) {
        if (color != null) {
            String c = color.startsWith("#") ? color : "#" + color;
            try {
                Color.parseColor(c);
                return c;
            } catch (IllegalArgumentException e) {
                // not a colour
            }
        }
        return FALLBACK;
    }
}
