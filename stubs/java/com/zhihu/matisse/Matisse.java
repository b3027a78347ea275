// Stand-in for Matisse: picks images through the system picker and reads back the picked file paths.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.Item;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Reads uris from the system picker's result, then applies the last creator's filters and
 * maxSelectable, silently dropping refused or extra files, unlike the library, which enforces them
 * while picking; forResult must run first or sLast is null.
 */
public final class Matisse {
    private final Activity mActivity;

    private Matisse(Activity activity) {
        mActivity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        return new SelectionCreator(mActivity);
    }

    // The picked paths that pass the last creator's filters, at most its maxSelectable.
    public static List<String> obtainPathResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        SelectionCreator spec = SelectionCreator.sLast;
        List<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            String path = toPath(spec.mActivity.getContentResolver(), uri);
            if (path == null || paths.size() >= spec.mMaxSelectable) {
                continue;
            }
            Item item = new Item(path);
            boolean refused = false;
            for (Filter filter : spec.mFilters) {
                refused |= filter.filter(spec.mActivity, item) != null;
            }
            if (!refused) {
                paths.add(path);
            }
        }
        return paths;
    }

    private static String toPath(ContentResolver resolver, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor c = resolver.query(uri, new String[]{"_data"}, null, null, null)) {
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
