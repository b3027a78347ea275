/*
 * Holds one row of a food-section list. Its item type lets a multi-type adapter choose the layout:
 * the top image or a goods row. The type is fixed when the bean is constructed and returned by
 * getItemType. The other fields describe the goods and are plain strings with getters and setters.
 */
package com.talvonex.hry.enty;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 *  <p>吃货专区实体类
 */
public class FoodAreaBean implements MultiItemEntity {

	/**
	 * The values getItemType returns, one per row layout.
	 */
	public static final int TYPE_TOP_IMAGE = 1;
	public static final int TYPE_GOODS = 2;

	/**
	 * Set only in the constructor; there is no setter, so a bean keeps its layout type.
	 */
	private int mItemType;

	public FoodAreaBean(int itemType) {
		mItemType = itemType;
	}

	/**
	 * The goods fields start as null and are stored exactly as given to the setters, with no
	 * parsing of prices or sales counts.
	 */
	private String mGoodsTitle;
	private String mGid;
	private String mGoodsImg;
	private String mGoodsPrice;
	private String mGoodsSales;//已售
	private String mGoodsCostPrice;//原价
	private String mCouponPrice;//折扣价
	private String mFcommission;//返现金额


	public String getGoodsTitle() {
		return mGoodsTitle;
	}

	public void setGoodsTitle(String goodsTitle) {
		mGoodsTitle = goodsTitle;
	}

	public String getGid() {
		return mGid;
	}

	public void setGid(String gid) {
		mGid = gid;
	}

	public String getGoodsImg() {
		return mGoodsImg;
	}

	public void setGoodsImg(String goodsImg) {
		mGoodsImg = goodsImg;
	}

	public String getGoodsPrice() {
		return mGoodsPrice;
	}

	public void setGoodsPrice(String goodsPrice) {
		mGoodsPrice = goodsPrice;
	}

	public String getGoodsSales() {
		return mGoodsSales;
	}

	public void setGoodsSales(String goodsSales) {
		mGoodsSales = goodsSales;
	}

	public String getGoodsCostPrice() {
		return mGoodsCostPrice;
	}

	public void setGoodsCostPrice(String goodsCostPrice) {
		mGoodsCostPrice = goodsCostPrice;
	}

	public String getCouponPrice() {
		return mCouponPrice;
	}

	public void setCouponPrice(String couponPrice) {
		mCouponPrice = couponPrice;
	}

	public String getFcommission() {
		return mFcommission;
	}

	public void setFcommission(String fcommission) {
		mFcommission = fcommission;
	}

	@Override
	public int getItemType() {
		return mItemType;
	}
}
