package com.talvonex.hry.network;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.talvonex.hry.utils.L;
import com.talvonex.hry.utils.T;

public class NetResult {
    /**
     * True when the request succeeded and the reply's "success" is "1"; otherwise toasts the
     * reply's "msg" (or a network-error text) and returns false.
     */
    public static boolean isSuccess(Context context, boolean isRequestSuccess, String result, VolleyError error) {
        String msg = "网络请求失败";
        if (isRequestSuccess) {
            try {
                JSONObject object = JSON.parseObject(result);
                if ("1".equals(object.getString("success"))) {
                    return true;
                }
                if (object.getString("msg") != null) {
                    msg = object.getString("msg");
                }
            } catch (Exception e) {
                L.e(e);
            }
        } else if (error != null) {
            L.e(error);
        }
        T.showMessage(context, msg);
        return false;
    }
}
