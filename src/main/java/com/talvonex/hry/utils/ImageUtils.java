/*
 * Image helpers: Glide loads a url into a view, a view is drawn into a bitmap, and a bitmap is
 * saved as JPEG, with the gallery told of it when asked.
 */
package com.talvonex.hry.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {
    public static void setImage(Context context, String url, ImageView view) {
        // An empty or null url leaves the view showing what it had.
        if (!TextUtils.isEmpty(url)) {
            Glide.with(context).load(url).into(view);
        }
    }

    public static void setImage(String url, ImageView view) {
        if (!TextUtils.isEmpty(url)) {
            // Glide.with(view) ties the load to the view's fragment or activity, so it stops with
            // that screen.
            Glide.with(view).load(url).into(view);
        }
    }

    /** The view as shown (its scrolled part), in a bitmap of its size. */
    public static Bitmap getBitmapByView(View view) {
        // The view must be laid out: a width or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Shifting by the scroll puts the visible part at 0,0; e.g. scrollY 300 draws content from
        // y 300.
        canvas.translate(-view.getScrollX(), -view.getScrollY());
        view.draw(canvas);
        return bitmap;
    }

    /** Writes the bitmap as JPEG to dir/name; true when written. */
    public static boolean saveBitmap(Context context, Bitmap bitmap, String dir, String name, boolean notifyGallery) {
        new File(dir).mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                return false;
            }
        } catch (IOException e) {
            L.e(e);
            return false;
        }
        // The scanner broadcast is sent only after the file was written.
        if (notifyGallery) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
        return true;
    }
}
