/*
 * Base activity that screens extend. onCreate sets up the status bar, runs the subclass hooks
 * createActivity, initData and initView in that order, and registers the activity with
 * GUIConcrete. It also creates the MQuery used for requests. Registered activities can be looked
 * up by class through getActivity, and all of them receive notifyData broadcasts. onDestroy
 * reverses this: it unregisters, clears mMap, hides the loading dialog and drops mQuery.
 * getResources fixes the font scale at 1.0 so the system font size does not change layouts. The
 * class also offers a loading dialog that is built once and reused.
 */
package com.talvonex.hry.dao;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.talvonex.hry.R;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.utils.L;
import com.talvonex.hry.utils.SPUtils;
import com.githang.statusbar.StatusBarCompat;
import com.umeng.message.PushAgent;
import com.zhy.autolayout.AutoLayoutActivity;

import java.util.HashMap;

public abstract class BaseAutoLayoutActivity extends AutoLayoutActivity implements GUIObserver {
    /**
     * Built on the first showLoadingDialog call and reused after that.
     */
    private Dialog mProgressDialog;
    /**
     * Available to subclasses; onDestroy clears it and sets it to null.
     */
    public HashMap<String, String> mMap;
    /**
     * MQuery used by activities of this application to deal with
     * network requests.
     */
    protected MQuery mQuery;
    /**
     * mActivity is this activity and mContext is the application context. Both stay null while
     * createActivity runs and are set before initData and initView.
     */
    public Activity mActivity;
    public Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        L.d("createActivity : " + getClass().getSimpleName());
        View decorView = getWindow().getDecorView();
        // Keeps the existing flags and, on API 23 and up, adds the light-status-bar flag so the
        // icons are drawn dark on the white bar set below.
        int vis = decorView.getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            vis = vis | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(vis);
        // createActivity runs before mQuery, mActivity and mContext are assigned, so it must not
        // use them. super.onCreate runs only after all three hooks.
        createActivity(savedInstanceState);
        // Registration is undone in onDestroy.
        GUIConcrete.addObserver(this);
        mQuery = new MQuery(this);
        mActivity = this;
        mContext = getApplicationContext();
        // Reports an app start to the Umeng push agent each time any activity is created.
        PushAgent.getInstance(this).onAppStart();
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white), true);
        initData();
        initView();
        super.onCreate(savedInstanceState);
    }

    /**
     * Does nothing by default; subclasses override it to receive data passed to notifyData.
     */
    @Override
    public void OnDataUpdate(Object data) {

    }

    /**
     * This method is inherited with creating activity, which is better to be
     * used to initiate the views, listeners, adapters and so on than
     * onCreate().
     *
     * @param savedInstanceState
     */
    public abstract void createActivity(Bundle savedInstanceState);

    public abstract void initData();

    public abstract void initView();

    @Override
    protected void onResume() {
        // Every resume forces portrait unless the activity has asked for landscape.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (mMap != null) {
            mMap.clear();
            mMap = null;
        }
        // Removes the observer by class rather than by instance.
        GUIConcrete.removeObserver(this.getClass());
        dismissLoadingDialog();
        mQuery = null;
        super.onDestroy();
    }

    /**
     * 隐藏状态栏
     */
    public void hiddenStatusBar() {
        // On API 23 and up the second block below replaces these flags: LAYOUT_STABLE is dropped
        // and LIGHT_STATUS_BAR is added, while the transparent colour stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //透明状态栏
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * Returns null if the lookup throws, as well as whenever GUIConcrete returns nothing for the
     * class.
     */
    public static Activity getActivity(Class cls) {
        Activity activity = null;
        try {
            activity = (Activity) GUIConcrete.getObserver(cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return activity;
    }

    /**
     * Notify the observers of some changes.
     *
     * @param object
     */
    @Override
    public void notifyData(Object object) {
        GUIConcrete.notifyData(object);
    }

    public void showLoadingDialog() {
        // The dialog and its animated image are set up once. Later calls only show the same dialog
        // again.
        if (mProgressDialog == null) {
            mProgressDialog = new Dialog(this,
                    R.style.LoadingProgressBar);

            View view = LayoutInflater.from(this).inflate(R.layout.loading, null);
            ImageView gifView = view.findViewById(R.id.gif_view);
            // The image source is read from the preference key loading_gif.
            Glide.with(this).load(SPUtils.getPrefString(this, "loading_gif", ""))
                    .into(gifView);
            mProgressDialog.setContentView(view);
            // The user can cancel the dialog with the back button.
            mProgressDialog.setCancelable(true);
        }
        mProgressDialog.show();
    }

    public void dismissLoadingDialog() {
        // Safe to call when the dialog was never created or is already hidden.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }


    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // Resets any non-default font scale (for example 1.3) to 1.0 in the live configuration. On
        // API 17 and up it returns resources from a new configuration context and sets
        // scaledDensity to density × 1.0. Older versions update the existing resources in place.
        if (resources != null && configuration.fontScale != 1.0f) {
            configuration.fontScale = 1.0f;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                resources = createConfigurationContext(configuration).getResources();
                displayMetrics.scaledDensity = displayMetrics.density
                        * configuration.fontScale;
            } else {
                resources.updateConfiguration(configuration, displayMetrics);
            }
        }
        return resources;
    }

    protected String getStringById(int id) {
        return getStringById(id, "");
    }

    /**
     * Reads from mContext once it is set, and from the application context before then. Returns
     * defaultString (an empty string in the one-argument form) when the id does not exist.
     */
    protected String getStringById(int id, String defaultString) {
        try {
            return mContext == null ? getApplicationContext().getString(id) :
                    mContext.getString(id);
        } catch (Resources.NotFoundException e) {
            L.e(e);
            return defaultString;
        }
    }
}
