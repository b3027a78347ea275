/*
 * Shows a configurable in-app web page: arguments supply the URL, title and a JSON style blob, and
 * initView together with findViews build the title bar, pull-to-refresh, WebView settings and
 * JavaScript bridges before the first load. MyWebClient screens each navigation: it sends product
 * links to a server lookup, hands payment and login URLs to the Alibc, Alipay and WeChat SDKs, and
 * swallows several app-launch schemes. MyWebChromeClient drives the progress strip, the title
 * text, fullscreen video and geolocation prompts. Pages call back through bridge objects named
 * AndroidWebView and java_obj, which can start sharing, goods jumps or payments. Every network
 * reply returns through onAccessComplete, keyed by a flag string, while payment results arrive
 * through mHandler or an EventBus event.
 */
package com.talvonex.hry.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.location.LocationManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.trade.biz.alipay.AliPayResult;
import com.alibaba.baichuan.trade.biz.alipay.AlibcAlipay;
import com.alibaba.baichuan.trade.biz.alipay.AlipayCallback;
import com.alibaba.baichuan.trade.biz.context.AlibcResultType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.allen.library.SuperButton;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.PermissionUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvonex.hry.R;
import com.talvonex.hry.dao.BaseFragment;
import com.talvonex.hry.enty.HomeData;
import com.talvonex.hry.enty.WebShare;
import com.talvonex.hry.event.WXPayEvent;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.NetAccess;
import com.talvonex.hry.network.NetResult;
import com.talvonex.hry.network.Urls;
import com.talvonex.hry.permission.CheckPermission;
import com.talvonex.hry.permission.ToastUtils;
import com.talvonex.hry.ui.WebActivity;
import com.talvonex.hry.utils.ActivityJump;
import com.talvonex.hry.utils.AppUtil;
import com.talvonex.hry.utils.ColorUtils;
import com.talvonex.hry.utils.EmptyUtil;
import com.talvonex.hry.utils.ImageUtils;
import com.talvonex.hry.utils.JumpMethod;
import com.talvonex.hry.utils.L;
import com.talvonex.hry.utils.LoadingUtil;
import com.talvonex.hry.utils.Md5;
import com.talvonex.hry.utils.NetWorkUtils;
import com.talvonex.hry.utils.PayResult;
import com.talvonex.hry.utils.SDFileHelper;
import com.talvonex.hry.utils.SPUtils;
import com.talvonex.hry.utils.ScreenUtil;
import com.talvonex.hry.utils.SizeFormatUtil;
import com.talvonex.hry.utils.StatusBarUtils;
import com.talvonex.hry.utils.T;
import com.talvonex.hry.utils.ToastUtil;
import com.talvonex.hry.utils.Token;
import com.talvonex.hry.weika.utils.PopupWindowUtils;
import com.talvonex.hry.widget.ScrollWebView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import razerdp.basepopup.BasePopupWindow;

/**
 * 普通网页
 */
public class WebFragment extends BaseFragment implements NetAccess.NetAccessListener, View.OnClickListener {
    /**
     * Market-type code passed to getUrlPkgName and isAppStoreInstall; only this value makes them
     * parse a package name or check for an installed market app.
     */
    private static final int APP_MARKET_TYPE_TENCENT = 100;//腾讯应用宝
    /**
     * Message code used by pay(); the handler only shows a toast for it.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Message code used by newPay(); on success the handler also opens zfbPayUrl in a new web
     * page.
     */
    private static final int SDK_PAY_FLAG_NEW = 2;
    /**
     * Set by onClick just before the reminder request is sent, so the "set" reply can show the
     * matching toast: 1 when turned on, 0 when turned off.
     */
    private int TX_FLAG;

    /**
     * Created in findViews and shared by mainWeb and, in the newBind case, by the hidden
     * mainWebgone.
     */
    private MyWebClient myWebClient;
    private MyWebChromeClient myWebChromeClient;
    private WebView mainWebgone;//隐藏的主webView
    /**
     * Product URL last sent to getGoodsMessage; when the server says not to open a detail screen,
     * this URL is reopened in WebActivity with the buy bar.
     */
    private String jumpUrl;
    private ScrollWebView mainWeb;//主webView
    private ImageButton webShare;//分享按钮
    private ImageView webBack;//返回按钮
    private TextView WebTitleTxt;//标题
    private TextView loadtips;//加载中。。。
    private View webLoadJd;//加载条
    private RelativeLayout WebLoad;
    private PopupWindowUtils mPopShare;  //分享的pop
    private Dialog mProgressDialog;
    private String details_id;
    private String hbao;
    /**
     * Target URL from the "url" argument; it is loaded at start, its host gates
     * FreeGoodsInteraction, and the buy button reopens it.
     */
    private String mUrlVal;
    /**
     * Written on the UI thread in onPageStarted and read on the JavaScript bridge thread in
     * FreeGoodsInteraction, hence volatile.
     */
    private volatile String mPageUrl;//主webView当前页面
    /**
     * 5 * 1024 * 1024 = 5242880 bytes; larger downloads on a mobile connection ask the user first.
     */
    private int mNotifySize = 5 * 1024 * 1024;//文件下载绐续加提示，5M以上
    /**
     * Filled by getStatusHeight; onProgressChanged scales the progress strip against it, so while
     * it is 0 the strip has no width.
     */
    private int windowsWidth = 0;//屏幕宽度
    private boolean gobacke = true;
    private boolean isFirst2Login = true;
    /**
     * Holds the last page text reported by java_obj.showSource; the initial non-empty value keeps
     * onResume from stepping back before any page has reported.
     */
    private String mUrlContent = "mUrlContent";
    /**
     * Read from the arguments at the end of findViews; when true, leaving the page posts the login
     * session to the order-tracking endpoint.
     */
    private boolean isBindOauth = false;
    private LinearLayout mLlTitleBar;
    /**
     * Scroll distance in pixels over which the title bar fades from transparent to opaque in style
     * "1".
     */
    private int mOffset = 220;
    /**
     * Defaults kept when jsonInfo lacks the matching keys; colours are hex strings without "#" and
     * pass through ColorUtils.isColorStr before parsing.
     */
    private String mTitleTextColor = "000000";
    private String mTitleBackgroundColor = "FFFFFF";
    /**
     * Style "1" lays the page under a transparent bar that fades in on scroll; any other value
     * places the page below an opaque bar.
     */
    private String mTitleStyle = "0";
    private String mOriginalBackIcon;
    private String mScrolledBackIcon;
    private boolean isOpenRefresh = false;
    private boolean isHideNavigation = false;
    /**
     * True while a page video is fullscreen; pressBack then leaves fullscreen instead of
     * navigating.
     */
    private boolean isFullPlayVedio = false;
    private FrameLayout mLayout;
    /**
     * Substrings from jsonInfo's "set_url_rule"; a navigated URL that contains all of them is sent
     * to getItf.
     */
    private JSONArray jsonArrayRule = null;
    private MQuery mq;
    private String mSearchUrl;
    /**
     * Set by the "alipay_topay" bridge call before newPay starts, then opened by mHandler after a
     * successful payment.
     */
    private String zfbPayUrl;
    private boolean mIsLandscape;
    private String paySuccessOrders;

    /**
     * Set when the fragment hands off to a goods detail screen; while true, onPause and onResume
     * skip the WebView timer handling. Nothing in this class sets it back to false.
     */
    private boolean isGoodsDetails = false;
    private LoadingUtil mLoadingUtil;

    /**
     * Receives payment results from the pay threads on the main thread; each message's obj is the
     * Map returned by PayTask.payV2. onDestroy sets the field to null, and the pay threads check
     * for null before posting, so late results are dropped.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult reads the status and result entries out of the SDK's Map.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.showToast("支付成功！");
                    } else {
                        ToastUtil.showToast("支付失败！");
                    }
                    break;
                }
                case SDK_PAY_FLAG_NEW:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                        ToastUtil.showToast("支付成功！");
                        // zfbPayUrl was stored by the alipay_topay bridge call that started this
                        // payment.
                        ActivityJump.toWebActivity(mActivity, zfbPayUrl);
                    } else {
                        ToastUtil.showToast("支付失败！");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Gives the loading overlay a click listener so taps on it are consumed there instead of
     * reaching the views beneath.
     */
    private View.OnClickListener loadNull = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    /**
     * Title-bar back arrow; pressBack leaves fullscreen video, steps back in page history, or
     * finishes the activity.
     */
    private View.OnClickListener webBackListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            pressBack();
        }
    };
    private TextView mTip;
    private SuperButton mSbBuy;
    private LinearLayout mLlBottom;
    /**
     * Chooses what shareMethod sends: true sends the link card mUMWeb, false sends the image
     * mUMImage. Set by the app_share bridge call.
     */
    private boolean isShareUrl = false;
    private UMWeb mUMWeb;
    private UMImage mUMImage;
    private String mShareUrl;
    private String mImgUrl;
    private CheckBox cb;

    @Override
    public View createView(LayoutInflater layoutInflater,
                           ViewGroup viewGroup, Bundle bundle) {
        mView = View.inflate(getContext(), R.layout.fragmeng_web, null);
        return mView;
    }

    @Override
    public void initData() {
        // Only the target URL is captured here; the other arguments are read later in initView and
        // findViews.
        mIsLandscape = false;
        Bundle bundle = getArguments();
        if (bundle != null) {
            mUrlVal = bundle.getString("url");
        }
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void initView() {
        // On KitKat and later the content gets a top margin equal to the status-bar height, so it
        // starts below the status bar.
        View content = mView.findViewById(R.id.layout_web_content);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) content.getLayoutParams();
                layoutParams.setMargins(0, StatusBarUtils.getStateHeight(mContext), 0, 0);
                content.setLayoutParams(layoutParams);
            }
        } catch (Exception e) {
            L.e(e);
        }
        mainWebgone = mView.findViewById(R.id.main_web_gone);
        mShareAPI = UMShareAPI.get(mContext);

        // findViews must run first: it finds the views used below and creates myWebClient and
        // myWebChromeClient, which the newBind branch hands to the hidden WebView.
        findViews();
        // setListener needs webBack and WebLoad, which findViews has just looked up.
        setListener();
        mq = new MQuery(mView);

        String title = "";
        String jsonInfo = "";
        boolean newBind = false;
        Bundle bundle = getArguments();
        String buyBgColor = null, buyTextColor = null, buyText = null, tipTextColor = null, tipBgColor = null, tipText = null, v = null;
        if (bundle != null) {
            title = bundle.getString("title");
            newBind = bundle.getBoolean("newBind");
            jsonInfo = bundle.getString("jsonInfo");
            hbao = bundle.getString("hbao");
            v = bundle.getString("v");
            buyBgColor = bundle.getString("buy_bg_color");
            buyTextColor = bundle.getString("buy_text_color");
            buyText = bundle.getString("buy_text");
            tipTextColor = bundle.getString("tip_text_color");
            tipBgColor = bundle.getString("tip_bg_color");
            tipText = bundle.getString("tip_text");
        }
        WebTitleTxt.setText(title);
        // Exposes FreeGoodsInteraction to page scripts as window.AndroidWebView; its OnClickMethod
        // takes key/value commands such as share, goods jump and payment.
        mainWeb.addJavascriptInterface(new FreeGoodsInteraction(), "AndroidWebView");
        // Decides whether the download may use metered networks. Above 5242880 bytes on a mobile
        // connection a popup asks: cancel still queues the file but only for unmetered networks,
        // and confirm allows metered use. Above the limit on any other connection it is queued
        // without metered use; at or below the limit metered use is allowed. For example, an
        // 8388608-byte file on mobile data shows the prompt with its formatted size.
        mainWeb.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                L.d("文件大小 :" + SizeFormatUtil.getDataSize(contentLength));
                L.d("mimetype :" + mimetype);
                if (contentLength > mNotifySize) {
                    if (NetWorkUtils.isMobileByType(mContext.getApplicationContext())) {//文件大于?M提示
                        View view = View.inflate(mContext.getApplicationContext(), R.layout.pop_download_notify, null);
                        Button cancelBtn = view.findViewById(R.id.pop_download_notify_cancle_btn);
                        Button confirmBtn = view.findViewById(R.id.pop_download_notify_comfrim_btn);
                        TextView fileSzie = view.findViewById(R.id.pop_download_notify_file_size_tv);//文件大小
                        fileSzie.setText(SizeFormatUtil.getDataSize(contentLength));

                        PopupWindowUtils popupWindowUtils = new PopupWindowUtils(mActivity, view, true);
                        cancelBtn.setOnClickListener(new View.OnClickListener() {//取消
                            @Override
                            public void onClick(View v) {
                                downloadFile(url, contentDisposition, mimetype, false);
                                if (popupWindowUtils.isShowing()) {
                                    popupWindowUtils.dismiss();
                                }
                            }
                        });

                        confirmBtn.setOnClickListener(new View.OnClickListener() {//确定
                            @Override
                            public void onClick(View v) {
                                downloadFile(url, contentDisposition, mimetype, true);
                                if (popupWindowUtils.isShowing()) {
                                    popupWindowUtils.dismiss();
                                }
                            }
                        });
                        popupWindowUtils.showAtLocation(mainWeb, Gravity.CENTER, 0, 0);

                    } else {
                        downloadFile(url, contentDisposition, mimetype, false);
                    }
                } else {
                    downloadFile(url, contentDisposition, mimetype, true);
                }


            }
        });


        // newBind loads the URL in the hidden WebView instead of mainWeb. Authorization URLs are
        // instead opened through the Alibc SDK, rendering into mainWeb with MyBaichuanWebClient,
        // which watches the redirects that follow.
        if (newBind) {
            Logger.wtf(mUrlVal);
            mainWebgone.getSettings().setJavaScriptEnabled(true);
            mainWebgone.getSettings().setDomStorageEnabled(true);
            mainWebgone.setWebViewClient(myWebClient);
            mainWebgone.setWebChromeClient(myWebChromeClient);
            if (mUrlVal.contains("oauth.taobao.com/authorize") || mUrlVal.contains("oauth.m.taobao.com/authorize")) {
                Logger.wtf(mUrlVal);
                dismissLoadingProgress();
                Map<String, String> exParams = new HashMap<>();
                AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("", "", "");
                // Tracking parameters come from preferences; missing keys become empty strings.
                alibcTaokeParams.pid = SPUtils.getPrefString(mActivity, "pid", "");
                alibcTaokeParams.adzoneid = SPUtils.getPrefString(mActivity, "APP_adzoneId", "");
                alibcTaokeParams.extraParams = new HashMap<>();
                alibcTaokeParams.extraParams.put("taokeAppkey", SPUtils.getPrefString(mActivity, "APP_alliance_appkey", ""));
                AlibcShowParams alibcShowParams = new AlibcShowParams(OpenType.Native);
                AlibcTrade.openByUrl(mActivity, "", mUrlVal, mainWeb, new MyBaichuanWebClient(), new MyWebChromeClient(), alibcShowParams, alibcTaokeParams, exParams, new AlibcTradeCallback() {
                    //商品交易结果回调
                    @Override
                    public void onTradeSuccess(AlibcTradeResult tradeResult) {
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });

            } else {
                mainWebgone.loadUrl(mUrlVal);
            }
        } else {
            //网页加载
            mainWeb.loadUrl(mUrlVal);
        }

        // The rule list is kept only if jsonInfo parses to an object that has set_url_rule;
        // otherwise it stays null and shouldOverrideUrlLoading skips the rule check.
        if (!TextUtils.isEmpty(jsonInfo)) {
            JSONObject jsonObject = JSON.parseObject(jsonInfo);
            if (jsonObject != null && jsonObject.containsKey("set_url_rule")) {
                jsonArrayRule = jsonObject.getJSONArray("set_url_rule");
            }
        }
        // Its lasting effect here is storing windowsWidth for the progress strip.
        getStatusHeight(mActivity);

        if (mLoadingUtil == null) {

            mLoadingUtil = new LoadingUtil(mActivity);
        }

        // v marks a page opened with a buy bar, as the "message" reply in onAccessComplete does;
        // the colours arrive as hex strings without "#".
        if (v != null) {
            mLlBottom.setVisibility(View.VISIBLE);
            mSbBuy.setShapeSolidColor(Color.parseColor("#" + buyBgColor)).setUseShape();
            mSbBuy.setTextColor(Color.parseColor("#" + buyTextColor));
            mSbBuy.setText(buyText);
            mTip.setText(tipText);
            mTip.setTextColor(Color.parseColor("#" + tipTextColor));
            mTip.setBackgroundColor(Color.parseColor("#" + tipBgColor));

        } else {
            mLlBottom.setVisibility(View.GONE);
        }

        // The red-packet reminder row is shown only when the hbao argument is "1".
        if (hbao != null && "1".equals(hbao)) {
            mq.id(R.id.ll_txing).visibility(View.VISIBLE);
        }

        cb = mView.findViewById(R.id.cb);
        mq.id(R.id.cb).clicked(this);

        // The checkbox starts checked unless the stored hbtx preference is exactly "0", so a
        // missing preference counts as on.
        if ("0".equals(SPUtils.getPrefString(mContext, "hbtx", ""))) {
            cb.setChecked(false);
        } else {
            cb.setChecked(true);
        }

        // Container that MyWebChromeClient fills with fullscreen video views.
        mLayout = mView.findViewById(R.id.fl_video);
    }

    /**
     * Reads the status-bar height from the window's visible frame, falls back to the internal
     * status_bar_height dimension through reflection, and uses -1 if that fails. The height stays
     * in a local variable; the lasting effect is windowsWidth, the display width in pixels.
     */
    public void getStatusHeight(Activity context) {
        int statusHeight;
        Rect visibleFrame = new Rect();
        context.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
        statusHeight = visibleFrame.top;
        DisplayMetrics dm = new DisplayMetrics();
        //获取屏幕信息
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        //宽度
        windowsWidth = dm.widthPixels;
        // A top of 0 gives no height, so the internal resource is tried instead.
        if (0 == statusHeight) {
            Class<?> dimenClass = null;
            try {
                dimenClass = Class.forName("com.android.internal.R$dimen");
                Object dimenInstance = dimenClass.newInstance();
                int resourceId = Integer.parseInt(dimenClass.getField("status_bar_height").get(dimenInstance).toString());
                statusHeight = context.getResources().getDimensionPixelSize(resourceId);
            } catch (Exception e) {
                statusHeight = -1;
                e.printStackTrace();
            }
        }
    }

    /**
     * Queues the URL with the system DownloadManager into Downloads/<app name>/<guessed file
     * name>; b decides whether metered networks may be used, so false makes the download wait for
     * an unmetered network. The notification shows progress and remains after completion.
     */
    private void downloadFile(String url, String contentDisposition, String mimetype, boolean b) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url)); //设置下载地址
        request.allowScanningByMediaScanner(); //设置媒体类型可扫描
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED); //显示通知栏
        request.setTitle("下载完成"); //设置通知的显示标签
        request.setDescription("正在下载文件"); //设置通知栏进度条描述
        request.setAllowedOverMetered(b); //该方法表示在移动网络环境下也允许进行
        request.setVisibleInDownloadsUi(true);  //设置为可见和可管理
        request.setAllowedOverRoaming(true); //移动网络情况下是否允许漫游

        // guessFileName combines the URL, the Content-Disposition header and the MIME type; a URL
        // ending in /report.pdf with type application/pdf gives report.pdf.
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, AppUtil.getAppName() + "/" + fileName);
        DownloadManager manager = (DownloadManager) mActivity.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }

    /**
     * Besides finding views, applies jsonInfo's outlink_* styling, configures mainWeb, creates the
     * shared clients and reads isBindOauth.
     */
    private void findViews() {
        mTip = mView.findViewById(R.id.tv_partner_source);
        mSbBuy = mView.findViewById(R.id.sb_partner_buy);
        mLlBottom = mView.findViewById(R.id.ll_partner_bottom);
        mSbBuy.setOnClickListener(this);
        loadtips = mView.findViewById(R.id.loadtips);
        webLoadJd = mView.findViewById(R.id.webLoadJd);
        WebLoad = mView.findViewById(R.id.WebLoad);
        webBack = mView.findViewById(R.id.webBack);
        webShare = mView.findViewById(R.id.webShare);
        WebTitleTxt = mView.findViewById(R.id.WebTitleTxt);
        mainWeb = mView.findViewById(R.id.main_web);
        mLlTitleBar = mView.findViewById(R.id.ll_title_bar);


        Bundle bundle = getArguments();
        String jsonInfo = null;
        if (bundle != null) {
            jsonInfo = bundle.getString("jsonInfo");
        }
        if (!TextUtils.isEmpty(jsonInfo)) {
            JSONObject jsonObject = JSON.parseObject(jsonInfo);
            // Blank values leave the field defaults in place.
            if (!TextUtils.isEmpty(jsonObject.getString("outlink_check_fontcolor"))) {
                mTitleTextColor = jsonObject.getString("outlink_check_fontcolor");
            }
            if (!TextUtils.isEmpty(jsonObject.getString("outlink_check_bgcolor"))) {
                mTitleBackgroundColor = jsonObject.getString("outlink_check_bgcolor");
            }
            if (TextUtils.isEmpty(jsonObject.getString("outlink_style"))) {
                mTitleStyle = "0";
            } else {
                mTitleStyle = jsonObject.getString("outlink_style");
            }

            mOriginalBackIcon = jsonObject.getString("outlink_returnimg");
            mScrolledBackIcon = jsonObject.getString("outlink_checkreturnimg");
            if (!EmptyUtil.isEmpty(jsonObject.getString("outlink_pull_onoff"))) {
                // Only the string "1" turns these switches on; absent or other values leave them
                // false.
                isOpenRefresh = jsonObject.getString("outlink_pull_onoff").equals("1");
            }

            if (!EmptyUtil.isEmpty(jsonObject.getString("outlink_navhide_onoff"))) {
                isHideNavigation = jsonObject.getString("outlink_navhide_onoff").equals("1");
            }
            ImageUtils.setImage(mActivity, mOriginalBackIcon, webBack);
            if (isHideNavigation) {
                mView.findViewById(R.id.ll_title_bar).setVisibility(View.GONE);
            }

            SmartRefreshLayout srl_web = mView.findViewById(R.id.srl_web);
            if (isOpenRefresh) {
                srl_web.setEnableRefresh(true);
            } else {
                srl_web.setEnableRefresh(false);
            }
            // finishRefresh(2000) closes the header after a 2000 ms delay while the reload runs on
            // its own.
            srl_web.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    srl_web.finishRefresh(2000);
                    mainWeb.reload();
                }
            });
        }
        // The background colour is applied even when there is no jsonInfo, using the default.
        mLlTitleBar.setBackgroundColor(Color.parseColor(ColorUtils.isColorStr(mTitleBackgroundColor)));
        LinearLayout ll_web_all = mView.findViewById(R.id.ll_web_all);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Style 1: the page is aligned to the top under the bar, the bar is fully transparent and
        // the title hidden until the scroll callback fades them in. Otherwise the page starts
        // below the bar.
        if ("1".equals(mTitleStyle)) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            setTitleAlpha(0);
            WebTitleTxt.setTextColor(Color.parseColor(ColorUtils.isColorStr(mTitleTextColor)));
            WebTitleTxt.setVisibility(View.GONE);
        } else {
            layoutParams.addRule(RelativeLayout.BELOW, mLlTitleBar.getId());
            WebTitleTxt.setTextColor(Color.parseColor(ColorUtils.isColorStr(mTitleTextColor)));
            WebTitleTxt.setVisibility(View.VISIBLE);
        }
        ll_web_all.setLayoutParams(layoutParams);


        // JavaScript and DOM storage are needed for the bridges and for the scripts that
        // onPageFinished injects.
        mainWeb.getSettings().setJavaScriptEnabled(true);//要与JS进行交互一定要保证JS控制打开 
        mainWeb.getSettings().setDomStorageEnabled(true);
        mainWeb.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);//缺省 
        mainWeb.getSettings().setLoadWithOverviewMode(true);
        mainWeb.getSettings().setAllowFileAccess(true);//设置可以访问文件 
        mainWeb.getSettings().setDatabaseEnabled(true);
        //设置不去留存用户名与密码（非硬件加速器自动prompt机制，用来删除自动填写密码的AutoCompleteTextView中的记录）

        mainWeb.getSettings().setSaveFormData(false);
        mainWeb.getSettings().setAppCacheEnabled(true);
        mainWeb.getSettings().setUseWideViewPort(true);
        mainWeb.getSettings().setGeolocationEnabled(true);
        mainWeb.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // Geolocation permissions granted to origins are stored in this private app directory.
        String dbPath = mContext.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        mainWeb.getSettings().setGeolocationDatabasePath(dbPath);

        mainWeb.getSettings().setDomStorageEnabled(true); // 启用localStorage和essionStorage
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mainWeb.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        //支持插件
        mainWeb.getSettings().setPluginState(WebSettings.PluginState.ON);


        // The default java_obj only records page text; channel-binding redirects swap in
        // InJavaScriptLocalObj under the same name.
        mainWeb.addJavascriptInterface(new EmptyJavaScriptLocalObj(), "java_obj");


        // Created here, before initView's newBind branch passes them to the hidden WebView.
        myWebClient = new MyWebClient();
        myWebChromeClient = new MyWebChromeClient();
        mainWeb.setWebViewClient(myWebClient);
        mainWeb.setWebChromeClient(myWebChromeClient);

        // Only vertical scrolling changes the bar.
        mainWeb.setOnScrollChangedCallback(new ScrollWebView.OnScrollChangedCallback() {
            @Override
            public void onScroll(int dx, int dy) {

            }

            @Override
            public void onScrollY(int scrollY) {
                if ("1".equals(mTitleStyle)) {//滚动渐变
                    // Alpha rises linearly with scroll: scrollY 110 with mOffset 220 gives 110 /
                    // 220 * 255 = 127.5, cast to 127; from 220 on it is capped at 255 and the
                    // title is shown.
                    double alpha = (double) scrollY / mOffset * 255;
                    if (alpha > 255) {
                        alpha = 255;
                    }
                    setTitleAlpha((int) alpha);//顶部渐变
                    if (scrollY >= mOffset) {
                        WebTitleTxt.setTextColor(Color.parseColor(ColorUtils.isColorStr(mTitleTextColor)));//字体颜色变化
                        WebTitleTxt.setVisibility(View.VISIBLE);
                    } else {
                        WebTitleTxt.setTextColor(Color.parseColor(ColorUtils.isColorStr(mTitleTextColor)));//隐藏头部标题
                        WebTitleTxt.setVisibility(View.GONE);
                    }
                }
            }
        });
        // pressBack consults this flag when the page is left.
        if (bundle != null) {
            isBindOauth = bundle.getBoolean("isBindOauth", false);
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Navigation handler for mainWeb and, in the newBind case, for the hidden WebView.
     * shouldOverrideUrlLoading checks each URL against a fixed sequence, and returning true stops
     * the WebView from loading it; order matters because earlier branches return before later ones
     * are reached. onPageFinished feeds the page text and share description to the java_obj
     * bridge.
     */
    private class MyWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.wtf(url);
            // tel: links go to whatever app handles ACTION_VIEW for them, normally the dialer.
            if (url.startsWith("tel:")) {//跳电话
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;
            }
            // Authorization pages are also opened through the Alibc SDK into mainWeb; this branch
            // does not return, so the URL goes on through the checks below and ends at the default
            // handling.
            if (url.contains("oauth.taobao.com/authorize") || url.contains("oauth.m.taobao.com/authorize")) {
                Logger.wtf(url);
                Map<String, String> exParams = new HashMap<>();
                AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("", "", "");
                alibcTaokeParams.pid = SPUtils.getPrefString(mActivity, "pid", "");
                alibcTaokeParams.adzoneid = SPUtils.getPrefString(mActivity, "APP_adzoneId", "");
                alibcTaokeParams.extraParams = new HashMap<>();
                alibcTaokeParams.extraParams.put("taokeAppkey", SPUtils.getPrefString(mActivity, "APP_alliance_appkey", ""));
                AlibcShowParams alibcShowParams = new AlibcShowParams(OpenType.Native);
                AlibcTrade.openByUrl(mActivity, "", url, mainWeb, new MyBaichuanWebClient(), new MyWebChromeClient(), alibcShowParams, alibcTaokeParams, exParams, new AlibcTradeCallback() {
                    //商品交易结果回调
                    @Override
                    public void onTradeSuccess(AlibcTradeResult tradeResult) {
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });
            }

            Bundle bundle = getArguments();
            // Product-detail links start a server lookup instead of loading, unless the judgeJump
            // argument is false. Because & binds tighter than ||, the wareId= test applies only to
            // the ware/view.action pattern.
            if ((url.contains("h5.m.taobao.com/awp/core/detail")
                    || url.contains("detail.m.tmall.com/item.htm")
                    || url.contains("item.m.jd.com/product")
                    || url.contains("item.m.jd.com/ware/view.action") & url.contains("wareId=")
                    || url.contains("h5.m.taobao.com/trip/travel-detail/index/index.htm")
                    || url.contains("detail.tmall.hk/hk"))
                    && bundle != null) {
                Logger.wtf("judgeJump = " + bundle.getBoolean("judgeJump", true));
                if (bundle.getBoolean("judgeJump", true)) {
                    mLoadingUtil.showLoadingGif();
                    getGoodsMessage(url);
                    jumpUrl = url;
                    return true;
                }
            }
            //是否跳转淘宝
            if (url.contains("tbopen://") || url.contains("tmall://") || url.contains("taobaotravel://")) {
                return true;
            }
            if (url.contains("openapp.jdmobile:"))//是否跳转京东
            {
                return true;
            }

            if (url.contains("pinduoduo://com.xunmeng.pinduoduo"))//是否跳转拼多多
            {
                return true;
            }


            if (url.contains("dianping://")) {//跳转大众点评
                return true;
            }
            if (url.contains("aliim:"))//是否客服功能
            {
                return true;
            }
            if (url.contains("vipma.net/quickapp.html?")) {
                return true;
            }

            // On channel-binding redirects java_obj is replaced by InJavaScriptLocalObj, so the
            // resulting page text decides success or failure; the URL itself still loads.
            if (url.contains("comm/tbredirect.php") && !url.contains("oauth.m.taobao.com") && url.contains("track_id")) {
                mainWeb.addJavascriptInterface(new InJavaScriptLocalObj(), "java_obj");
                Logger.wtf("渠道绑定url：" + url);
            }

            // Pay links go to whatever app handles the scheme; true is returned even when starting
            // it fails, so the WebView never tries to load the scheme itself.
            if (url.startsWith("weixin://wap/pay?")) {//微信支付

                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    WebFragment.this.startActivity(intent);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return true;
                }
            }

            // Logout pages are loaded explicitly in the same view.
            if (url.contains("client_id") && url.contains("login.m.taobao.com/logout.htm?")) { //退出登录
                view.loadUrl(url);
                return true;
            }

            // Other login pages never load; when no SDK session exists, the SDK login screen is
            // shown instead.
            if (url.contains("login.m.taobao.com")) {//进入登录插件
                if (!AlibcLogin.getInstance().isLogin()) {
                    AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
                        //登录回调
                        @Override
                        public void onSuccess(int loginResult, String userId, String userNick) {
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                        }
                    });
                }
                return true;
            }

            // Payment pages, except the confirm-goods step, go through the Alibc Alipay helper
            // with mainWeb.
            if (url.contains("maliprod.alipay.com") && !url.contains("confirmGoods.do")) {
                AlibcAlipay.getInstance().openAlipay(new AlipayCallback() {
                    //支付结果回调
                    @Override
                    public void a(AliPayResult payResult) {
                    }

                    @Override
                    public void a(int code, String msg) {
                    }
                }, mainWeb, url);
                return true;
            }
            // Scheme links launch the app when some activity resolves them; otherwise a message is
            // shown and the URL falls through to the later checks.
            if (url.contains("alipays://platformapi")) {
                if (checkAliPayInstalled()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                } else {
                    T.showMessage(mContext, "请先安装支付宝APP");
                }

            }
            if (url.contains("intent://go/ju/webview?")) {
                return true;
            }
            // These order URLs are loaded explicitly into mainWeb, even when the callback came
            // from the hidden WebView.
            if (url.contains("deterorder")) {
                Logger.wtf(url);
                mainWeb.loadUrl(url);
                return true;
            }
            // When the page was opened from search, URLs carrying sku= are sent to the server to
            // find the product id, with the reply under "jd"; loading still continues.
            if (bundle != null && bundle.getBoolean("isSearchEnter", false) && url.contains("sku=")) {
                //爬取商品id
                searchJdGoods(url);
                mSearchUrl = url;
            }
            // A URL matching every configured rule is reported through getItf; loading still
            // continues.
            if (jsonArrayRule != null && jsonArrayRule.size() > 0) {
                if (judgeKeyWord(url)) {
                    getItf(url);
                }
            }

            // Anything not handled above gets the default WebViewClient decision.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Only mainWeb's URL is tracked, because FreeGoodsInteraction compares its host with
            // mUrlVal.
            if (view == mainWeb) {
                mPageUrl = url;
            }
            // Hides the tap-absorbing load overlay as soon as a page starts.
            WebLoad.setVisibility(View.GONE);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, final WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            WebLoad.setVisibility(View.GONE);
            // These scripts call whichever object is registered as java_obj: showSource with the
            // page's visible text and showDescription with the share-description meta content.
            view.loadUrl("javascript:window.java_obj.showSource(document.documentElement.innerText);");
            view.loadUrl("javascript:window.java_obj.showDescription(document.querySelector('meta[name=\"share-description\"]').getAttribute('content'));");
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load instead of proceeding.
            handler.cancel();
        }
    }

    /**
     * Handles fullscreen video, the progress strip, title updates, app-market pages and
     * geolocation prompts. mCustomView and mCustomViewCallback hold the current fullscreen view;
     * each instance has its own pair, so pressBack can only leave a video that myWebChromeClient
     * showed.
     */
    private class MyWebChromeClient extends WebChromeClient {
        private View mCustomView;
        private CustomViewCallback mCustomViewCallback;

        @Override
        // 播放网络视频时全屏会被调用的方法
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            isFullPlayVedio = true;
            // 如果一个视图已经存在，那么立刻终止并新建一个
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }

            mCustomView = view;
            mCustomView.setVisibility(View.VISIBLE);
            mCustomViewCallback = callback;
            // The video view goes into mLayout, which is raised above the page, and the title bar
            // is hidden.
            mLayout.addView(mCustomView);
            mLayout.setVisibility(View.VISIBLE);
            mLayout.bringToFront();
            mLlTitleBar.setVisibility(View.GONE);

        }

        @Override
        // 视频播放退出全屏会被调用的
        public void onHideCustomView() {
            super.onHideCustomView();
            isFullPlayVedio = false;
            if (mCustomView == null)
                return;
            // Hide the custom view.
            mCustomView.setVisibility(View.GONE);
            // Remove the custom view from its container.
            mLayout.removeView(mCustomView);
            mCustomView = null;
            mLayout.setVisibility(View.GONE);
            mLlTitleBar.setVisibility(View.VISIBLE);
            // Show the content view.
            try {

                // Tells the page that fullscreen ended; exceptions are logged.
                mCustomViewCallback.onCustomViewHidden();
            } catch (Exception e) {
                L.e(e);
            }
        }


        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The label shows the loading_tips text followed by the percentage, e.g. 40%.
            loadtips.setText(getText(R.string.loading_tips).toString() + newProgress + "%");

            // At 100 the strip collapses to 0x0 and the loading dialog closes. Below 100 it is 1
            // px tall and windowsWidth * progress / 100 wide, e.g. 1080 * 40 / 100 = 432 px, and
            // showLoadingProgress is called on every update, reusing the one dialog.
            if (newProgress == 100) {
                WebLoad.setVisibility(View.GONE);
                ViewGroup.LayoutParams params = webLoadJd.getLayoutParams();
                params.width = 0;
                params.height = 0;
                webLoadJd.setLayoutParams(params);
                dismissLoadingProgress();
            } else {
                WebLoad.setVisibility(View.GONE);
                ViewGroup.LayoutParams params = webLoadJd.getLayoutParams();
                params.width = (windowsWidth * newProgress) / 100;
                params.height = 1;
                webLoadJd.setLayoutParams(params);
                showLoadingProgress();
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Logger.wtf("我的url" + view.getUrl());
            String lastUrl = view.getUrl();
            // On market pages the pkgname query parameter is read; if it names this app its market
            // page opens, and for other packages it opens only when the market app is installed.
            if (isQQAppMARKET(lastUrl)) {
                String pkgName = getUrlPkgName(lastUrl, APP_MARKET_TYPE_TENCENT);
                L.d("isQQAppMARKET : " + pkgName);
                if (mContext.getPackageName().equals(pkgName)) {
                    L.d("checkUpdate");
                    AppUtil.launchAppDetail(mContext.getApplicationContext(), pkgName, "com.tencent.android.qqdownloader");
                } else {
                    L.d("otherAPP");
                    if (isAppStoreInstall(APP_MARKET_TYPE_TENCENT)) {
                        L.d("gotoQQ");
                        AppUtil.launchAppDetail(mContext.getApplicationContext(), pkgName, "com.tencent.android.qqdownloader");
                    }
                }
            }
            // Titles that are just a URL are not shown, so the title bar keeps its earlier text.
            if (Patterns.WEB_URL.matcher(title).matches()) {
                Logger.wtf(title);
            } else {
                Logger.wtf(title);
                WebTitleTxt.setText(title);
            }

        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                                                       GeolocationPermissions.Callback callback) {

            // Warns when neither GPS nor network location is on, but carries on.
            if (!isSystemLocationEnable()) {
                T.showMessage(mActivity, "请开启系统定位设置，才能获取定位");
            }
            CheckPermission checkPermission = new CheckPermission(mActivity) {
                @Override
                public void permissionSuccess() {
                    mainWeb.reload();
                }

                @Override
                public void negativeButton() {
                    ToastUtils.showLongToast("权限申请失败！");
                }
            };
            // On Android 6.0 and later without location permission a request is started;
            // permissionSuccess reloads the page so it can ask for location again.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!PermissionUtils.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    checkPermission.permission(103);
                }
            }
            // The origin gets location access at once and the grant is not retained, so the page
            // is asked again on later visits.
            callback.invoke(origin, true, false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    /**
     * Default java_obj bridge: showSource keeps the page text that onResume checks, and
     * showDescription only logs.
     */
    private final class EmptyJavaScriptLocalObj {
        @JavascriptInterface
        public void showSource(String v) {
            mUrlContent = v;
        }

        @JavascriptInterface
        public void showDescription(String v) {
            Logger.wtf(v);
        }
    }

    /**
     * Bridge installed for channel-binding and mobile authorization redirects. showSource is
     * called on the WebView's bridge thread, so its UI work is posted to the main thread.
     */
    private final class InJavaScriptLocalObj {
        @JavascriptInterface
        public void showSource(String v) {
            Logger.wtf(v);
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Page text containing 成功 shows a toast. Any other text hides mainWeb,
                        // stores the text as error_info and reports the account; that reply then
                        // shows ErrorOauthPop with this text.
                        if (v.contains("成功")) {
                            Toast.makeText(mContext, "授权成功", Toast.LENGTH_SHORT).show();
                        } else {
                            mainWeb.setAlpha(0);
                            SPUtils.setPrefString(mContext, "error_info", v);
                            settingIllegalAccount();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }

        @JavascriptInterface
        public void showDescription(String v) {
            Logger.wtf(v);
        }
    }

    /**
     * Posts the illegal-account flag; the reply is handled under "add_illegal".
     */
    private void settingIllegalAccount() {
        HashMap<String, String> params = new HashMap<>();
        params.put("tb_illegal", "add");
        mq.request().setParams2(params).setFlag("add_illegal").byPost(Urls.SETTING_ILLEGAL_ACCOUNT, this);
    }

    /**
     * Opens the URL as an SDK detail page in native mode with the stored tracking parameters; no
     * WebView is passed, and results go to DemoTradeCallback.
     */
    private void jump2TaoBao(String url) {

        Map<String, String> exParams = new HashMap<>();
        AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("", "", "");
        alibcTaokeParams.pid = SPUtils.getPrefString(mContext, "pid", "");
        alibcTaokeParams.adzoneid = SPUtils.getPrefString(mContext, "APP_adzoneId", "");
        alibcTaokeParams.extraParams = new HashMap<>();
        alibcTaokeParams.extraParams.put("taokeAppkey", SPUtils.getPrefString(mContext, "APP_alliance_appkey", ""));
        AlibcShowParams alibcShowParams = new AlibcShowParams(OpenType.Native);

        AlibcTrade.openByBizCode(mActivity, new AlibcDetailPage(url), null, new WebViewClient(), new WebChromeClient(), "detail", alibcShowParams, alibcTaokeParams, exParams, new DemoTradeCallback());

    }

    /**
     * Sends the search URL; the reply, under "jd", may carry a gid that opens the goods detail.
     */
    private void searchJdGoods(String url) {
        HashMap<String, String> params = new HashMap<>();
        params.put("url", url);
        mq.request().setParams3(params).setFlag("jd").byPost(Urls.JD_GOODS_SEARCH, this);
    }


    /**
     * True when some installed activity handles the alipays scheme; resolveActivity returns null
     * otherwise.
     */
    public boolean checkAliPayInstalled() {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(mContext.getPackageManager());
        return componentName != null;
    }

    /**
     * getPackageInfo throws when the package is missing, which leaves info null, so the result is
     * false.
     */
    public static boolean isInstallTaoBao(Context context) {
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo("com.taobao.taobao", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info != null;
    }

    /**
     * Records whether landscape was requested before applying the orientation.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    private void changeScreenOrientation(int orientation) {
        mIsLandscape = (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        mActivity.setRequestedOrientation(orientation);
    }


    /**
     * Only the market-type constant is recognised; any other type returns false.
     */
    private boolean isAppStoreInstall(int appMarketType) {
        switch (appMarketType) {
            case APP_MARKET_TYPE_TENCENT: {
                return AppUtil.checkHasInstalledApp(mContext.getApplicationContext(), "com.tencent.android.qqdownloader");
            }

            default: {
                return false;
            }
        }
    }

    /**
     * Reads the pkgname query parameter by hand. For "...simple.jsp?pkgname=com.a.b&g_f=1" the
     * text after '?' is split on '&' and then '=', giving com.a.b. With no '?', indexOf gives -1
     * and the whole URL is scanned. A pair without '=' throws on keyValue[1]; the exception is
     * logged and null is returned.
     */
    private String getUrlPkgName(String targetUrl, int appMarketType) {
        String pkgName = null;
        if (TextUtils.isEmpty(targetUrl)) {
            return pkgName;
        }
        if (appMarketType == APP_MARKET_TYPE_TENCENT) {
            String params = targetUrl.substring(targetUrl.indexOf('?') + 1);
            L.d(params);
            try {

                if (params.contains("&")) {
                    String[] ands = params.split("&");
                    String[] keyValue;
                    for (int i = 0; i < ands.length; i++) {
                        keyValue = ands[i].split("=");
                        String key = keyValue[0];
                        String value = keyValue[1];
                        if ("pkgname".equals(key)) {
                            pkgName = value;
                            break;
                        }

                    }
                } else {
                    String[] keyValue = params.split("=");
                    String key = keyValue[0];
                    if ("pkgname".equals(key)) {
                        pkgName = keyValue[1];

                    }
                }

            } catch (Exception e) {
                L.e(e);
            }
        }

        return pkgName;
    }

    /**
     * Any non-empty URL containing the market host counts, which includes both simple.jsp
     * prefixes.
     */
    private boolean isQQAppMARKET(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("http://a.app.qq.com/o/simple.jsp?")) {
                return true;
            }
            if (url.startsWith("https://a.app.qq.com/o/simple.jsp?")) {
                return true;
            }
            if (url.contains("a.app.qq.com")) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when either the GPS or the network provider is enabled.
     */
    private boolean isSystemLocationEnable() {
        LocationManager locationManager
                = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);

        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        if (gps || network) {
            return true;
        }
        return false;
    }

    /**
     * Landscape switches the activity window to fullscreen and portrait restores it; an undefined
     * orientation leaves the flags alone.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                break;
            case Configuration.ORIENTATION_UNDEFINED:
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            default:
                break;
        }
    }

    private void cancelFullVideo() {
    }

    /**
     * Client that the SDK uses for pages it opens into mainWeb. It installs InJavaScriptLocalObj
     * on channel-binding redirects and mobile authorization pages, and reopens authorization URLs
     * through the SDK with a fresh client of this class. Page start, finish and SSL errors are
     * handled the same way as in MyWebClient.
     */
    private class MyBaichuanWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.contains("comm/tbredirect.php") && !url.contains("oauth.m.taobao.com") && url.contains("track_id")) {
                mainWeb.addJavascriptInterface(new InJavaScriptLocalObj(), "java_obj");
                Logger.wtf("渠道绑定url：" + url);
            }
            if (url.contains("oauth.taobao.com/authorize") || url.contains("oauth.m.taobao.com/authorize")) {
                Logger.wtf(url);
                if (url.contains("oauth.m.taobao.com/authorize")) {
                    mainWeb.addJavascriptInterface(new InJavaScriptLocalObj(), "java_obj");
                }
                Map<String, String> exParams = new HashMap<>();
                AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("", "", "");
                alibcTaokeParams.pid = SPUtils.getPrefString(mActivity, "pid", "");
                alibcTaokeParams.adzoneid = SPUtils.getPrefString(mActivity, "APP_adzoneId", "");
                alibcTaokeParams.extraParams = new HashMap<>();
                alibcTaokeParams.extraParams.put("taokeAppkey", SPUtils.getPrefString(mActivity, "APP_alliance_appkey", ""));
                AlibcShowParams alibcShowParams = new AlibcShowParams(OpenType.Native);


                AlibcTrade.openByUrl(mActivity, "", url, mainWeb, new MyBaichuanWebClient(), new MyWebChromeClient(), alibcShowParams, alibcTaokeParams, exParams, new AlibcTradeCallback() {
                    //商品交易结果回调
                    @Override
                    public void onTradeSuccess(AlibcTradeResult tradeResult) {
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });

            }
            // Unlike MyWebClient, nothing is swallowed here; every URL gets the default decision
            // after the checks.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (view == mainWeb) {
                mPageUrl = url;
            }
            WebLoad.setVisibility(View.GONE);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, final WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            WebLoad.setVisibility(View.GONE);
            view.loadUrl("javascript:window.java_obj.showSource(document.documentElement.innerText);");
            view.loadUrl("javascript:window.java_obj.showDescription(document.querySelector('meta[name=\"share-description\"]').getAttribute('content'));");
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }
    }

    /**
     * Trade callback for jump2TaoBao: cart results are ignored, payment results log the paid and
     * failed orders, and failures log the code and message.
     */
    private class DemoTradeCallback implements AlibcTradeCallback {
        //商品交易结果回调
        @Override
        public void onTradeSuccess(AlibcTradeResult tradeResult) {
            if (!tradeResult.resultType.equals(AlibcResultType.TYPECART)) {
                if (tradeResult.resultType.equals(AlibcResultType.TYPEPAY)) {
                    L.i(""
                            + tradeResult.payResult.paySuccessOrders
                            + tradeResult.payResult.payFailedOrders);
                }
            }

        }

        @Override
        public void onFailure(int code, String msg) {
            L.i("电商SDK出错,错误码=" + code + " / 错误消息=" + msg);
            Logger.wtf("电商SDK出错,错误码=" + code + " / 错误消息=" + msg);
        }
    }

    /**
     * Reached from the androidJs "open_alipay" key. PayTask.payV2 runs on a new thread and its Map
     * is posted to mHandler as SDK_PAY_FLAG; the null check on the local copy drops it if
     * onDestroy has already cleared the handler.
     */
    public void pay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(mActivity);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                Handler handler = mHandler;
                if (handler != null) {//页面已销毁则不再回传
                    handler.sendMessage(msg);
                }
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Same as pay but posts SDK_PAY_FLAG_NEW, so a successful result opens zfbPayUrl; the caller
     * stores zfbPayUrl first.
     */
    public void newPay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(mActivity);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG_NEW;
                msg.obj = result;
                Handler handler = mHandler;
                if (handler != null) {//页面已销毁则不再回传
                    handler.sendMessage(msg);
                }
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void setListener() {
        //后退
        webBack.setOnClickListener(webBackListener);
        WebLoad.setOnClickListener(loadNull);//加载
    }

    /**
     * Order: leave fullscreen video; else step back in mainWeb's history; else clear the fnuo_id
     * preference, post the session for order tracking when isBindOauth is set, and finish. finish
     * runs right after the login screen is requested, without waiting for its callback.
     */
    private void pressBack() {
        if (isFullPlayVedio) {
            myWebChromeClient.onHideCustomView();
            return;
        }
        if (mainWeb.canGoBack() && gobacke) {
            mainWeb.goBack();
        } else {

            SPUtils.setPrefString(mContext, "fnuo_id", "");
            if (isBindOauth) {
                final AlibcLogin alibcLogin = AlibcLogin.getInstance();
                if (!alibcLogin.isLogin()) {
                    alibcLogin.showLogin(new AlibcLoginCallback() {
                        @Override
                        public void onSuccess(int loginResult, String userId, String userNick) {
                            Map<String, String> params = new HashMap<>();
                            params.put("BC_OpenId", alibcLogin.getSession().openId);
                            params.put("BC_AccessToken", alibcLogin.getSession().topAccessToken);
                            params.put("tb_name", alibcLogin.getSession().nick);
                            mq.request().setParams2(params).setFlag("tracking").byPost(Urls.ORDER_TRACK_USER, WebFragment.this);
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                        }
                    });
                } else {
                    final Map<String, String> params = new HashMap<>();
                    params.put("BC_OpenId", alibcLogin.getSession().openId);
                    params.put("BC_AccessToken", alibcLogin.getSession().topAccessToken);
                    params.put("tb_name", alibcLogin.getSession().nick);
                    mq.request().setParams2(params).setFlag("tracking").byPost(Urls.ORDER_TRACK_USER, this);
                }
            }
            mActivity.finish();
        }
    }

    // 处理回传的结果
    @Override
    public void onAccessComplete(boolean success, String result,
                                 VolleyError error, String flag) {
        // Every reply from mq comes here with the flag its request set; replies that fail
        // NetResult.isSuccess are ignored.
        L.printObjectString(getClass().getSimpleName(), flag, result);
        if (NetResult.isSuccess(mActivity, success, result, error)) {
            if ("set".equals(flag)) {
                // Reminder reply: a success field of "1" shows the toast chosen by TX_FLAG.
                if ("1".equals(JSONObject.parseObject(result).getString("success"))) {
                    if (TX_FLAG == 1) {
                        Toast.makeText(mContext, "设置红包提醒成功！", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, "取消红包提醒成功！", Toast.LENGTH_SHORT).show();
                    }
                }
            }


            if ("jd".equals(flag)) {
                if (NetResult.isSuccess(mActivity, success, result, error)) {
                    // A non-empty gid opens the goods detail; once the reply is valid the
                    // clipboard is cleared in either case.
                    JSONObject object = JSON.parseObject(result).getJSONObject("data");
                    if (!TextUtils.isEmpty(object.getString("gid"))) {
                        isGoodsDetails = true;
                        ActivityJump.toGoodsDetail(mActivity, object.getString("gid"), "", "2", "", "");
                    }
                    clearClipboardText();
                }
            }
            if ("message".equals(flag)) {
                JSONObject jsonObject = JSON.parseObject(result);
                JSONObject jsonData = jsonObject.getJSONObject("data");
                // goods_msg is parsed first; when is_jump_detail is "1", only its first item is
                // used.
                List<HomeData> homeDataList = JSON.parseArray(jsonData.getJSONArray("goods_msg").toJSONString(), HomeData.class);
                mLoadingUtil.dismissLoadingGif();
                if ("1".equals(jsonData.getString("is_jump_detail"))) {
                    //跳详情
                    isGoodsDetails = true;
                    jump2Detail(homeDataList.get(0));
                } else {
                    // Otherwise the original product URL reopens in WebActivity with buy-bar
                    // extras; their keys match the arguments initView reads to show mLlBottom.
                    Intent intent = new Intent(mContext, WebActivity.class);
                    intent.putExtra("url", jumpUrl);
                    intent.putExtra("v", "1");
                    intent.putExtra("buy_bg_color", jsonData.getString("bj_color1"));
                    intent.putExtra("buy_text_color", jsonData.getString("font_color1"));
                    intent.putExtra("tip_bg_color", jsonData.getString("bj_color"));
                    intent.putExtra("tip_text_color", jsonData.getString("font_color"));
                    intent.putExtra("buy_text", jsonData.getString("str1"));
                    intent.putExtra("tip_text", jsonData.getString("str"));
                    startActivity(intent);
                }
            }
            if ("add_illegal".equals(flag)) {
                // Marks the account and shows a blocking popup: 80% of the screen width, centred,
                // not dismissed by outside taps or by back.
                SPUtils.setPrefBoolean(mContext, "is_illegal_account", true);
                ErrorOauthPop oauthPop = new ErrorOauthPop(mContext);
                oauthPop.setWidth((int) (ScreenUtil.getScreenWidth(mActivity) * 0.8));
                oauthPop.setPopupGravity(Gravity.CENTER);
                oauthPop.setAllowDismissWhenTouchOutside(false);
                oauthPop.setBackPressEnable(false);
                oauthPop.showPopupWindow();
            }

            if ("share".equals(flag)) {
                // The share-option list fills SharePop, which also closes the loading dialog
                // opened by the app_share bridge call.
                List<WebShare> webShareList = JSONArray.parseArray(JSON.parseObject(result).getJSONArray("data").toJSONString(), WebShare.class);
                new XPopup.Builder(mActivity).asCustom(new SharePop(mActivity, webShareList)).show();
            }
        }
    }

    /**
     * Replaces the clipboard with empty text; exceptions are logged.
     */
    private void clearClipboardText() {
        try {
            ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转至商品详情页
     */
    private void jump2Detail(HomeData data) {
        // Platform flags are checked in order: pdd first, then jd, otherwise the default detail
        // screen.
        if ("1".equals(data.getPdd())) {//拼多多详情
            ActivityJump.toPinDuoDuoGoodsDetail(mActivity, data.getFnuo_id(), data.getGetGoodsType(), data);
        } else if ("1".equals(data.getJd())) {//京东详情
            ActivityJump.toGoodsDetail(mActivity, data.getFnuo_id(), data.getGetGoodsType(), "2",
                    data.getYhq_url(), data.getIs_tlj(), data);
        } else {
            ActivityJump.toGoodsDetail(mActivity, data.getFnuo_id(), data.getGetGoodsType(), data.getIs_tlj(), data);
        }
    }

    //获取微信自定义分享信息
    private void fetchSharePopInfo(String shareType) {
        // share_type is the value from the bridge's app_share payload; the reply comes back under
        // "share".
        Map<String, String> params = new HashMap<>();
        params.put("share_type", shareType);
        mq.request().setParams2(params).setFlag("share").byPost(Urls.SHARE_POP, this);
    }

    /**
     * 保存到相册
     */
    public void save2Album(String url) {
        // The file name is the MD5 of the URL plus .jpg, so the same URL always gives the same
        // name; the saved path is shown when done.
        SDFileHelper sdFileHelper = new SDFileHelper(mActivity);
        sdFileHelper.setOnDownloadFinishListener(new SDFileHelper.OnDownloadFinishListener() {//图片保存路径
            @Override
            public void onDownloadFinish(String path) {
                T.showMessage(mActivity, "图片保存于：" + path);
            }
        });
        sdFileHelper.savePicture(Md5.MD5(url) + ".jpg", url, true);
    }


    /**
     * The SINA target is refused with a message when its app is missing; other platforms go
     * straight to the share SDK. The listener shows the loading dialog at start and closes it on
     * result, error or cancel.
     */
    private void shareMethod(UMWeb web, UMImage image, SHARE_MEDIA type) {
        if (SHARE_MEDIA.SINA.equals(type) && !mShareAPI.isInstall(mActivity, type)) {
            T.showMessage(mContext, R.string.no_install_sina);
            return;
        }
        if (isShareUrl) {
            new ShareAction(mActivity)
                    .setPlatform(type)
                    .setCallback(mUMShareListener)
                    .withMedia(web)
                    .share();
        } else {
            new ShareAction(mActivity)
                    .setPlatform(type)
                    .setCallback(mUMShareListener)
                    .withMedia(image)
                    .share();
        }
    }

    private UMShareAPI mShareAPI;
    private UMShareListener mUMShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            showLoadingProgress();
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            dismissLoadingProgress();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            dismissLoadingProgress();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            dismissLoadingProgress();
        }
    };

    /**
     * The dialog is built once and reused, so later calls just show it again. The GIF URL comes
     * from the loading_gif preference, and exceptions while creating or showing are logged instead
     * of thrown.
     */
    private void showLoadingProgress() {
        try {
            if (null == mProgressDialog) {
                mProgressDialog = new Dialog(mContext, R.style.LoadingProgressBar);
                View view = LayoutInflater.from(mContext).inflate(R.layout.loading, null);
                ImageView gifImg = view.findViewById(R.id.gif_view);
                Glide.with(this).load(SPUtils.getPrefString(mContext, "loading_gif", "")).into(gifImg);
                mProgressDialog.setContentView(view);
                mProgressDialog.setCancelable(true);

                mProgressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                mProgressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
            mProgressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no dialog has been created or it is not showing.
     */
    private void dismissLoadingProgress() {
        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results so the share SDK can finish its platform callbacks.
        UMShareAPI.get(mContext).onActivityResult(requestCode, resultCode, data);
    }

    //响应分享url
    private class FreeGoodsInteraction {
        /**
         * Page-to-app command entry, window.AndroidWebView.OnClickMethod(key, value, extra),
         * called on the WebView's bridge thread, with value as JSON. Keys: app_share,
         * jump_goodsdetail (only with arguments and judgeJump not false), jump_SkipUIIdentifier,
         * wechat_pay and alipay_topay. extra is only logged.
         */
        @JavascriptInterface
        public void OnClickMethod(final String key, final String value, String extra) {
            Logger.wtf("key = " + key + ",value = " + value);
            //只响应打开的网址所在域名的页面
            if (mPageUrl == null || !TextUtils.equals(Uri.parse(mPageUrl).getHost(), Uri.parse(mUrlVal).getHost())) {
                return;
            }
            if ("app_share".equals(key)) {
                JSONObject jsonObject = JSON.parseObject(value);
                String isShare = jsonObject.getString("share_type");
                mShareUrl = jsonObject.getString("share_url");//分享链接
                mImgUrl = jsonObject.getString("share_img");//分享图片
                // one_share and share_copy prepare a link card; share_img and share_save prepare
                // an image. Any other type leaves the earlier media in place but still fetches the
                // options.
                if (!EmptyUtil.isEmpty(isShare) && ("one_share".equals(isShare) || "share_copy".equals(isShare))) {//分享url
                    isShareUrl = true;
                    mUMWeb = new UMWeb(jsonObject.getString("share_url"));
                    mUMWeb.setTitle(jsonObject.getString("share_title"));//标题
                    mUMWeb.setThumb(new UMImage(mActivity, mImgUrl));  //缩略图
                    mUMWeb.setDescription(jsonObject.getString("share_content"));//描述
                } else if (!EmptyUtil.isEmpty(isShare) && ("share_img".equals(isShare) || "share_save".equals(isShare))) {
                    isShareUrl = false;
                    mUMImage = new UMImage(mActivity, mImgUrl);
                }
                // The dialog must be shown on the UI thread; SharePop closes it once the options
                // arrive.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLoadingProgress();
                    }
                });
                fetchSharePopInfo(isShare);
            }
            final Bundle bundle = getArguments();
            if (bundle != null) {
                if ("jump_goodsdetail".equals(key)) {
                    if (bundle.getBoolean("judgeJump", true)) {
                        // Runs on the UI thread and follows the same path as link navigation: show
                        // the loading GIF, ask the server about the URL, and keep it in jumpUrl
                        // for the "message" reply.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                JSONObject jsonObject = JSON.parseObject(value);
                                mLoadingUtil.showLoadingGif();
                                getGoodsMessage(jsonObject.getString("url"));
                                jumpUrl = jsonObject.getString("url");
                            }
                        });
                    }
                }
            }
            if ("jump_SkipUIIdentifier".equals(key)) {
                JSONObject jsonObject = JSON.parseObject(value);
                Logger.wtf(jsonObject.getString("SkipUIIdentifier"));
                // Passes the page's fields to JumpMethod.jump, with SkipUIIdentifier given twice
                // and empty strings in the other positions.
                JumpMethod.jump(mActivity, jsonObject.getString("view_type"), jsonObject.getString("is_need_login"),
                        jsonObject.getString("SkipUIIdentifier"), jsonObject.getString("url"), jsonObject.getString("name")
                        , jsonObject.getString("SkipUIIdentifier"), "", "", "", "", "", "", "",
                        "", "", jsonObject.getString("show_type_str"), null, jsonObject.getString("jsonInfo"));
            }
            //微信支付
            if ("wechat_pay".equals(key)) {
                Logger.wtf(value);
                JSONObject jsonObject = JSON.parseObject(value);
                //跳转的微信支付
                final IWXAPI msgApi = WXAPIFactory.createWXAPI(mActivity, SPUtils.getPrefString(mActivity, "WeChatAppID", ""));
                PayReq request = new PayReq();
                request.appId = jsonObject.getString("appid");
                request.partnerId = jsonObject.getString("partnerid");
                request.prepayId = jsonObject.getString("prepayid");
                request.packageValue = jsonObject.getString("package");
                request.nonceStr = jsonObject.getString("noncestr");
                request.timeStamp = jsonObject.getString("timestamp");
                request.sign = jsonObject.getString("sign");
                msgApi.sendReq(request);
            }
            //支付宝支付
            if ("alipay_topay".equals(key)) {
                Logger.wtf(value);
                Logger.wtf(extra);
                JSONObject jsonObject = JSON.parseObject(value);
                // The url is stored before newPay so the handler can open it after a successful
                // payment.
                zfbPayUrl = jsonObject.getString("url");
                newPay(jsonObject.getString("code"));
            }
        }
    }

    /**
     * Bridge where key "2" opens login and "open_alipay" pays with value as the order info,
     * through pay().
     */
    public class androidJs {
        @JavascriptInterface
        public void OnClickMethod(final String key, String value) {
            if ("2".equals(key)) {
                ActivityJump.toLogin(mActivity);
            }
            if ("open_alipay".equals(key)) {
                pay(value);
            }
        }
    }

    /**
     * Each cell shows an option's image and title. Tapping a share_url option shares to the mapped
     * platform, copy_url copies mShareUrl, and save_img saves mImgUrl, all taken from the last
     * app_share call.
     */
    private class ShareAdapter extends BaseQuickAdapter<WebShare, BaseViewHolder> {
        ShareAdapter(int layoutResId, List<WebShare> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, WebShare item) {
            ImageUtils.setImage(mActivity, item.getImg(), helper.getView(R.id.iv_share));
            helper.setText(R.id.tv_share, item.getTitle());
            helper.getView(R.id.ll_web_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("share_url".equals(item.getType())) {
                        // Platform strings map to share targets; unknown strings do nothing.
                        switch (item.getShare_platform()) {
                            case "wechat_circle":
                                shareMethod(mUMWeb, mUMImage, SHARE_MEDIA.WEIXIN_CIRCLE);
                                break;
                            case "wechat":
                                shareMethod(mUMWeb, mUMImage, SHARE_MEDIA.WEIXIN);
                                break;
                            case "qq":
                                shareMethod(mUMWeb, mUMImage, SHARE_MEDIA.QQ);
                                break;
                            case "qq_qzone":
                                shareMethod(mUMWeb, mUMImage, SHARE_MEDIA.QZONE);
                                break;
                            case "sina":
                                shareMethod(mUMWeb, mUMImage, SHARE_MEDIA.SINA);
                            default:
                                break;
                        }
                    } else if ("copy_url".equals(item.getType())) {
                        ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(Activity.CLIPBOARD_SERVICE);
                        ClipData mClipData = ClipData.newPlainText("shareUrl", mShareUrl);
                        cm.setPrimaryClip(mClipData);
                        T.showMessage(mActivity, "复制成功！");
                    } else if ("save_img".equals(item.getType())) {
                        save2Album(mImgUrl);
                        Logger.wtf(mImgUrl);
                    }
                }
            });
        }
    }

    /**
     * Bottom popup listing the share options from the "share" reply.
     */
    private class SharePop extends BottomPopupView {
        private List<WebShare> mWebShareList;

        public SharePop(Context context, List<WebShare> webShareList) {
            super(context);
            mWebShareList = webShareList;
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            RecyclerView rv_share = findViewById(R.id.rv_share);
            // The span count equals the option count, so all options sit in one row.
            rv_share.setLayoutManager(new GridLayoutManager(mActivity, mWebShareList.size()));
            ShareAdapter shareAdapter = new ShareAdapter(R.layout.item_web_share, mWebShareList);
            rv_share.setAdapter(shareAdapter);
            findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            // Closes the dialog that was shown when the share request started.
            dismissLoadingProgress();
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.pop_free_web_share;
        }
    }

    /**
     * Popup for a failed channel authorization: the title comes from the illegal_account_reminder
     * preference and the body from error_info, which InJavaScriptLocalObj stored, with defaults
     * when absent. The close icon and the cancel text both dismiss it.
     */
    private class ErrorOauthPop extends BasePopupWindow {
        private View mView;

        public ErrorOauthPop(Context context) {
            super(context);
            TextView tv_title = mView.findViewById(R.id.tv_title);
            TextView tv_content = mView.findViewById(R.id.tv_content);
            TextView tv_cancel = mView.findViewById(R.id.tv_cancel);
            tv_title.setText(SPUtils.getPrefString(WebFragment.this.mContext, "illegal_account_reminder", "渠道授权失败"));
            tv_content.setText(SPUtils.getPrefString(WebFragment.this.mContext, "error_info", "错误"));
        }


        @Override
        public View onCreateContentView() {
            mView = createPopupById(R.layout.pop_oauth_web_error);
            mView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            mView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            return mView;
        }
    }

    private boolean judgeKeyWord(String url) {
        for (int i = 0; i < jsonArrayRule.size(); i++) {
            if (!url.contains(jsonArrayRule.getString(i))) {
                return false;
            }
        }
        return true;
    }


    /**
     * cb toggles the reminder and records TX_FLAG for the reply toast; the buy button hides the
     * loading GIF and opens mUrlVal as an SDK detail page.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb:
                if (cb.isChecked()) {
                    TX_FLAG = 1;
                    getTsRedSet("1");
                } else {
                    TX_FLAG = 0;
                    getTsRedSet("0");
                }
                break;
            case R.id.sb_partner_buy:
                mLoadingUtil.dismissLoadingGif();
                jump2TaoBao(mUrlVal);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the token, type 0 and the new hbtx value; the reply is handled under "set". The stored
     * hbtx preference is not changed here.
     */
    private void getTsRedSet(String flag) {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", Token.getToken(mContext));
        params.put("type", "0");
        params.put("hbtx", flag);
        mq.request().setParams3(params).setFlag("set").byPost(Urls.TSREDSET, this);
    }

    /**
     * 插件-获取接口网址
     *
     * @param url
     */
    private void getItf(String url) {
        // Sends the matched URL with the flag "god".
        Map<String, String> params = new HashMap<>();
        params.put("url", url);
        mq.request().setFlag("god").setParams2(params).byPost(Urls.WEB_GET_ITF, this);
    }

    /**
     * 跳转至商品详情
     * 免费插件-跳转商品信息
     */
    private void getGoodsMessage(String url) {
        // The reply arrives as "message"; callers keep the URL in jumpUrl and show the loading
        // GIF.
        Map<String, String> params = new HashMap<>();
        params.put("url", url);
        mq.request().setParams2(params).setFlag("message").byPost(Urls.GOODS_JUMP_MESSAGE, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped once the fragment has handed off to a goods detail screen. Otherwise WebView
        // timers resume and, if the last page reported empty text, the view steps back one page.
        if (!isGoodsDetails) {
            mainWeb.resumeTimers();

            if (TextUtils.isEmpty(mUrlContent) && mainWeb.canGoBack()) {
                mainWeb.goBack();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // pauseTimers pauses JavaScript timers for every WebView in the process, so it is paired
        // with resumeTimers in onResume; the loading dialog and share popup are also closed.
        if (!isGoodsDetails) {
            if ( mainWeb!= null) {
                mainWeb.pauseTimers();
            }
            dismissLoadingProgress();
            if (mPopShare != null && mPopShare.isShowing()) {
                mPopShare.dismiss();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers only once although onStart can run several times; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayResultEvent(WXPayEvent event) {
        // Response code 0 shows success; other codes are ignored.
        if (event.getRespCode() == 0) {
            T.showMessage(mContext, "支付成功！");
        }
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed and nulled. mHandler is cleared and nulled, so pay threads that
        // finish later drop their results.
        if (mainWeb != null) {
            mainWeb.removeAllViews();
            mainWeb.destroy();
            mainWeb = null;
        }
        if (mShareAPI != null) {
            mShareAPI.release();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * mutate gives the bar its own drawable state, so the alpha change does not affect other views
     * sharing the background. In style "1" full opacity swaps in the scrolled back icon; a lower
     * alpha, or any other style, shows the original icon.
     */
    private void setTitleAlpha(int alpha) {
        mLlTitleBar.getBackground().mutate().setAlpha(alpha);
        if (alpha >= 255 && "1".equals(mTitleStyle)) {
            ImageUtils.setImage(mActivity, mScrolledBackIcon, webBack);
        } else {
            ImageUtils.setImage(mActivity, mOriginalBackIcon, webBack);
        }
    }

    /**
     * Bridge method that only logs its arguments, logging jsonInfo a second time for the key
     * "liaotian".
     */
    private class AndroidWeChatPayJs {
        @JavascriptInterface
        public void OnClickMethod(String key, String jsonInfo, String h5) {
            Logger.wtf(jsonInfo);
            Logger.wtf(key);
            Logger.wtf(h5);
            if ("liaotian".equals(key)) {
                Logger.wtf(jsonInfo);
            }
        }
    }

}
