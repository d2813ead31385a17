/*
 * Blends two hex colors by a weight and returns the result as a "#rrggbb" string. Each input is
 * split into red, green and blue bytes, and each channel is mixed linearly and rounded. The result
 * is then written back as two lowercase hex digits per channel.
 */
package com.ralneza.util;

import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OpacityCalculator {

    private static final String COLOR_REGEX = "[0-9a-fA-F]{2}";

    /**
     * Takes the first three two-digit hex runs found in the string, so "#FF8000" gives r 255, g
     * 128, b 0, and the leading '#' is skipped. With fewer than three pairs, group(0) throws
     * IllegalStateException.
     */
    private MyColor colorHexToRGB(String hexValue) {
        Matcher m = Pattern.compile(COLOR_REGEX).matcher(hexValue);

        MyColor color = new MyColor();
        m.find();
        String r = m.group(0);
        color.r = Integer.parseInt(r, 16);
        m.find();
        String g=m.group(0);
        color.g  =Integer.parseInt(g,16);
        m.find();
        String b=m.group(0);
        color.b = Integer.parseInt(b,16);
        return color;
    }

    public String calculateTransparentColor(String colorForeground, String colorBackground, float opacity){
        // An out-of-range opacity is only logged, and blending still runs with the given value.
        if (opacity<0 || opacity >1) {
            Log.d("circle", "assertion, opacity should be between 0 and 1");
        }
        MyColor colorFor = colorHexToRGB(colorForeground);
        MyColor colorBack = colorHexToRGB(colorBackground);
        // opacity weights the background and 1 - opacity weights the foreground. For example,
        // foreground r 255, background r 0 and opacity 0.25 give round(191.25) = 191, which is
        // "bf".
        Integer outcome_r = Math.round(colorFor.r * (1-opacity) + colorBack.r * (opacity));
        Integer outcome_g = Math.round(colorFor.g * (1-opacity) + colorBack.g * (opacity));
        Integer outcome_b = Math.round(colorFor.b * (1-opacity) + colorBack.b * (opacity));

        return colorRGBToHex(outcome_r, outcome_g, outcome_b);
    }

    private String formatHex(String hex) {
        String ret = hex;
        // Pads a single hex digit, so 11 becomes "b" and then "0b", and every channel takes
        // exactly two characters.
        if (ret.length() == 1) {
            ret = "0" + ret;
        }
        return ret;
    }

    private String colorRGBToHex(Integer r, Integer g, Integer b){


        if (r<0 || r > 255 || g<0 || g > 255  || b<0 || b > 255)
        {
            Log.d("circle", "Invalid color value passed. Should be between 0 and 255.");
        }
        String r_hex = formatHex(Integer.toHexString(r));
        String g_hex = formatHex(Integer.toHexString(g));
        String b_hex = formatHex(Integer.toHexString(b));
        return "#" + r_hex + g_hex + b_hex;
    }

    private class MyColor {
        public int r;
        public int g;
        public int b;
    }
}
