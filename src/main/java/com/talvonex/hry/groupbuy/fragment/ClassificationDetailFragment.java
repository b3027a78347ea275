/*
 * Group-buy secondary-category screen with three parts: a horizontal strip of hot categories, a
 * grid pop-up that lists the same categories, and a vertical list. The list holds one title row
 * plus ten goods rows for each category. Both the strip and the pop-up are built over mHotList, so
 * they draw the same Classification objects and the same checked flags. onItemClick handles taps
 * from either one: it moves the check, scrolls the strip and the list to the chosen category, and
 * closes the pop-up. The arrow toggles the pop-up and the translucent overlay, and tapping the
 * overlay closes them.
 */
package com.talvonex.hry.groupbuy.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.allen.library.SuperButton;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvonex.hry.R;
import com.talvonex.hry.dao.BaseFragment;
import com.talvonex.hry.groupbuy.adapter.Classification;
import com.talvonex.hry.groupbuy.bean.ClassificationDetail;

import java.util.ArrayList;
import java.util.List;

/**
 *  <p>拼团-二级分类详情页面
 *
 */
public class ClassificationDetailFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener, View.OnClickListener {


    //顶部热门分类
    private RecyclerView mRvHot;
    //二级分类列表
    private RecyclerView mRvSecondary;
    //箭头
    private ImageView mIvArrow;
    //透明view
    private View mViewTranslucent;
    //分类弹窗
    private RecyclerView mRvClassification;

    private HotAdapter mHotAdapter;
    private PopClassificationAdapter mClassificationAdapter;
    private SecondaryClassificationAdapter mSecondaryClassificationAdapter;

    /**
     * Eight categories, filled in initData, with index 0 checked at the start.
     */
    private List<Classification> mHotList = new ArrayList<>();
    /**
     * Index in mHotList of the checked category. It starts at 0 to match the item checked in
     * initData.
     */
    private int mLastHotCheckedPos = 0;

    /**
     * A flat list. For each category it holds a title row (type 1) followed by ten goods rows
     * (type 2), so the title of category i sits at index i × 11.
     */
    private List<ClassificationDetail> mClassificationDetailList = new ArrayList<>();

    /**
     * True while the grid pop-up and the overlay are visible.
     */
    private boolean isShowClassificationPop = false;

    private View mView;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_group_buy_classification_detail, container, false);
        return mView;
    }

    @Override
    public void initData() {
        Classification classification = new Classification();
        classification.setId("2");
        classification.setTitle("方便速食");
        // Only the first category starts checked, which matches mLastHotCheckedPos = 0.
        classification.setChecked(true);
        mHotList.add(classification);

        classification = new Classification();
        classification.setId("3");
        classification.setTitle("时令生鲜");
        mHotList.add(classification);
        classification = new Classification();
        classification.setId("4");
        classification.setTitle("粮油米面");
        mHotList.add(classification);
        classification = new Classification();
        classification.setId("5");
        classification.setTitle("美容护肤");
        mHotList.add(classification);
        classification = new Classification();
        classification.setId("6");
        classification.setTitle("居家生活");
        mHotList.add(classification);
        classification = new Classification();
        classification.setId("7");
        classification.setTitle("3C电器");
        mHotList.add(classification);
        classification = new Classification();
        classification.setId("8");
        classification.setTitle("个人护理");
        mHotList.add(classification);
        classification = new Classification();
        classification.setId("9");
        classification.setTitle("医药保健");
        mHotList.add(classification);

        // The goods beans carry only their item type, because the adapter binds data only for
        // title rows.
        for (int i = 0; i < mHotList.size(); i++) {
            ClassificationDetail titleBean = new ClassificationDetail();
            titleBean.setTitle(mHotList.get(i).getTitle());
            titleBean.setItemType(1);
            mClassificationDetailList.add(titleBean);

            // Ten rows per category. Changing this count breaks the i × 11 offset used when
            // scrolling in onItemClick.
            for (int j = 0; j < 10; j++) {
                ClassificationDetail bean = new ClassificationDetail();
                bean.setItemType(2);
                mClassificationDetailList.add(bean);
            }
        }
    }

    @Override
    public void initView() {
        mRvHot = mView.findViewById(R.id.rv_hot);
        mRvHot.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        //去除item闪烁
        ((SimpleItemAnimator) mRvHot.getItemAnimator()).setSupportsChangeAnimations(false);
        mHotAdapter = new HotAdapter(R.layout.item_group_buy_hot_classification, mHotList);
        // Shares one click handler with the pop-up adapter. Both use positions in mHotList, so a
        // position means the same category in each.
        mHotAdapter.setOnItemClickListener(this);
        mRvHot.setAdapter(mHotAdapter);

        mRvSecondary = mView.findViewById(R.id.rv_secondary);
        mRvSecondary.setLayoutManager(new LinearLayoutManager(mContext));
        mSecondaryClassificationAdapter = new SecondaryClassificationAdapter(mClassificationDetailList);
        mRvSecondary.setAdapter(mSecondaryClassificationAdapter);

        mIvArrow = mView.findViewById(R.id.iv_arrow);
        mIvArrow.setOnClickListener(this);

        mViewTranslucent = mView.findViewById(R.id.view_translucent);
        mViewTranslucent.setOnClickListener(this);

        mRvClassification = mView.findViewById(R.id.rv_classification);
        // The pop-up grid has three columns.
        mRvClassification.setLayoutManager(new GridLayoutManager(mActivity, 3));
        mClassificationAdapter = new PopClassificationAdapter(R.layout.item_group_buy_classification, mHotList);
        mClassificationAdapter.setOnItemClickListener(this);
        mRvClassification.setAdapter(mClassificationAdapter);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Tapping the already-checked category does nothing, and the pop-up stays open. Tapping
        // index 3 while 0 is checked sets 3 and clears 0, then redraws both rows in both adapters.
        // It then scrolls the strip to index 3 and the list to its title row at 33.
        if (position != mLastHotCheckedPos) {
            mHotList.get(position).setChecked(true);
            mHotList.get(mLastHotCheckedPos).setChecked(false);
            mHotAdapter.notifyItemChanged(position);
            mHotAdapter.notifyItemChanged(mLastHotCheckedPos);

            mClassificationAdapter.notifyItemChanged(position);
            mClassificationAdapter.notifyItemChanged(mLastHotCheckedPos);

            // Must be updated after the notify calls above, which still need the old index.
            mLastHotCheckedPos = position;
            moveToCenter(position);
            // Brings the category's title row (index position × 11, see initData) to the top.
            ((LinearLayoutManager) mRvSecondary.getLayoutManager()).scrollToPositionWithOffset(position * 11, 0);
            // Closes the pop-up whether the tap came from the strip or from the grid.
            dismissPop();
        }
    }

    //将点击的位置滚动到列表起始处
    private void moveToCenter(int position) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRvHot.getLayoutManager();
        layoutManager.scrollToPositionWithOffset(position, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_arrow:
                // Shows or hides the grid, the overlay and the matching arrow together, then flips
                // the flag.
                if (!isShowClassificationPop) {
                    mRvClassification.setVisibility(View.VISIBLE);
                    mIvArrow.setImageResource(R.drawable.icon_arrow_up);
                    mViewTranslucent.setVisibility(View.VISIBLE);
                } else {
                    mIvArrow.setImageResource(R.drawable.icon_arrow_down);
                    mRvClassification.setVisibility(View.GONE);
                    mViewTranslucent.setVisibility(View.GONE);
                }
                isShowClassificationPop = !isShowClassificationPop;
                break;
            case R.id.view_translucent:
                dismissPop();
                break;
        }
    }

    /**
     * Hides the pop-up unconditionally and resets the flag, so it works whatever state the pop-up
     * is in.
     */
    private void dismissPop() {
        mIvArrow.setImageResource(R.drawable.icon_arrow_down);
        mRvClassification.setVisibility(View.GONE);
        mViewTranslucent.setVisibility(View.GONE);
        isShowClassificationPop = false;
    }

    /**
     * Shows a category's title in orange when it is checked and in grey otherwise.
     */
    private class HotAdapter extends BaseQuickAdapter<Classification, BaseViewHolder> {

        HotAdapter(int layoutResId, List<Classification> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Classification item) {
            helper.setText(R.id.tv_hot, item.getTitle());
            if (item.isChecked()) {
                helper.setTextColor(R.id.tv_hot, Color.parseColor("#FF8400"));
            } else {
                helper.setTextColor(R.id.tv_hot, Color.parseColor("#999999"));
            }
        }
    }

    /**
     * Draws each category as a rounded, outlined button whose outline and text take the same
     * orange or grey as the strip.
     */
    private class PopClassificationAdapter extends BaseQuickAdapter<Classification, BaseViewHolder> {

        PopClassificationAdapter(int layoutResId, List<Classification> data) {
            super(layoutResId, data);
        }


        @Override
        protected void convert(BaseViewHolder helper, Classification item) {
            SuperButton superButton = helper.getView(R.id.sb_classification);
            superButton.setText(item.getTitle());
            if (item.isChecked()) {
                superButton.setShapeCornersRadius(12.0f)
                        .setShapeStrokeColor(Color.parseColor("#FF8400"))
                        .setShapeStrokeWidth(1)
                        .setUseShape();
                superButton.setTextColor(Color.parseColor("#FF8400"));
            } else {
                superButton.setShapeCornersRadius(12.0f)
                        .setShapeStrokeColor(Color.parseColor("#999999"))
                        .setShapeStrokeWidth(1)
                        .setUseShape();
                superButton.setTextColor(Color.parseColor("#999999"));
            }
        }
    }

    /**
     * Maps item type 1 to the title layout and type 2 to the goods layout.
     */
    private class SecondaryClassificationAdapter extends BaseMultiItemQuickAdapter<ClassificationDetail, BaseViewHolder> {

        SecondaryClassificationAdapter(List<ClassificationDetail> data) {
            super(data);
            addItemType(1, R.layout.item_group_buy_classification_title);
            addItemType(2, R.layout.item_group_buy_classification_goods);
        }

        @Override
        protected void convert(BaseViewHolder helper, ClassificationDetail item) {
            // Only title rows are bound. Goods rows show their layout as inflated.
            switch (item.getItemType()) {
                case 1:
                    helper.setText(R.id.tv_title, item.getTitle());
                    break;
            }
        }
    }

}
