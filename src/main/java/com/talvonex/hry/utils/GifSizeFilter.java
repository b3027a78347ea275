/*
 * Matisse picker filter: a non-GIF passes, and for a GIF only the header is read for its size; it
 * is refused with a message when its width or height is below the minimum or its byte size above
 * mMaxSize.
 */
package com.talvonex.hry.utils;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.io.IOException;
import java.io.InputStream;

/** Refuses a GIF smaller than minWidth x minHeight or larger than maxSize bytes. */
public class GifSizeFilter extends Filter {
    private final int mMinWidth;
    private final int mMinHeight;
    private final int mMaxSize;

    public GifSizeFilter(int minWidth, int minHeight, int maxSize) {
        mMinWidth = minWidth;
        mMinHeight = minHeight;
        mMaxSize = maxSize;
    }

    @Override
    public IncapableCause filter(Context context, Item item) {
        if (!item.isGif()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds fills outWidth and outHeight without decoding pixels.
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(item.uri)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            // After a failure the bounds stay at zero or below, so any positive minimum refuses
            // the GIF.
            L.e(e);
        }
        if (options.outWidth < mMinWidth || options.outHeight < mMinHeight || item.size > mMaxSize) {
            return new IncapableCause("GIF图片尺寸需不小于" + mMinWidth + "x" + mMinHeight
                    + "，大小不超过" + mMaxSize / K / K + "M");
        }
        return null;
    }
}
