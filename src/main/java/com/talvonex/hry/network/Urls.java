package com.talvonex.hry.network;

/**
 * Paths below the base url (string resource base_url, or the preference base_url when set).
 */
public class Urls {
    public static final String COMMUNITY_FOODS_SPECIAL_PERFORMANCE = "/community/foods";
    public static final String SETTING_ILLEGAL_ACCOUNT = "/setting/illegal_account";
    public static final String JD_GOODS_SEARCH = "/jd/goods_search";
    public static final String ORDER_TRACK_USER = "/order/track_user";
    public static final String SHARE_POP = "/share/pop";
    public static final String TSREDSET = "/user/red_set";
    public static final String WEB_GET_ITF = "/web/get_itf";
    public static final String GOODS_JUMP_MESSAGE = "/goods/jump_message";
    // pages that ActivityJump opens in WebActivity
    public static final String GOODS_DETAIL_PAGE = "/page/goods";
    public static final String LOGIN_PAGE = "/page/login";
}
