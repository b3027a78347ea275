/*
 * Robolectric tests of WebActivity against the local backend from TestSupport. Each test builds
 * the screen with open() and then does the WebView's part itself: it calls the client, chrome
 * client, JavaScript interfaces and download listener the activity registered on the shadow
 * WebView. It then checks started intents, toasts, popup windows and the posts the backend
 * recorded. Replies are delivered on the main looper, so asynchronous steps are followed by idle()
 * or idleUntil. c, a and w describe the latest open(); down() destroys whatever screen is still
 * live and stops the backend.
 */
package com.talvonex.hry;

import static com.talvonex.hry.TestSupport.idleUntil;
import static com.talvonex.hry.TestSupport.shownTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talvonex.hry.event.WXPayEvent;
import com.talvonex.hry.network.Urls;
import com.talvonex.hry.server.Backend;
import com.talvonex.hry.ui.WebActivity;
import com.talvonex.hry.utils.SPUtils;
import com.talvonex.hry.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class WebScreenTest {
    /**
     * The shadow WebView only records this url; its host is the page's own host in jsBridge.
     */
    private static final String URL = "http://127.0.0.1:1/p";
    private final Application app = RuntimeEnvironment.getApplication();
    private Backend b;
    private ActivityController<WebActivity> c;
    private WebActivity a;
    private WebView w;

    @Before
    public void up() throws Exception {
        b = TestSupport.backend();
    }

    @After
    public void down() {
        // c is null when nothing was opened or the test destroyed the screen itself, as jsBridge
        // does.
        if (c != null) {
            c.pause().stop().destroy();
        }
        b.stop();
    }

    /**
     * Adds string extras given as key, value pairs after the url, so in("title", "T") gives
     * url=URL and title=T; an odd count makes kv[k + 1] throw ArrayIndexOutOfBoundsException.
     */
    private Intent in(String... kv) {
        Intent i = new Intent(app, WebActivity.class).putExtra("url", URL);
        for (int k = 0; k < kv.length; k += 2) {
            i.putExtra(kv[k], kv[k + 1]);
        }
        return i;
    }

    /**
     * Destroys the previous screen first, so a test can open twice without two live activities;
     * setup() runs create through resume and makes the screen visible.
     */
    private void open(Intent i) {
        if (c != null) {
            c.pause().stop().destroy();
        }
        c = Robolectric.buildActivity(WebActivity.class, i).setup();
        a = c.get();
        w = a.findViewById(R.id.main_web);
    }

    @SuppressWarnings("deprecation")
    private boolean go(String url) {
        // True means the activity handled the url itself rather than letting the WebView load it.
        return shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, url);
    }

    /**
     * Invokes every public method with that name on the named interface, passing the strings as a
     * page script would; an overload with another argument count would make invoke throw.
     * Afterwards it idles so work posted to the main thread runs.
     */
    private void js(String obj, String method, String... args) throws Exception {
        Object o = shadowOf(w).getJavascriptInterface(obj);
        for (Method m : o.getClass().getMethods()) {
            if (m.getName().equals(method)) {
                m.setAccessible(true);
                m.invoke(o, (Object[]) args);
            }
        }
        idle();
    }

    private void page(String url) {
        // Reports a page start to the activity's client, so checks tied to the current page, such
        // as jsBridge's host check, see this url.
        shadowOf(w).getWebViewClient().onPageStarted(w, url, null);
    }

    private void idle() {
        // Advances the looper clock 100 ms, so delayed posts due in that time run; it does not
        // wait in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private Intent next() {
        // Pops one started intent per call, or gives null when none is left.
        return shadowOf(app).getNextStartedActivity();
    }

    private Intent await() throws Exception {
        // Peeks while waiting, so the intent is still there for next() to pop.
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return next();
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private <T extends View> T v(int id) {
        return a.findViewById(id);
    }

    private View win(int id) {
        // Looks through every view the window manager holds, which includes popup windows outside
        // the activity's hierarchy; null when none has the id.
        for (View r : ((ShadowWindowManagerImpl) Shadow.extract(a.getWindowManager())).getViews()) {
            if (r.findViewById(id) != null) {
                return r.findViewById(id);
            }
        }
        return null;
    }

    private String text(View t) {
        return ((TextView) t).getText().toString();
    }

    private void pull() {
        // Actions 0, 2, 1 are down at y=10, move to y=400 and up at y=400, a 390 px drag on the
        // refresh layout.
        for (int[] e : new int[][]{{0, 10}, {2, 400}, {1, 400}}) {
            v(R.id.srl_web).dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 10, e[1], 0));
        }
    }

    private List<String> posted(String path, String key) {
        List<String> l = new ArrayList<>();
        b.posts(path).forEach(p -> l.add(p.get(key)));
        return l;
    }

    /** Extras and jsonInfo set the title bar, switches and reminder row; page title and progress show. */
    @Test
    public void opensWithItsSettings() throws Exception {
        // This jsonInfo drives the checks below: a title hidden until the page scrolls, red text
        // from FF0000, and an itf url rule.
        open(in("title", "T", "hbao", "1", "jsonInfo", "{\"outlink_style\":\"1\",\"outlink_pull_onoff\":\"1\","
                + "\"outlink_check_fontcolor\":\"FF0000\",\"set_url_rule\":[\"itf\"]}"));
        assertEquals(URL, shadowOf(w).getLastLoadedUrl());
        assertEquals(View.VISIBLE, v(R.id.ll_txing).getVisibility());
        TextView t = v(R.id.WebTitleTxt);
        assertEquals(View.GONE, t.getVisibility());
        w.scrollTo(0, 300);
        assertEquals(View.VISIBLE, t.getVisibility());
        assertEquals(Color.RED, t.getCurrentTextColor());
        assertEquals("T", text(t));
        WebChromeClient cc = shadowOf(w).getWebChromeClient();
        cc.onReceivedTitle(w, "页面");
        // A title that looks like a url does not replace the page title, so the text stays 页面.
        cc.onReceivedTitle(w, "http://x.com/a");
        assertEquals("页面", text(t));
        View bar = v(R.id.webLoadJd);
        // At 50 the bar is 1 px high; at 100 it collapses to 0 by 0.
        cc.onProgressChanged(w, 50);
        assertEquals(1, bar.getLayoutParams().height);
        cc.onProgressChanged(w, 100);
        assertEquals(0, bar.getLayoutParams().width);
        assertEquals(0, bar.getLayoutParams().height);
        pull();
        assertEquals(1, shadowOf(w).getReloadInvocations());
        // Only the url matching the itf rule is posted to WEB_GET_ITF, and the looper is run until
        // the backend has it.
        go("http://x/a");
        go("http://x/itf?q=1");
        idleUntil(() -> !b.posts(Urls.WEB_GET_ITF).isEmpty());
        assertEquals(Arrays.asList("http://x/itf?q=1"), posted(Urls.WEB_GET_ITF, "url"));

        // Without hbao the reminder row is gone and without outlink_style the title shows at once;
        // pull-off means the same drag reloads nothing.
        open(in("jsonInfo", "{\"outlink_pull_onoff\":\"0\"}"));
        assertEquals(View.GONE, v(R.id.ll_txing).getVisibility());
        assertEquals(View.VISIBLE, v(R.id.WebTitleTxt).getVisibility());
        pull();
        assertEquals(0, shadowOf(w).getReloadInvocations());
    }

    /** Link rules: dial, goods urls through GOODS_JUMP_MESSAGE, app schemes, Alipay, search entry. */
    @Test
    public void linkRules() throws Exception {
        open(in());
        assertTrue(go("tel:10086"));
        Intent i = next();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("tel:10086", i.getDataString());
        // Id 10003 ends on GOODS_DETAIL_PAGE?gid=10003 while id 99 keeps its url with v=1 and the
        // buy and tip extras, so the backend's reply decides.
        String goods = "https://detail.m.tmall.com/item.htm?id=10003";
        assertTrue(go(goods));
        i = await();
        assertEquals(Arrays.asList(goods), posted(Urls.GOODS_JUMP_MESSAGE, "url"));
        assertEquals(WebActivity.class.getName(), i.getComponent().getClassName());
        assertTrue(i.getStringExtra("url").endsWith(Urls.GOODS_DETAIL_PAGE + "?gid=10003"));
        String other = "https://detail.m.tmall.com/item.htm?id=99";
        assertTrue(go(other));
        i = await();
        assertEquals(other, i.getStringExtra("url"));
        assertEquals("1", i.getStringExtra("v"));
        assertEquals("FF4400 FFFFFF 立即购买 FFF1E0 FF6600 领券下单更优惠", String.join(" ", i.getStringExtra("buy_bg_color"),
                i.getStringExtra("buy_text_color"), i.getStringExtra("buy_text"), i.getStringExtra("tip_bg_color"),
                i.getStringExtra("tip_text_color"), i.getStringExtra("tip_text")));
        // The tbopen url counts as handled but starts nothing; the alipays url is not handled and
        // toasts the install prompt.
        assertTrue(go("tbopen://m.taobao.com/x"));
        assertNull(next());
        assertFalse(go("alipays://platformapi/startapp?appId=1"));
        assertEquals("请先安装支付宝APP", toast());

        // With isSearchEnter, a JD search url with sku 10005 is posted to JD_GOODS_SEARCH and
        // opens gid 10005.
        open(in().putExtra("isSearchEnter", true));
        String sku = "https://so.m.jd.com/ware/search?sku=10005";
        go(sku);
        i = await();
        assertEquals(Arrays.asList(sku), posted(Urls.JD_GOODS_SEARCH, "url"));
        assertTrue(i.getStringExtra("url").endsWith("?gid=10005"));
    }

    /** JS bridge (only for pages on the opened url's host): jump, WeChat pay, Alipay, share popup (copy link, platform). */
    @Test
    public void jsBridge() throws Exception {
        open(in());
        String jump = "{\"SkipUIIdentifier\":\"web\",\"url\":\"http://x/j\",\"name\":\"活动\"}";
        // After a page on another host the jump is ignored; after one on URL's host it starts a
        // screen with the jump's url and name.
        page("http://other.example/p");
        js("AndroidWebView", "OnClickMethod", "jump_SkipUIIdentifier", jump, "");
        assertNull(next());
        page(URL + "?next=1");
        js("AndroidWebView", "OnClickMethod", "jump_SkipUIIdentifier", jump, "");
        Intent i = next();
        assertEquals("http://x/j", i.getStringExtra("url"));
        assertEquals("活动", i.getStringExtra("title"));
        js("AndroidWebView", "OnClickMethod", "wechat_pay", "{\"appid\":\"wx1\",\"prepayid\":\"p1\"}", "");
        js("AndroidWebView", "OnClickMethod", "alipay_topay", "{\"url\":\"http://x/paid\",\"code\":\"o=1\"}", "");
        idleUntil(() -> "支付失败！".equals(toast()));
        assertNull(next());
        // share_type goes to SHARE_POP and the popup lists six targets; the sixth copies
        // share_url.
        js("AndroidWebView", "OnClickMethod", "app_share",
                "{\"share_type\":\"one_share\",\"share_url\":\"http://s/u\",\"share_title\":\"标\",\"share_img\":\"http://s/i.png\"}", "");
        idleUntil(() -> a.findViewById(R.id.rv_share) != null);
        idle();
        assertEquals(Arrays.asList("one_share"), posted(Urls.SHARE_POP, "share_type"));
        RecyclerView rv = v(R.id.rv_share);
        assertEquals(Arrays.asList("微信", "朋友圈", "QQ", "QQ空间", "微博", "复制链接"), shownTexts(rv));
        rv.getChildAt(5).performClick();
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("复制成功！", toast());
        assertEquals("http://s/u", cm.getPrimaryClip().getItemAt(0).getText().toString());
        // WeChat starts nothing until com.tencent.mm is installed in the shadow package manager;
        // then it sends ACTION_SEND to that package.
        rv.getChildAt(0).performClick();
        assertNull(next());
        PackageInfo p = new PackageInfo();
        p.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(p);
        rv.getChildAt(0).performClick();
        i = next();
        assertEquals(Intent.ACTION_SEND, i.getAction());
        assertEquals("com.tencent.mm", i.getPackage());
        assertEquals("http://s/u", i.getStringExtra(Intent.EXTRA_TEXT));

        // An Alipay result that comes back after the screen is gone is dropped, not a crash.
        List<Throwable> errors = new ArrayList<>();
        // A crash on a background thread would not fail the test by itself, so uncaught exceptions
        // are collected instead.
        Thread.UncaughtExceptionHandler h = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> errors.add(e));
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        c.pause().stop().destroy();
        c = null;
        js("AndroidWebView", "OnClickMethod", "alipay_topay", "{\"url\":\"http://x/paid\",\"code\":\"o=1\"}", "");
        // Joins, for up to 10 s each, new threads with Java's default Thread- name prefix, so
        // their outcome lands before the check.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(t) && t.getName().startsWith("Thread-")) {
                t.join(10000);
            }
        }
        // Restored before asserting, so a failure does not leave the handler replaced.
        Thread.setDefaultUncaughtExceptionHandler(h);
        assertEquals(new ArrayList<>(), errors);
    }

    /** The share popup's save image, as the first thing a fresh app (own sandbox) does, saves and toasts its path. */
    @Test
    @Config(instrumentedPackages = "com.talvonex.hry.server")
    public void saveSharedPicture() throws Exception {
        open(in());
        page(URL);
        js("AndroidWebView", "OnClickMethod", "app_share", "{\"share_type\":\"share_img\",\"share_img\":\"" + b.baseUrl() + "/img/p.png\"}", "");
        idleUntil(() -> a.findViewById(R.id.rv_share) != null);
        idle();
        ((RecyclerView) v(R.id.rv_share)).getChildAt(5).performClick();
        // The toast's six characters 图片保存于： precede the path, so substring(6) leaves the saved
        // file's path.
        idleUntil(() -> toast() != null && toast().startsWith("图片保存于："));
        assertTrue(new File(toast().substring(6)).isFile());
    }

    /** Reminder checkbox posts TSREDSET and toasts; buy button goes to the trade SDK. */
    @Test
    public void reminderAndBuy() throws Exception {
        // With token tk and hbtx 0 the box starts unchecked; clicks post hbtx 1 then 0, and the
        // backend keeps the switch per token.
        SPUtils.setPrefString(app, "token", "tk");
        SPUtils.setPrefString(app, "hbtx", "0");
        open(in("hbao", "1"));
        CheckBox cb = v(R.id.cb);
        assertFalse(cb.isChecked());
        cb.performClick();
        idleUntil(() -> "设置红包提醒成功！".equals(toast()));
        assertEquals("1", b.redSwitch("tk"));
        cb.performClick();
        idleUntil(() -> "取消红包提醒成功！".equals(toast()));
        assertEquals(Arrays.asList("1", "0"), posted(Urls.TSREDSET, "hbtx"));
        assertEquals("0", b.redSwitch("tk"));
        // The buy button reaches the trade stub, whose openByBizCode fails with -1, and the screen
        // logs that code under tag hry.
        v(R.id.sb_partner_buy).performClick();
        assertTrue(ShadowLog.getLogsForTag("hry").stream().anyMatch(l -> l.msg.contains("错误码=-1")));
    }

    private void net(int type) {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo
                .newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Downloads go to DownloadManager, up to 5 MB at once on any network; a larger one on mobile data asks first. */
    @Test
    public void downloads() {
        open(in());
        DownloadListener d = shadowOf(w).getDownloadListener();
        ShadowDownloadManager dm = shadowOf((DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE));
        net(ConnectivityManager.TYPE_MOBILE);
        // 5 << 20 is 5,242,880 bytes, 5 MB, still queued at once on mobile data; 6 << 20 on WiFi
        // is queued too, but not allowed over metered networks.
        d.onDownloadStart("http://x/a.apk", "ua", "", "application/octet-stream", 5 << 20);
        assertEquals(1, dm.getRequestCount());
        assertTrue(shadowOf(dm.getRequest(0)).getAllowedOverMetered());
        net(ConnectivityManager.TYPE_WIFI);
        d.onDownloadStart("http://x/b.apk", "ua", "", "application/octet-stream", 6 << 20);
        assertEquals(2, dm.getRequestCount());
        net(ConnectivityManager.TYPE_MOBILE);
        // 6 MB on mobile data queues nothing until the popup, showing 6.00MB, is confirmed;
        // confirming also closes it.
        d.onDownloadStart("http://x/c.apk", "ua", "", "application/octet-stream", 6 << 20);
        assertEquals(2, dm.getRequestCount());
        assertEquals("6.00MB", text(win(R.id.pop_download_notify_file_size_tv)));
        win(R.id.pop_download_notify_comfrim_btn).performClick();
        assertEquals(3, dm.getRequestCount());
        ShadowDownloadManager.ShadowRequest r = shadowOf(dm.getRequest(2));
        assertTrue(r.getAllowedOverMetered());
        assertFalse(shadowOf(dm.getRequest(1)).getAllowedOverMetered());
        assertTrue(r.getDestination().getPath().endsWith("/Download/hry/c.bin"));
        assertNull(win(R.id.pop_download_notify_comfrim_btn));
    }

    /** The back arrow goes back in history, and closes the screen at the first page. */
    @Test
    public void backArrow() {
        open(in());
        // With two history entries the first tap goes back; the second finishes the screen without
        // another goBack.
        shadowOf(w).pushEntryToHistory("http://x/1");
        shadowOf(w).pushEntryToHistory("http://x/2");
        v(R.id.webBack).performClick();
        assertEquals(1, shadowOf(w).getGoBackInvocations());
        assertFalse(a.isFinishing());
        v(R.id.webBack).performClick();
        assertEquals(1, shadowOf(w).getGoBackInvocations());
        assertTrue(a.isFinishing());
    }

    /** Channel-binding result: success toasts, anything else posts and shows the error popup. */
    @Test
    public void channelBinding() throws Exception {
        SPUtils.setPrefString(app, "illegal_account_reminder", "提醒");
        open(in());
        // showSource toasts nothing until the tbredirect url has been seen; go() returns false for
        // it, so the WebView loads it.
        js("java_obj", "showSource", "授权成功");
        assertNull(toast());
        assertFalse(go("http://x/comm/tbredirect.php?track_id=1"));
        js("java_obj", "showSource", "授权成功");
        assertEquals("授权成功", toast());
        // Any other text posts tb_illegal=add, stores the text as error_info and shows it in a
        // popup titled with illegal_account_reminder.
        js("java_obj", "showSource", "账号异常");
        idleUntil(() -> win(R.id.tv_content) != null);
        assertEquals(Arrays.asList("add"), posted(Urls.SETTING_ILLEGAL_ACCOUNT, "tb_illegal"));
        assertEquals("账号异常", SPUtils.getPrefString(app, "error_info", ""));
        assertEquals("账号异常", text(win(R.id.tv_content)));
        assertEquals("提醒", text(win(R.id.tv_title)));
    }

    /** A WeChat pay result reaches the screen through WXPayEntryActivity and EventBus. */
    @Test
    public void wechatPayResult() {
        open(in());
        // Posted straight to EventBus, code -2 toasts nothing; errCode 0 through
        // WXPayEntryActivity.onResp toasts 支付成功！.
        EventBus.getDefault().post(new WXPayEvent(-2));
        assertNull(toast());
        WXPayEntryActivity e = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp r = new PayResp();
        r.errCode = 0;
        e.onResp(r);
        assertEquals("支付成功！", toast());
    }
}
