/*
 * Builds and sends one form POST: setParams3 or setParams2 fill the form, setFlag and showDialog
 * set options, then byPost sends it to getBaseUrl plus the given path, e.g. getBaseUrl +
 * Urls.SHARE_POP. Volley delivers the answer on the main thread, and the listener gets the success
 * flag, the text or the error, and the flag set here so one listener can tell its requests apart.
 * The queue is one static instance, made on the first byPost from the application context and
 * shared by every NetAccess after.
 */
package com.talvonex.hry.network;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.talvonex.hry.R;
import com.talvonex.hry.dao.BaseAutoLayoutActivity;
import com.talvonex.hry.utils.SPUtils;
import com.talvonex.hry.utils.Token;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * A form POST to base url + path through the app's one Volley queue; the answer comes on the main thread.
 */
public class NetAccess {
    private static RequestQueue sQueue;
    private final Context mContext;
    private final Map<String, String> mParams = new HashMap<>();
    private String mFlag;
    private boolean mShowDialog;

    public interface NetAccessListener {
        void onAccessComplete(boolean isRequestSuccess, String result, VolleyError error, String flag);
    }

    public NetAccess(Context context) {
        mContext = context;
    }

    /** The preference "base_url" when set, else the string resource base_url. */
    public static String getBaseUrl(Context context) {
        String url = SPUtils.getPrefString(context, "base_url", "");
        // An unset preference and one set to "" both fall back to the resource.
        return TextUtils.isEmpty(url) ? context.getString(R.string.base_url) : url;
    }

    /** The params plus the signed-in user's token. */
    public NetAccess setParams2(Map<String, String> params) {
        setParams3(params);
        // Added after setParams3 because setParams3 clears the map first; a caller param named
        // token is overwritten.
        mParams.put("token", Token.getToken(mContext));
        return this;
    }

    public NetAccess setParams3(Map<String, String> params) {
        // Each call replaces the params rather than adding to them.
        mParams.clear();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Volley refuses null values
            mParams.put(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        return this;
    }

    public NetAccess setFlag(String flag) {
        mFlag = flag;
        return this;
    }

    public NetAccess showDialog(boolean show) {
        mShowDialog = show;
        return this;
    }

    public void byPost(String url, final NetAccessListener listener) {
        if (sQueue == null) {
            sQueue = Volley.newRequestQueue(mContext.getApplicationContext());
        }
        // The loading dialog is shown only when showDialog(true) was called and the context is a
        // BaseAutoLayoutActivity; otherwise the request runs without one.
        final BaseAutoLayoutActivity host = mShowDialog && mContext instanceof BaseAutoLayoutActivity
                ? (BaseAutoLayoutActivity) mContext : null;
        if (host != null) {
            host.showLoadingDialog();
        }
        final String flag = mFlag;
        // The flag and params are copied now, so changing this builder after byPost does not
        // change the request already queued.
        final Map<String, String> params = new HashMap<>(mParams);
        sQueue.add(new StringRequest(Request.Method.POST, getBaseUrl(mContext) + url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Both callbacks dismiss the dialog before calling the listener, so it
                        // closes on success and on error alike.
                        if (host != null) host.dismissLoadingDialog();
                        listener.onAccessComplete(true, response, null, flag);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (host != null) host.dismissLoadingDialog();
                        listener.onAccessComplete(false, null, error, flag);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // UTF-8 unless the reply names another charset
                String text = new String(response.data,
                        Charset.forName(HttpHeaderParser.parseCharset(response.headers, "UTF-8")));
                // Volley calls this off the main thread; a charset named in the reply's
                // Content-Type, e.g. GBK, wins over UTF-8, and the cache headers are kept.
                return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
            }
        });
    }
}
