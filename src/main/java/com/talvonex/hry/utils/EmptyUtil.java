package com.talvonex.hry.utils;

public class EmptyUtil {
    /** null, "" or the text "null". */
    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty() || "null".equals(s);
    }
}
