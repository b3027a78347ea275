/*
 * Wraps an activity or a view root: id() finds a view in the root, or in the activity when built
 * from one, and stores it; clicked, text and visibility act on that stored view and return this
 * for chaining; request() returns a new NetAccess on the same context.
 */
package com.talvonex.hry.network;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * Finds views in an activity or a view and acts on the one selected by id; request() starts a post.
 */
public class MQuery {
    private final Context mContext;
    private final Activity mActivity;
    private final View mRoot;
    private View mView;

    public MQuery(Activity activity) {
        mContext = activity;
        mActivity = activity;
        mRoot = null;
    }

    public MQuery(View root) {
        mContext = root.getContext();
        mActivity = null;
        mRoot = root;
    }

    public MQuery id(int id) {
        // A missing id leaves mView null, and the next action on it then throws.
        mView = mRoot != null ? mRoot.findViewById(id) : mActivity.findViewById(id);
        return this;
    }

    public MQuery clicked(View.OnClickListener listener) {
        mView.setOnClickListener(listener);
        return this;
    }

    /**
     * The view chosen by id must be a TextView.
     */
    public MQuery text(CharSequence text) {
        ((TextView) mView).setText(text);
        return this;
    }

    public MQuery visibility(int visibility) {
        mView.setVisibility(visibility);
        return this;
    }

    public NetAccess request() {
        return new NetAccess(mContext);
    }
}
