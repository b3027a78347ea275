/*
 * Shows a paged list of food goods fetched by POST, with a title and an optional banner image
 * taken from the first page. The initial load and pull-to-refresh request page 1 with the "init"
 * flag, and load-more requests the next page with the "add" flag. The listener uses that returned
 * flag to choose its handling path. Both paths parse the "data" object and append FoodAreaBean
 * rows to mDataList, which FoodAreaAdapter draws as either a banner row or a goods row. A
 * load-more page with fewer than DATA_ITEM_COUNT_ONE_PAGE entries marks the list as ended until
 * the next refresh.
 */
package com.talvonex.hry.ui;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvonex.hry.R;
import com.talvonex.hry.dao.BaseAutoLayoutActivity;
import com.talvonex.hry.enty.FoodAreaBean;
import com.talvonex.hry.network.NetAccess;
import com.talvonex.hry.network.NetResult;
import com.talvonex.hry.network.Urls;
import com.talvonex.hry.ui.newhomegrid.SpaceItemDecoration;
import com.talvonex.hry.utils.ActivityJump;
import com.talvonex.hry.utils.L;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

public class FoodAreaActivity extends BaseAutoLayoutActivity implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {


    /**
     * Expected page size. A load-more page shorter than this is taken as the last one.
     */
    private static final int DATA_ITEM_COUNT_ONE_PAGE = 20;

    /**
     * Colors for the label text of the sales line and for the number inside it.
     */
    private static final String COLOR_SOLD_TEXT = "#4b4b4b";
    private static final String COLOR_SOLD_NUMBER = "#ff0000";

    /**
     * Price text sizes in dp: the smaller one is for the first character and the larger one for
     * the rest.
     */
    private static final int TEXT_SIZE_PRICE_NUMBER = 18;
    private static final int TEXT_SIZE_PRICE_SYMBOLS = 13;


    private SmartRefreshLayout mSrlGoods;
    private TextView mTitleTv;
    private FoodAreaAdapter mFoodAreaAdapter;
    private List<FoodAreaBean> mDataList;

    /**
     * Number of the last requested page. It starts at 1 and onRefresh resets it.
     */
    private int mPage = 1;

    /**
     * Each request carries one of these flags, and it comes back in onAccessComplete to tell a
     * first-page load from an appended page.
     */
    private final static String FLAG_INIT = "init";
    private final static String FLAG_ADD = "add";

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_food_area);
    }

    @Override
    public void initData() {
        getGoodsData(mPage,FLAG_INIT);
    }

    @Override
    public void initView() {
        mSrlGoods = findViewById(R.id.activity_food_area_srl);
        mSrlGoods.setOnLoadMoreListener(this);
        mSrlGoods.setOnRefreshListener(this);
        mTitleTv = findViewById(R.id.activity_food_area_title_tv);
        RecyclerView goodsRv = findViewById(R.id.activity_food_area_goods_rv);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        goodsRv.setLayoutManager(manager);
        manager.setOrientation(OrientationHelper.VERTICAL);
        goodsRv.setItemAnimator(new DefaultItemAnimator());
        goodsRv.addItemDecoration(new SpaceItemDecoration(5));
        mQuery.id(R.id.activity_food_area_back_iv).clicked(this);
        // The adapter is given this same list, so the load methods change mDataList and then call
        // notifyDataSetChanged.
        mDataList = new LinkedList<>();
        mFoodAreaAdapter = new FoodAreaAdapter(mDataList);
        goodsRv.setAdapter(mFoodAreaAdapter);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.activity_food_area_back_iv){
            finish();
        }
    }

    private void getGoodsData(int page,String flag){
        Map<String, String> par = new HashMap<>();
        // Only the page number is sent, under the key "p".
        par.put("p", String.valueOf(page));
        mQuery.request().setParams2(par).setFlag(flag).showDialog(true)
                .byPost(Urls.COMMUNITY_FOODS_SPECIAL_PERFORMANCE, mNetAccessListener);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Clears the list, tells the adapter and resets the page before asking for page 1. It
        // also clears the no-more-data state so load-more works again after the list had ended.
        mDataList.clear();
        mFoodAreaAdapter.notifyDataSetChanged();
        mPage = 1;
        getGoodsData(mPage,FLAG_INIT);
        mSrlGoods.setNoMoreData(false);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Incremented before the request so that it carries the next page number, and given
        // back when the request fails.
        mPage++;
        getGoodsData(mPage,FLAG_ADD);
    }

    private NetAccess.NetAccessListener mNetAccessListener = new NetAccess.NetAccessListener() {
        @Override
        public void onAccessComplete(boolean isRequestSuccess, String result, VolleyError error, String flag) {
            try {
                L.printObjectString(getClass().getSimpleName(), flag, result);
                JSONObject object;
                // On the init path the refresh spinner is stopped whether or not the request
                // succeeded. Title, banner and goods are applied in that order, so the banner row
                // is added before any goods and shows first.
                if(FLAG_INIT.equals(flag)){
                    mSrlGoods.finishRefresh();
                    boolean isSuccess = NetResult.isSuccess(mActivity,isRequestSuccess,result,error);
                    if(isSuccess){
                        object = JSON.parseObject(result);
                        if(object != null){
                            object = object.getJSONObject("data");
                            initTitle(object);
                            initTopImageView(object);
                            initGoods(object);
                        }
                    }
                }else if(FLAG_ADD.equals(flag)){
                    mSrlGoods.finishLoadMore();
                    boolean isSuccess = NetResult.isSuccess(mActivity,isRequestSuccess,result,error);
                    if(isSuccess){
                        object = JSON.parseObject(result);
                        object = object.getJSONObject("data");
                        addGoods(object);
                    }else{
                        // Gives back the page number taken in onLoadMore, so the next load-more
                        // asks for the same page again.
                        mPage--;
                    }
                }
            }catch (Exception e){
                // Any parse or binding error stops both the refresh and load-more indicators,
                // whichever flag was in use, so neither keeps spinning.
                L.e(e);
                mSrlGoods.finishRefresh();
                mSrlGoods.finishLoadMore();
            }
        }
    };

    /**
     * Maps each entry of data.list to a goods bean, reading every field as a string, and appends
     * it. Unlike addGoods it never sets the no-more-data state, so even a short first page leaves
     * load-more enabled.
     */
    private void initGoods(JSONObject object){
        if(object != null){
            JSONArray dataArray = object.getJSONArray("list");
            if(dataArray != null){
                int size = dataArray.size();
                JSONObject temp;
                FoodAreaBean bean;
                for (int i = 0; i < size; i++) {
                    temp = dataArray.getJSONObject(i);
                    bean = new FoodAreaBean(FoodAreaBean.TYPE_GOODS);
                    bean.setCouponPrice(temp.getString("coupon_price"));
                    bean.setGid(temp.getString("gid"));
                    bean.setGoodsImg(temp.getString("goods_img"));
                    bean.setFcommission(temp.getString("fcommission"));
                    bean.setGoodsCostPrice(temp.getString("goods_cost_price"));
                    bean.setGoodsPrice(temp.getString("goods_price"));
                    bean.setGoodsTitle(temp.getString("goods_title"));
                    bean.setGoodsSales(temp.getString("goods_sales"));
                    mDataList.add(bean);
                }
                mFoodAreaAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Collects the page into a temporary list, then appends it with one addAll and one notify. For
     * example, a page of 12 entries is below 20, so no-more-data is set and the footer stops
     * loading. A page of exactly 20 leaves load-more on, and if the next page comes back empty
     * that also sets the state. A missing list or data object is treated as the end as well.
     */
    private void addGoods(JSONObject object){
        if(object != null){
            JSONArray dataArray = object.getJSONArray("list");
            if(dataArray != null){
                LinkedList<FoodAreaBean> list = new LinkedList<>();
                int size = dataArray.size();
                if(size < DATA_ITEM_COUNT_ONE_PAGE){
                    mSrlGoods.setNoMoreData(true);
                }
                JSONObject temp;
                FoodAreaBean bean;
                for (int i = 0; i < size; i++) {
                    temp = dataArray.getJSONObject(i);
                    bean = new FoodAreaBean(FoodAreaBean.TYPE_GOODS);
                    bean.setCouponPrice(temp.getString("coupon_price"));
                    bean.setGid(temp.getString("gid"));
                    bean.setGoodsImg(temp.getString("goods_img"));
                    bean.setFcommission(temp.getString("fcommission"));
                    bean.setGoodsCostPrice(temp.getString("goods_cost_price"));
                    bean.setGoodsPrice(temp.getString("goods_price"));
                    bean.setGoodsTitle(temp.getString("goods_title"));
                    bean.setGoodsSales(temp.getString("goods_sales"));
                    list.add(bean);
                }
                mDataList.addAll(list);
                mFoodAreaAdapter.notifyDataSetChanged();
            }else{
                mSrlGoods.setNoMoreData(true);
            }
        }else{
            mSrlGoods.setNoMoreData(true);
        }
    }

    /**
     * Chooses the row layout from the FoodAreaBean item type: the banner layout for TYPE_TOP_IMAGE
     * and the goods layout for TYPE_GOODS.
     */
    private class FoodAreaAdapter extends BaseMultiItemQuickAdapter<FoodAreaBean,BaseViewHolder>{

        public FoodAreaAdapter(List<FoodAreaBean> data) {
            super(data);
            addItemType(FoodAreaBean.TYPE_TOP_IMAGE, R.layout.item_food_area_banner);
            addItemType(FoodAreaBean.TYPE_GOODS, R.layout.item_goods_new);
        }

        @Override
        protected void convert(BaseViewHolder helper, final FoodAreaBean item) {
            try {
                switch (item.getItemType()){
                    case FoodAreaBean.TYPE_TOP_IMAGE:{
                        final GifImageView gifImageView = helper.getView(R.id.item_food_area_banner_giv);
                        String url = item.getGoodsImg();
                        // Glide.with fails for a destroyed activity, so the load is skipped once
                        // the activity is gone. A null url leaves the banner view as it was.
                        if(!isDestroyed() && url != null && gifImageView != null){
                            RequestListener<Drawable> listener = new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    gifImageView.setVisibility(View.GONE);
                                    // Returning false lets Glide continue its default handling.
                                    // The listener only switches visibility, so a banner that
                                    // fails to load takes up no space.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    gifImageView.setVisibility(View.VISIBLE);
                                    return false;
                                }
                            };
                            Glide.with(mActivity)
                                    .load(url)
                                    .addListener(listener)
                                    .into(gifImageView);
                        }
                    }break;
                    case FoodAreaBean.TYPE_GOODS:{
                        // setTextViewText clears the text when the value is null, so a recycled
                        // row keeps no previous item's title.
                        setTextViewText(helper.getView(R.id.item_food_area_title_tv),item.getGoodsTitle());
                        GifImageView gifImageView = helper.getView(R.id.item_food_area_giv);
                        if(!isDestroyed() && gifImageView != null){
                            Glide.with(mActivity)
                                    .load(item.getGoodsImg())
                                    .into(gifImageView);
                        }
                        TextView costPriceTv = helper.getView(R.id.item_food_area_cost_price_tv);
                        if(costPriceTv != null){
                            // setPaintFlags replaces the paint's flags instead of adding to them,
                            // which leaves strike-through as the only flag.
                            costPriceTv.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 加删除线
                        }
                        // numberFormat turns an empty or null value into "0" before it is placed
                        // in the format string.
                        setTextViewText(costPriceTv,String.format(getStringById(R.string.CNY_string),numberFormat(item.getGoodsCostPrice())));
                        setTextViewText(helper.getView(R.id.item_food_area_coupon_tv),String.format(getStringById(R.string.money_with_yuan_suffix),numberFormat(item.getCouponPrice())));
                        String price = item.getGoodsPrice();
                        String tempPrice = String.format(getStringById(R.string.CNY_string),price);
                        Spannable priceSpannableString = new SpannableString(tempPrice);
                        // The first character of the formatted price gets the 13 dp size and
                        // everything after it gets 18 dp.
                        priceSpannableString.setSpan(new AbsoluteSizeSpan(TEXT_SIZE_PRICE_SYMBOLS,true),0,1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        priceSpannableString.setSpan(new AbsoluteSizeSpan(TEXT_SIZE_PRICE_NUMBER,true),1,tempPrice.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        TextView tv = helper.getView(R.id.item_food_area_price_tv);
                        if(tv != null){
                            tv.setText(priceSpannableString);
                        }
                        String sold = String.format(getString(R.string.goods_sales_string),format(item.getGoodsSales()));
                        Spannable soldSpannableString = new SpannableString(sold);
                        // The spans assume the sales string has two label characters before the
                        // number and one after. In a 7-character string, characters 0 and 1 get
                        // the text color, 2 to 5 get the number color and 6 gets the text color
                        // again.
                        soldSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor(COLOR_SOLD_TEXT)),0,2,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        soldSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor(COLOR_SOLD_NUMBER)),2,sold.length()-1,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        soldSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor(COLOR_SOLD_TEXT)),sold.length()-1,sold.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        tv = helper.getView(R.id.item_food_area_sold_tv);
                        if(tv != null){
                            tv.setText(soldSpannableString);
                        }
                        setTextViewText(helper.getView(R.id.item_food_area_fcommossion_tv),String.format(getStringById(R.string.profits_return),numberFormat(item.getFcommission())));
                        // Clicking the row opens the goods detail for the bound item's gid. A new
                        // listener is set on every bind, so a recycled row always points to its
                        // current item.
                        helper.getView(R.id.item_food_area_ll).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ActivityJump.toGoodsDetail(mActivity, item.getGid(), null, null);
                            }
                        });
                    }break;
                }
            }catch (Exception e){
                // A binding error is logged, and the row stays bound only as far as it got.
                L.e(e);
            }
        }
    }

    /**
     * A null view is skipped; null content clears the text, so a recycled row shows none of
     * another item's text.
     */
    private void setTextViewText(TextView tv,String content){
        if(tv != null){
            tv.setText(content);
        }
    }

    /**
     * Only the first entry of data.nav is used: its img_url becomes one banner bean appended to
     * the list. Without nav or img_url no banner row is added. Errors here are logged so the goods
     * still load.
     */
    private void initTopImageView(JSONObject object){
        if(object != null){
            try {
                JSONArray navArray = object.getJSONArray("nav");
                if(navArray != null && navArray.size() > 0){
                    JSONObject temp = navArray.getJSONObject(0);
                    if(temp != null){
                        String imgUrl = temp.getString("img_url");
                        if(imgUrl != null){
                            FoodAreaBean bean = new FoodAreaBean(FoodAreaBean.TYPE_TOP_IMAGE);
                            bean.setGoodsImg(imgUrl);
                            if(mDataList != null){
                                mDataList.add(bean);
                            }
                        }
                    }
                }
            }catch (Exception e){
                L.e(e);
            }
        }
    }

    private void initTitle(JSONObject object){
        if(object != null){
            // Sets the screen title from data.title; a missing title clears the text.
            setTextViewText(mTitleTv,object.getString("title"));
        }
    }

    // 销量格式化
    private static String format(String sold)
    {
        // Shortens a sales count. Below 10000 the value is returned unchanged, for example "9876".
        // Below 100000000 it becomes whole ten-thousands with the 万 suffix, so "123456" gives
        // "12万". Larger values become whole hundred-millions with 亿, so "250000000" gives "2亿". An
        // empty value gives "0". A value Integer.valueOf cannot parse, such as "1.5" or anything
        // above the int range, is logged and returned as it came.
        try {
            if(TextUtils.isEmpty(sold))
            {
                return "0";
            }
            int intSold = Integer.valueOf(sold);
            int quotient =  intSold / 10000;
            if(quotient < 1)
            {
                return sold;
            }
            else if(quotient / 10000 < 1)
            {
                return quotient+"万";
            }
            return quotient / 10000+"亿";
        } catch (Exception e) {
            L.e(e);
        }
        return sold;
    }

    private String numberFormat(String number){
        return TextUtils.isEmpty(number)?"0":number;
    }

    @Override
    protected void onDestroy() {
        // Drops the activity's reference to the listener before the base class teardown runs.
        mNetAccessListener = null;
        super.onDestroy();
    }
}
