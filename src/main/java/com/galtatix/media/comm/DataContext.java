/*
 * Created on first use and then reused. It holds a list of item JSON objects, an index into that
 * list, and the column's price, id and type. The player state is whatever the setters last wrote,
 * and nothing here keeps the list and the index consistent.
 */
package com.galtatix.media.comm;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放状态：当前播放列表、当前下标，以及所属专栏的价格、id 和购买类型
 */
public class DataContext {
    private static DataContext mInstance;
    private List<JSONObject> mArray = new ArrayList<>();
    private int mIndex;
    /**
     * Starts empty rather than null, so _GetType returns a non-null value until the first
     * _SetType.
     */
    private String mType = "";
    private String mPrice;
    private String mColumnId;

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static DataContext _Instance() {
        if (mInstance == null) {
            mInstance = new DataContext();
        }
        return mInstance;
    }

    public List<JSONObject> _GetArray() {
        return mArray;
    }

    public void _SetArray(List<JSONObject> array) {
        // Keeps the caller's list by reference and does not reset mIndex, so set a valid index
        // after replacing the list.
        mArray = array;
    }

    public int _GetIndex() {
        return mIndex;
    }

    public void _SetIndox(int index) {
        mIndex = index;
    }

    /**
     * 当前播放的节目
     */
    public JSONObject _GetPlayerItem() {
        // Throws IndexOutOfBoundsException when mIndex is outside the current list, for example 0
        // on an empty list.
        return mArray.get(mIndex);
    }

    /**
     * 1、已购买    2、限时免费      其余为未购买
     */
    public String _GetType() {
        return mType;
    }

    public void _SetType(String type) {
        mType = type;
    }

    public String _GetPrice() {
        return mPrice;
    }

    public void _SetPrice(String price) {
        mPrice = price;
    }

    public String _GetColumnId() {
        return mColumnId;
    }

    public void _SetColumnId(String columnId) {
        mColumnId = columnId;
    }
}
