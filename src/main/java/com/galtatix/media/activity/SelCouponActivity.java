/*
 * Shows the coupons passed in the "info_coupon" extra as a JSON string, split into the usable
 * "list" array and the unusable "expire_list" array, each with its count. Each section is made
 * visible and given an adapter only when its array has items. Tapping a usable coupon returns it
 * to the caller as a JSON string under "select", with result code
 * ColumnBuyActivity.BUY_TO_COUPON_RESULT, and closes the screen.
 */
package com.galtatix.media.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melnovio.itooler.tooler.iLogger;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.BaseSwipeActivity;
import com.galtatix.media.R;
import com.galtatix.media.adapter.SelCouponAdapter;
import com.galtatix.media.widget.layout.IScrolListView;

/**
 * description 优惠券选择页面
 */

public class SelCouponActivity extends BaseSwipeActivity {

    private LinearLayout mUsableBody;
    private TextView mUsableNum, mUverdueNum;
    private IScrolListView mUsableList, mOverdueList;

    private String mInfoCoupon;

    private SelCouponAdapter usableAdapter;

    @Override
    protected int initLayout() {
        return R.layout.activity_act_coupon;
    }

    @Override
    protected void initView() {
        _initToolbar("优惠券选择");

        // Stored here because initData parses this string rather than reading the intent again.
        mInfoCoupon = getIntent().getStringExtra("info_coupon");
        iLogger.INSTANCE.e(mInfoCoupon);

        mUsableBody = findViewById(R.id.usable_body);
        mUsableNum = findViewById(R.id.usable_num);
        mUverdueNum = findViewById(R.id.overdue_num);
        mUsableList = findViewById(R.id.usable_list);
        mOverdueList = findViewById(R.id.overdue_list);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        JSONObject result = JSONObject.parseObject(mInfoCoupon);

        JSONArray mUsableArray = result.getJSONArray("list");
        JSONArray mOverdueArray = result.getJSONArray("expire_list");

        // An empty array leaves its section's visibility as the layout set it and creates no
        // adapter.
        if (mUsableArray.size() > 0) {
            mUsableNum.setText(mUsableArray.size() + "");
            mUsableBody.setVisibility(View.VISIBLE);
            mUsableList.setVisibility(View.VISIBLE);

            // Kept as a field because the click listener reads items from this adapter.
            usableAdapter = new SelCouponAdapter(SelCouponActivity.this, mUsableArray, "可用");
            mUsableList.setAdapter(usableAdapter);
        }

        if (mOverdueArray.size() > 0) {
            mUverdueNum.setText(mOverdueArray.size() + "");
            // For the unusable list the count view itself is made visible, not a body container.
            mUverdueNum.setVisibility(View.VISIBLE);
            mOverdueList.setVisibility(View.VISIBLE);

            SelCouponAdapter overdueAdapter = new SelCouponAdapter(SelCouponActivity.this, mOverdueArray, "不可用");
            mOverdueList.setAdapter(overdueAdapter);
        }

        mUsableList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes into the usable adapter only; the unusable list has no
                // click listener.
                JSONObject item = usableAdapter.getItem(position);

                Intent intent = new Intent();
                intent.putExtra("select", item.toString());
                // The caller matches this result code to read the "select" extra.
                setResult(ColumnBuyActivity.BUY_TO_COUPON_RESULT, intent);
                finish();
            }
        });
    }

    @Override
    protected void onClickLoad() {

    }
}
