/*
 * Holds one string payload and an int type tag, which getItemType reports to a multi-type list
 * adapter. The tag is meant to be HEADER, CONTENT or COMMENT, but the constructor and setItemType
 * accept any int.
 */
package com.galtatix.media.utils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ContentEntity implements MultiItemEntity {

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

    public static final int HEADER = 1;
    public static final int CONTENT = 2;
    public static final int COMMENT = 3;

    @Override
    public int getItemType() {
        return itemType;
    }

    public ContentEntity(int itemType, String itemData) {
        this.itemType = itemType;
        this.itemData = itemData;
    }
}
