// Stand-in for Matisse: a picked image file (uri, mime type by extension, size in bytes).
package com.zhihu.matisse.internal.entity;

import android.net.Uri;

import com.zhihu.matisse.MimeType;

import java.io.File;

public class Item {
    public final Uri uri;
    public final String mimeType;
    public final long size;

    public Item(String path) {
        File file = new File(path);
        uri = Uri.fromFile(file);
        mimeType = MimeType.ofFileName(path);
        size = file.length();
    }

    public boolean isGif() {
        return MimeType.GIF.toString().equals(mimeType);
    }
}
