package com.talvonex.hry.groupbuy.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/** A row of the category list: type 1 is a title row, type 2 a goods row. */
public class ClassificationDetail implements MultiItemEntity {
    private String title;
    private int itemType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
