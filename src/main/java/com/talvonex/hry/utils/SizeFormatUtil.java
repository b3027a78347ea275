package com.talvonex.hry.utils;

import java.util.Locale;

public class SizeFormatUtil {
    /** The size in B, KB, MB or GB with 2 decimals, e.g. "5.50MB". */
    public static String getDataSize(long size) {
        String[] units = {"B", "KB", "MB", "GB"};
        double value = size;
        int i = 0;
        while (value >= 1024 && i < units.length - 1) {
            value /= 1024;
            i++;
        }
        return String.format(Locale.US, "%.2f%s", value, units[i]);
    }
}
