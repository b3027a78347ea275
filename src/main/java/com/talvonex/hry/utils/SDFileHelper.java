/*
 * savePicture runs on a new thread per call: it downloads the url with HttpURLConnection, decodes
 * the bitmap, writes it through ImageUtils.saveBitmap into the app-name folder of external
 * storage, and posts the full path to the main thread for the listener. Any failure is only
 * logged, so the listener hears of successes alone.
 */
package com.talvonex.hry.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads a picture into external storage /<app name>/ and reports the path on the main thread. */
public class SDFileHelper {
    public interface OnDownloadFinishListener {
        void onDownloadFinish(String path);
    }

    private final Context mContext;
    private OnDownloadFinishListener mListener;

    public SDFileHelper(Context context) {
        // The application context, so the background thread holds no activity.
        mContext = context.getApplicationContext();
    }

    public void setOnDownloadFinishListener(OnDownloadFinishListener listener) {
        mListener = listener;
    }

    public void savePicture(final String fileName, final String url, final boolean notifyGallery) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    Bitmap bitmap;
                    try (InputStream in = conn.getInputStream()) {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        // The connection is closed whether decoding succeeded or threw.
                        conn.disconnect();
                    }
                    String dir = Environment.getExternalStorageDirectory().getCanonicalPath()
                            + "/" + AppUtil.getAppName(mContext) + "/";
                    // A null bitmap means the reply was no decodable image.
                    if (bitmap == null || !ImageUtils.saveBitmap(mContext, bitmap, dir, fileName, notifyGallery)) {
                        L.d("savePicture failed: " + url);
                        return;
                    }
                    final String path = dir + fileName;
                    // The listener is read on the main thread when the post runs, so one set after
                    // savePicture began still gets the path.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (mListener != null) {
                                mListener.onDownloadFinish(path);
                            }
                        }
                    });
                } catch (IOException e) {
                    L.e(e);
                }
            }
        }).start();
    }
}
