/*
 * Runs the purchase screen for one column, identified by the "columnId" extra: it loads the order
 * amount, user balance and coupon list through ColumnBuyPresenter, picks a payment method, lets
 * the user pick a coupon, then submits the order. The fields isPayment, mOrderMoney, mUserBalance,
 * mCopeMoney and mSelCoupon are shared between the info callback, the coupon result and the buy
 * click. The presenter's buy answer arrives in Show_BuySuccess, which either closes the page for
 * balance payment, hands the order to WeChat pay, or signs an Alipay order and runs PayTask on a
 * worker thread. Payment outcomes come back through onResp or MyHandler, and any finish also posts
 * a ColumnEvent.
 */
package com.galtatix.media.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melnovio.itooler.tooler.iLogger;
import cn.melnovio.itooler.tooler.iToaster;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.galtatix.media.BaseSwipeActivity;
import com.galtatix.media.R;
import com.galtatix.media.comm.Constant;
import com.galtatix.media.contract.ColumnBuyContract;
import com.galtatix.media.presenter.ColumnBuyPresenter;
import com.galtatix.media.utils.DoubleUtil;
import com.galtatix.media.utils.WXPayUtil;
import com.galtatix.media.utils.ZhifuUtil;
import com.galtatix.media.utils.event.ColumnEvent;
import com.galtatix.media.utils.payutil.PayResult;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 专栏购买页面
 */
public class ColumnBuyActivity extends BaseSwipeActivity implements ColumnBuyContract.View,IWXAPIEventHandler {

    /**
     * Used as the request code for the coupon screen, and onActivityResult also expects it as the
     * result code before it accepts a selection.
     */
    public static int BUY_TO_COUPON_RESULT = 100;

    private TextView mColumnOrderMoney;
    private TextView mColumnUserBalance;
    private RelativeLayout mBuyToCoupon;
    private TextView mColumnCoupon;
    private LinearLayout mColumnThreePay;
    private CheckBox mBuyBalanceCheck;
    private CheckBox mBuyWechatCheck;
    private TextView mBuyWechatRest;
    private CheckBox mBuyAlipayCheck;
    private TextView mBuyAlipayRest;
    private TextView mColumnBuy;
    private ColumnBuyPresenter mPresenter;
    private String mColumnId;
    private IWXAPI msgApi;//微信api

    //订单与支付状态
    private JSONObject mInfoCoupon;
    private double mOrderMoney;
    private double mUserBalance;
    /**
     * Amount still owed after any coupon; it is only set when the balance is short or a coupon is
     * applied, so it stays 0 when the balance covers the order outright.
     */
    private double mCopeMoney;
    /**
     * Null until a coupon comes back from the coupon screen; the buy click then sends its
     * coupon_sn, or an empty string when none is chosen.
     */
    private JSONObject mSelCoupon;
    private String isPayment; //money--余额  wx--微信 ali--支付宝
    
    @Override
    protected int initLayout() {
        return R.layout.activity_column_buy;
    }

    @Override
    protected void initView() {
        _initToolbar("购买");

        msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // Passing the launching intent lets the SDK call onResp or onReq on this activity when the
        // intent carries a WeChat callback.
        msgApi.handleIntent(getIntent(), this);     //处理微信回调
        
        mPresenter = new ColumnBuyPresenter();
        // The view must be attached before initData runs, so that the presenter's callbacks reach
        // this activity.
        mPresenter.attachView(this);

        mColumnId = getIntent().getStringExtra("columnId");
        mColumnOrderMoney = (TextView) findViewById(R.id.column_order_money);
        mColumnUserBalance = (TextView) findViewById(R.id.column_user_balance);
        mBuyToCoupon = (RelativeLayout) findViewById(R.id.buy_to_coupon);
        mColumnCoupon = (TextView) findViewById(R.id.column_coupon);
        mColumnThreePay = (LinearLayout) findViewById(R.id.column_three_pay);
        mBuyBalanceCheck = (CheckBox) findViewById(R.id.buy_balance_check);
        mBuyWechatCheck = (CheckBox) findViewById(R.id.buy_wechat_check);
        mBuyWechatRest = (TextView) findViewById(R.id.buy_wechat_rest);
        mBuyAlipayCheck = (CheckBox) findViewById(R.id.buy_alipay_check);
        mBuyAlipayRest = (TextView) findViewById(R.id.buy_alipay_rest);
        mColumnBuy = (TextView) findViewById(R.id.column_buy);

        // The balance checkbox gets no listener; it is only checked or hidden in code, depending
        // on whether the balance covers the amount due.
        mBuyToCoupon.setOnClickListener(mOnClick);
        mBuyWechatCheck.setOnClickListener(mOnClick);
        mBuyAlipayCheck.setOnClickListener(mOnClick);
        mColumnBuy.setOnClickListener(mOnClick);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Asynchronous request; its answer is delivered to Show_CouponAndMoneyInfo, which also
        // fills mInfoCoupon for the coupon button.
        mPresenter.Get_CouponAndMoneyInfo(mColumnId);
    }


    /**
     * Created with the no-argument constructor while the activity is built, so it is bound to that
     * thread's Looper and handleMessage can safely touch the UI.
     */
    private MyHandler myHandler = new MyHandler();

    @Override
    public void Show_CouponAndMoneyInfo(JSONObject result) {
        JSONObject mInfoMoney = result.getJSONObject("info_money");
        mUserBalance = mInfoMoney.getDoubleValue("amount");//余额
        mOrderMoney = mInfoMoney.getDoubleValue("order_money");//订单支付金额
        mColumnOrderMoney.setText("¥  " + mOrderMoney);
        mColumnUserBalance.setText("剩余余额 ¥ " + mUserBalance);
        // An equal balance counts as enough. Example: balance 50 and order 30 selects "money";
        // balance 20 and order 30 selects "wx" with 30 shown as the remaining amount.
        if (mUserBalance >= mOrderMoney) {
            isPayment = "money";
            mBuyBalanceCheck.setChecked(true);
            mBuyBalanceCheck.setEnabled(true);
            mColumnThreePay.setVisibility(View.GONE);
        } else {
            isPayment = "wx";
            mCopeMoney = mOrderMoney;
            mBuyWechatRest.setText("支付剩余 ¥ " + mOrderMoney);
            mBuyAlipayRest.setText("支付剩余 ¥ " + mOrderMoney);
            mBuyWechatCheck.setChecked(true);
            // WeChat is the default third-party method, so only its remaining label stays visible
            // and the balance option is hidden.
            mBuyAlipayRest.setVisibility(View.GONE);
            mBuyBalanceCheck.setVisibility(View.GONE);
            mColumnThreePay.setVisibility(View.VISIBLE);
        }

        //优惠券
        mInfoCoupon = result.getJSONObject("info_coupon");
        JSONArray mUsable = mInfoCoupon.getJSONArray("list");//可用优惠券
        // The coupon label is only changed when at least one usable coupon exists; otherwise it
        // keeps its layout text.
        if (mUsable.size() > 0) {
            mColumnCoupon.setText(mUsable.size() + "张可用");
        }
    }

    @Override
    public void Show_BuySuccess(JSONObject result) {
        iLogger.INSTANCE.e(result.toString());
        // isPayment at the time of the buy click decides how the server answer is used; the
        // balance path needs no further step, so it toasts and closes.
        switch (isPayment) {
            case "money":
                iToaster.INSTANCE.showShort("支付成功");
                finish();
                break;
            case "wx":
                // The "info" object goes to WXPayUtil to start WeChat payment; the outcome comes
                // back through onResp, not here.
                WXPayUtil.getInstance().wxPay(_mActivity, result.getJSONObject("info"));
                break;
            case "ali":
                //支付宝
                final Map<String, String> params = ZhifuUtil.buildOrderParamMap(result.getJSONObject("info"));
                final String orderParam = ZhifuUtil.buildOrderParam(params);
                String privateKey = Constant.RSA2_PRIVATE;
                final String sign = ZhifuUtil.getSign(params, privateKey, true);

                final String orderInfo = orderParam + "&" + sign;

                //异步
                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        final PayTask alipay = new PayTask(_mActivity);
                        // payV2 blocks until the user finishes in Alipay, which is why it runs on
                        // the new thread rather than the UI thread.
                        final Map<String, String> result = alipay.payV2(orderInfo,true);
                        Log.i("msp", result.toString());
                        // The result map travels to the main thread through myHandler, whose
                        // handleMessage reads msg.obj as that map.
                        Message msg = myHandler.obtainMessage();
                        msg.what = 1;
                        msg.obj = result;
                        myHandler.sendMessage(msg);
                    }
                };
                // 在子线程中调用
                Thread payThread = new Thread(payRunnable);
                payThread.start();
                break;
        }
    }

    private static final int MESSAGE_PAY = 0x01;

    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // PayResult wraps the map returned by payV2 and exposes its status and result text.
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            iLogger.INSTANCE.e(payResult.getResult());
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                iToaster.INSTANCE.showShort("支付成功");
                finish();
            } else {
                // 判断resultStatus 为非9000则代表可能支付失败
                if (TextUtils.equals(resultStatus, "4000")) {
                    iToaster.INSTANCE.showShort("支付失败，您可能未安装支付宝");
                } else if (resultStatus.equals("6001")) {
                    iToaster.INSTANCE.showShort("支付失败，您取消了支付");
                } else {
                    iToaster.INSTANCE.showShort("支付失败");
                }
            }
        }
    }
    
    /**
     * One listener serves the coupon row, the buy button and both third-party checkboxes,
     * dispatching on the view id.
     */
    private View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.buy_to_coupon:
                    Intent intent = new Intent();
                    intent.setClass(_mContext, SelCouponActivity.class);
                    // The coupon data is passed as a JSON string; mInfoCoupon is only set once
                    // Show_CouponAndMoneyInfo has run.
                    intent.putExtra("info_coupon", mInfoCoupon.toString());
                    startActivityForResult(intent, BUY_TO_COUPON_RESULT);
                    break;
                case R.id.column_buy:
                    iLogger.INSTANCE.e("支付方式：" + isPayment);
                    // The logging here only reports the chosen method, coupon and amount; the
                    // request itself follows.
                    if (mSelCoupon != null) {
                        iLogger.INSTANCE.e("使用优惠券编号：" + mSelCoupon.getString("coupon_sn") + "--金额：" + mSelCoupon.getString("amount"));
                    } else {
                        iLogger.INSTANCE.e("未使用优惠券");
                    }


                    if (mCopeMoney <= 0) {
                        iLogger.INSTANCE.e("应付款：0.00");
                    } else {
                        iLogger.INSTANCE.e("应付款：" + mCopeMoney);
                    }

                    mPresenter.Get_ColumnBuy(mColumnId, isPayment, mSelCoupon != null ? mSelCoupon.getString("coupon_sn") : "");
                    break;
                case R.id.buy_wechat_check:
                    // Choosing WeChat shows its remaining label and unchecks Alipay, so exactly
                    // one third-party method is active; the Alipay case mirrors this.
                    isPayment = "wx";
                    mBuyWechatRest.setVisibility(View.VISIBLE);
                    mBuyAlipayRest.setVisibility(View.GONE);
                    mBuyWechatCheck.setChecked(true);
                    mBuyAlipayCheck.setChecked(false);
                    break;
                case R.id.buy_alipay_check:
                    isPayment = "ali";
                    mBuyAlipayRest.setVisibility(View.VISIBLE);
                    mBuyWechatRest.setVisibility(View.GONE);
                    mBuyAlipayCheck.setChecked(true);
                    mBuyWechatCheck.setChecked(false);
                    break;
            }
        }
    };

    @Override
    protected void onClickLoad() {
        
    }

    @Override
    public void showLoading() {
        
    }

    @Override
    public void missLoading() {
        
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The coupon screen must set its result with BUY_TO_COUPON_RESULT and put the chosen
        // coupon JSON under "select".
        if (resultCode == BUY_TO_COUPON_RESULT && data != null) {
            String select = data.getStringExtra("select");
            mSelCoupon = JSONObject.parseObject(select);
            mColumnCoupon.setText("- ¥ " + mSelCoupon.getString("amount"));
            
            double couponMoney = mSelCoupon.getDoubleValue("amount");
            // Example: order 30 minus coupon 5 gives 25 owed; a balance of 20 then selects WeChat
            // with 25 shown, while a balance of 30 switches to balance payment.
            mCopeMoney = DoubleUtil.sub(mOrderMoney, couponMoney);
            if (mUserBalance >= mCopeMoney) {
                isPayment = "money";
                mBuyBalanceCheck.setChecked(true);
                mBuyBalanceCheck.setEnabled(true);
                // Both third-party boxes are cleared so that only balance payment appears selected
                // when the coupon brings the amount within the balance.
                mBuyWechatCheck.setChecked(false);
                mBuyAlipayCheck.setChecked(false);
                mColumnThreePay.setVisibility(View.GONE);
            } else {
                isPayment = "wx";
                mBuyWechatRest.setText("支付剩余 ¥ " + mCopeMoney);
                mBuyAlipayRest.setText("支付剩余 ¥ " + mCopeMoney);
                mBuyWechatCheck.setChecked(true);
                mBuyAlipayRest.setVisibility(View.GONE);
                mBuyBalanceCheck.setVisibility(View.GONE);
                mColumnThreePay.setVisibility(View.VISIBLE);
            }
        }
    }

    //微信
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only a pay-type response with ERR_OK counts as success; every other response, including
        // other response types, shows the failure toast.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            //支付成功
            iToaster.INSTANCE.showShort("支付成功");
            finish();
        } else {
            iToaster.INSTANCE.showShort("支付失败");
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Posted after every call to finish, including each success path, so listeners receive a
        // ColumnEvent whenever this page closes.
        EventBus.getDefault().post(new ColumnEvent("消息"));
    }
    
}
