/*
 * Base for fragments whose view is built in a fixed order: onCreateView stores the hosting
 * activity in mActivity and mContext, then calls createView, initData and initView in turn and
 * returns the view createView gave.
 */
package com.talvonex.hry.dao;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {
    public Activity mActivity;
    /** The hosting activity itself, so popups and dialogs built from it can show. */
    public Context mContext;
    protected View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        mContext = mActivity;
        // mView is set before initData and initView run, so both can look up child views in it.
        mView = createView(inflater, container, savedInstanceState);
        initData();
        initView();
        return mView;
    }

    public abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void initData();

    public abstract void initView();
}
