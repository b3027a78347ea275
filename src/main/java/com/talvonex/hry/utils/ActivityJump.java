/*
 * Opens goods and login pages in WebActivity: every toGoodsDetail overload ends in toDetailPage
 * with the gid, toPinDuoDuoGoodsDetail adds a pdd flag, and toWebActivity starts WebActivity with
 * the address in the extra url.
 */
package com.talvonex.hry.utils;

import android.app.Activity;
import android.content.Intent;

import com.talvonex.hry.enty.HomeData;
import com.talvonex.hry.network.NetAccess;
import com.talvonex.hry.network.Urls;
import com.talvonex.hry.ui.WebActivity;

/** The goods detail and login screens are the backend's pages, shown in WebActivity. */
public class ActivityJump {
    public static void toGoodsDetail(Activity activity, String gid, String goodsType, String isTlj) {
        toGoodsDetail(activity, gid, goodsType, isTlj, "", "", null);
    }

    public static void toGoodsDetail(Activity activity, String gid, String goodsType, String isTlj, HomeData data) {
        toGoodsDetail(activity, gid, goodsType, isTlj, "", "", data);
    }

    public static void toGoodsDetail(Activity activity, String gid, String goodsType, String type,
                                     String couponUrl, String isTlj) {
        toGoodsDetail(activity, gid, goodsType, type, couponUrl, isTlj, null);
    }

    public static void toGoodsDetail(Activity activity, String gid, String goodsType, String type,
                                     String couponUrl, String isTlj, HomeData data) {
        toDetailPage(activity, gid, "");
    }

    public static void toPinDuoDuoGoodsDetail(Activity activity, String gid, String goodsType, HomeData data) {
        toDetailPage(activity, gid, "&pdd=1");
    }

    private static void toDetailPage(Activity activity, String gid, String extra) {
        // E.g. gid 123 gives base url + /page/goods?gid=123, and the pdd call appends &pdd=1 to
        // that.
        toWebActivity(activity, NetAccess.getBaseUrl(activity) + Urls.GOODS_DETAIL_PAGE + "?gid=" + gid + extra);
    }

    public static void toWebActivity(Activity activity, String url) {
        // WebActivity passes its extras as the WebFragment arguments, so the page reads url from
        // there.
        activity.startActivity(new Intent(activity, WebActivity.class).putExtra("url", url));
    }

    public static void toLogin(Activity activity) {
        // The login page has no query: it is base url + /page/login.
        toWebActivity(activity, NetAccess.getBaseUrl(activity) + Urls.LOGIN_PAGE);
    }
}
