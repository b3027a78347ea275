/*
 * Encodes a bitmap as JPEG at quality 100, dropping any alpha, then as Base64.DEFAULT text, which
 * wraps lines every 76 chars.
 */
package com.talvonex.hry.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class PhotoEditor {
    /** Base64 of the JPEG-compressed bitmap. */
    public static String bitmaptoString(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }
}
