/*
 * Shows a two-pane category screen: a vertical list of fixed primary categories and a pager whose
 * pages each hold a ClassificationDetailFragment for one category. initData fills mPrimaryList,
 * and both the list adapter and the pager adapter read it, so a category's list index is also its
 * page index. Tapping a row moves the single checked flag to that row, redraws the old and new
 * rows, and switches the pager to the same position.
 */
package com.talvonex.hry.groupbuy.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.BarUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvonex.hry.R;
import com.talvonex.hry.dao.BaseFragment;
import com.talvonex.hry.groupbuy.adapter.Classification;
import com.talvonex.hry.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class ClassificationFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

	private View mView;
	private RecyclerView mRvPrimary;
	private NoScrollViewPager mVpClassification;
	private PrimaryAdapter mPrimaryAdapter;
	private List<Classification> mPrimaryList = new ArrayList<>();
	/**
	 * Index of the one row whose Classification is checked. It starts at 0 because initData marks
	 * only the first entry as checked, and onItemClick keeps the two in step.
	 */
	private int mLastCheckedPos = 0;

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_group_buy_classification, container, false);
		return mView;
	}

	@Override
	public void initData() {
		Classification classification = new Classification();
		classification.setChecked(true);
		classification.setId("1");
		classification.setTitle("热卖");
		mPrimaryList.add(classification);

		Classification classification2 = new Classification();
		classification2.setId("2");
		classification2.setTitle("方便速食");
		mPrimaryList.add(classification2);

		Classification classification3 = new Classification();
		classification3.setId("3");
		classification3.setTitle("时令生鲜");
		mPrimaryList.add(classification3);

		Classification classification4 = new Classification();
		classification4.setId("4");
		classification4.setTitle("粮油米面");
		mPrimaryList.add(classification4);

		Classification classification5 = new Classification();
		classification5.setId("5");
		classification5.setTitle("美容护肤");
		mPrimaryList.add(classification5);

		Classification classification6 = new Classification();
		classification6.setId("6");
		classification6.setTitle("居家生活");
		mPrimaryList.add(classification6);

		Classification classification7 = new Classification();
		classification7.setId("7");
		classification7.setTitle("3C电器");
		mPrimaryList.add(classification7);

		Classification classification8 = new Classification();
		classification8.setId("8");
		classification8.setTitle("个人护理");
		mPrimaryList.add(classification8);

		Classification classification9 = new Classification();
		classification9.setId("9");
		classification9.setTitle("医药保健");
		mPrimaryList.add(classification9);

		Classification classification10 = new Classification();
		classification10.setId("10");
		classification10.setTitle("宠物生活");
		mPrimaryList.add(classification10);

		Classification classification11 = new Classification();
		classification11.setId("11");
		classification11.setTitle("服装鞋包");
		mPrimaryList.add(classification11);

		Classification classification12 = new Classification();
		classification12.setId("12");
		classification12.setTitle("母婴玩具");
		mPrimaryList.add(classification12);

		Classification classification13 = new Classification();
		classification13.setId("13");
		classification13.setTitle("中外名酒");
		mPrimaryList.add(classification13);
	}

	@Override
	public void initView() {
		// Moves the top view down by the status bar height so the layout starts below the status
		// bar.
		BarUtils.addMarginTopEqualStatusBarHeight(mView.findViewById(R.id.view));
		mRvPrimary = mView.findViewById(R.id.rv_primary);
		mRvPrimary.setLayoutManager(new LinearLayoutManager(mContext));
		// Turning off change animations stops the notifyItemChanged calls in onItemClick from
		// cross-fading the two rows when the check moves. The cast works because the default item
		// animator is a SimpleItemAnimator.
		SimpleItemAnimator animator = (SimpleItemAnimator) mRvPrimary.getItemAnimator();
		animator.setSupportsChangeAnimations(false);
		mPrimaryAdapter = new PrimaryAdapter(R.layout.item_group_buy_primary_classification, mPrimaryList);
		mPrimaryAdapter.setOnItemClickListener(this);
		mRvPrimary.setAdapter(mPrimaryAdapter);

		mVpClassification = mView.findViewById(R.id.vp_classification);
		// Uses the child fragment manager because the detail pages are nested inside this
		// fragment.
		ClassificationAdapter adapter = new ClassificationAdapter(getChildFragmentManager());
		mVpClassification.setAdapter(adapter);
	}


	/**
	 * Creates a new ClassificationDetailFragment for each page, with the category id under the
	 * "id" key. As a state pager adapter it can destroy off-screen pages and call getItem again
	 * for them later.
	 */
	class ClassificationAdapter extends FragmentStatePagerAdapter {

		ClassificationAdapter(FragmentManager manager) {
			super(manager);
		}

		@Override
		public Fragment getItem(int position) {
			Bundle bundle = new Bundle();
			bundle.putString("id", mPrimaryList.get(position).getId());
			ClassificationDetailFragment fragment = new ClassificationDetailFragment();
			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public int getCount() {
			return mPrimaryList.size();
		}
	}

	@Override
	public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
		// Tapping the row that is already checked does nothing. For example, with row 0 checked,
		// tapping row 3 sets 3 checked, clears 0, redraws rows 3 and 0, stores 3 and shows page 3.
		if (position != mLastCheckedPos) {
			mPrimaryList.get(position).setChecked(true);
			mPrimaryList.get(mLastCheckedPos).setChecked(false);
			mPrimaryAdapter.notifyItemChanged(position);
			mPrimaryAdapter.notifyItemChanged(mLastCheckedPos);
			// Updated only after the old row has been cleared and redrawn, since those two steps
			// need the previous index.
			mLastCheckedPos = position;
			mVpClassification.setCurrentItem(position);
		}
	}

	private class PrimaryAdapter extends BaseQuickAdapter<Classification, BaseViewHolder> {

		PrimaryAdapter(int layoutResId, List<Classification> data) {
			super(layoutResId, data);
		}

		@Override
		protected void convert(BaseViewHolder helper, Classification item) {
			helper.setText(R.id.tv_classification, item.getTitle());
			// Both branches set visibility and background so a recycled row never keeps another
			// row's look. The checked row shows the indicator on white, and the other rows hide it
			// on light gray.
			if (item.isChecked()) {
				helper.getView(R.id.view_checked).setVisibility(View.VISIBLE);
				helper.setBackgroundColor(R.id.tv_classification, Color.parseColor("#FFFFFF"));
			} else {
				helper.getView(R.id.view_checked).setVisibility(View.GONE);
				helper.setBackgroundColor(R.id.tv_classification, Color.parseColor("#F8F8F8"));
			}
		}
	}
}
