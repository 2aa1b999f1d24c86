/*
 * Shows the user's usable and expired coupons and lets a usable one be shared. initData requests
 * the list. showCouponList fills two list views from "list" and "expire_list", revealing each
 * section only when its array is non-empty. A share click goes through the presenter's
 * Share_Coupon, whose reply reaches Share_Coupne with the share URL. A ShareDialog then sends that
 * link to the chosen platform or to the clipboard.
 */
package com.galtatix.media.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melnovio.itooler.tooler.iLogger;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.galtatix.media.BaseSwipeActivity;
import com.galtatix.media.R;
import com.galtatix.media.adapter.ActCouponAdapter;
import com.galtatix.media.contract.CouponContract;
import com.galtatix.media.presenter.CouponPresenter;
import com.galtatix.media.tooler.ActionUtil;
import com.galtatix.media.widget.dialog.BaseDialogClickListener;
import com.galtatix.media.widget.dialog.ShareDialog;
import com.galtatix.media.widget.layout.IScrolListView;

/**
 * <p>描述：我的优惠券</p>
 */
public class ActCouponActivity extends BaseSwipeActivity implements CouponContract.View{

    private CouponPresenter mPresenter;

    private LinearLayout mUsableBody;//可用优惠券数量不为0的时候将显示这个布局
    private TextView mUsableNum;//可用优惠券数量
    private TextView mUverdueNum;//过期优惠券数量
    private IScrolListView mUsableList;//可用优惠券列表
    private IScrolListView mOverdueList;//过期优惠券列表

    @Override
    protected int initLayout() {
        return R.layout.activity_act_coupon;
    }

    @Override
    protected void initView() {
        _initToolbar("我的优惠券");
        mPresenter = new CouponPresenter();
        mPresenter.attachView(this);
        mUsableBody = (LinearLayout)findViewById(R.id.usable_body);

        mUsableNum = (TextView)findViewById(R.id.usable_num);
        mUverdueNum = (TextView)findViewById(R.id.overdue_num);

        mUsableList = (IScrolListView)findViewById(R.id.usable_list);
        mOverdueList = (IScrolListView)findViewById(R.id.overdue_list);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mPresenter.Get_CouponList();
    }

    @Override
    public void showCouponList(JSONObject result) {
        //先显示列表内容
        JSONArray mUsableArray = result.getJSONArray("list");
        // With an empty array the usable block keeps its layout visibility and no adapter is set.
        // Otherwise the count is shown as text, so three coupons give "3".
        if (mUsableArray.size() > 0){
            mUsableNum.setText(""+mUsableArray.size());
            mUsableBody.setVisibility(View.VISIBLE);
            mUsableList.setVisibility(View.VISIBLE);
            // Built in "usable" mode; this is the only adapter that gets a share listener.
            ActCouponAdapter usableAdapter = new ActCouponAdapter(this,mUsableArray,"usable");
            mUsableList.setAdapter(usableAdapter);
            usableAdapter.setOnShareClickListener(new ActCouponAdapter.OnShareClickListener() {
                @Override
                public void onShareClick(JSONObject item) {
                    iLogger.INSTANCE.e(item.toString());


                    //分享
                    String couponId = item.getString("coupon_id");
                    String shareTitle = item.getString("share_title");
                    String shartDesc = item.getString("share_desc");
                    mPresenter.Share_Coupon(couponId,shareTitle,shartDesc);
                }
            });
        }
        JSONArray mOverdueArray = result.getJSONArray("expire_list");
        if (mOverdueArray.size() > 0){
            // Shows the expired count in the same way, for example two entries give "2".
            mUverdueNum.setText(""+mOverdueArray.size());
            mUverdueNum.setVisibility(View.VISIBLE);
            mOverdueList.setVisibility(View.VISIBLE);
            // Re-reads the same "expire_list" array and attaches no share listener, so expired
            // coupons cannot be shared.
            ActCouponAdapter overdueAdapter = new ActCouponAdapter(this,result.getJSONArray("expire_list"),"overdue");
            mOverdueList.setAdapter(overdueAdapter);
        }
    }

    @Override
    public void Share_Coupne(JSONObject result,String sTitle,String sMessages) {
        iLogger.INSTANCE.e(result.toString());
        // Declared final so the dialog's anonymous listener can capture it.
        final String mShareUri = result.getString("share_url");
        ShareDialog._GetInstance(_mContext)
                .initView()
                .initData()
                .initItemClickListener(new BaseDialogClickListener() {
                    @Override
                    public void onItemClick(JSONObject resultObject) {
                        String media = resultObject.getString("media");
                        // "COPY" puts the link on the clipboard. Every other media name goes
                        // through SHARE_MEDIA.convertToEmun, so it has to match one of that enum's
                        // names.
                        if (media.equals("COPY")){
                            ActionUtil._DoShareCopy(_mContext,mShareUri);
                        } else {
                            ActionUtil._DoShareXx(_mContext,SHARE_MEDIA.convertToEmun(media),sTitle,sMessages,mShareUri);
                        }
                    }
                })
                .show();

    }

    @Override
    protected void onClickLoad() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void missLoading() {

    }
}
