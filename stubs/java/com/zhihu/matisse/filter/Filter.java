// Stand-in for Matisse: refuses a picked item by returning a cause, accepts it with null.
package com.zhihu.matisse.filter;

import android.content.Context;

import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

public abstract class Filter {
    public static final int K = 1024;

    public abstract IncapableCause filter(Context context, Item item);
}
