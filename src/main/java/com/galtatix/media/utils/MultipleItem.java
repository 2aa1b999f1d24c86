/*
 * Pairs a string payload with an int type tag that getItemType reports to a multi-type list
 * adapter. The intended tags are BANNER, COLUMN and FREEZONE, yet the constructor and setItemType
 * store any int given.
 */
package com.galtatix.media.utils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MultipleItem implements MultiItemEntity {

    private String itemData;
    private int itemType;

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getItemData() {
        return itemData;
    }

    public void setItemData(String itemData) {
        this.itemData = itemData;
    }

    public static final int BANNER = 1;
    public static final int COLUMN = 2;
    public static final int FREEZONE = 3;

    @Override
    public int getItemType() {
        return itemType;
    }

    public MultipleItem(int itemType, String itemData) {
        this.itemType = itemType;
        this.itemData = itemData;
    }
}
