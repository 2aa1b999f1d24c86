/*
 * Shows the account balance, lets the user pick a recharge amount and a payment channel, and
 * starts an Alipay or WeChat payment for the created order. initView creates the WeChat API handle
 * and attaches an AccountPresenter, whose callbacks Show_Balance and Show_CreateSuccess fill in
 * the balance and start payment. The amount grid writes mMoney, and the recharge dialog writes
 * isPayment before requesting an order. Show_CreateSuccess reads isPayment to choose the channel.
 * Alipay runs on a worker thread and reports back through MyHandler, while WeChat results arrive
 * through onResp.
 */
package com.galtatix.media.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.melnovio.itooler.tooler.iLogger;
import cn.melnovio.itooler.tooler.iToaster;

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
import com.galtatix.media.adapter.ActManageAdapter;
import com.galtatix.media.adapter.ActMoneyAdapter;
import com.galtatix.media.comm.Constant;
import com.galtatix.media.contract.AccountContract;
import com.galtatix.media.presenter.AccountPresenter;
import com.galtatix.media.utils.Format;
import com.galtatix.media.utils.WXPayUtil;
import com.galtatix.media.utils.ZhifuUtil;
import com.galtatix.media.utils.payutil.PayResult;
import com.galtatix.media.widget.dialog.BaseDialogClickListener;
import com.galtatix.media.widget.dialog.RankDialog;
import com.galtatix.media.widget.layout.IScrolGridView;

import java.util.Arrays;
import java.util.Map;

/**
 * @Description: 我的账户
 */
public class AccountActivity extends BaseSwipeActivity implements AccountContract.View, IWXAPIEventHandler {

    /**
     * Marks Alipay results posted to myHandler. handleMessage treats every message it receives as
     * a pay result.
     */
    private static final int MESSAGE_PAY = 1;
    /**
     * Preselected amount that matches the first grid entry, so recharging works without a tap. The
     * "元" suffix is stripped before the order request, so "30元" is sent as "30".
     */
    private String mMoney = "30元";
    /**
     * Holds "ali" or "wx", set by the channel dialog just before Create_Order. Show_CreateSuccess
     * switches on it, so it has to be set before an order result arrives.
     */
    private String isPayment;

    private ActMoneyAdapter aMoneyAdapter;
    private ActManageAdapter aManageAdapter;
    private AccountPresenter mPresenter;

    private TextView mBalanceText;
    private TextView mMoneyText;
    private TextView mDoRecharge;

    private IScrolGridView aMoneyGrid;
    private IScrolGridView mManageGrid;

    private IWXAPI msgApi;
    /**
     * Created in a field initializer, so it binds to the main thread's looper, the thread that
     * constructs activities. This lets handleMessage show toasts even though the result comes from
     * a worker thread.
     */
    private MyHandler myHandler = new MyHandler();

    @Override
    protected int initLayout() {
        return R.layout.activity_account;
    }

    @Override
    protected void initView() {
        _initToolbar("我的账户");

        msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        // Passes the launching intent to the WeChat API so that a WeChat callback delivered
        // through this intent reaches onReq or onResp here.
        msgApi.handleIntent(getIntent(), this);

        mPresenter = new AccountPresenter();
        mPresenter.attachView(this);

        mBalanceText = (TextView) findViewById(R.id.balance_text);
        mMoneyText = (TextView) findViewById(R.id.money_text);
        mDoRecharge = (TextView) findViewById(R.id.do_recharge);
        aMoneyGrid = (IScrolGridView) findViewById(R.id.money_grid);
        mManageGrid = (IScrolGridView) findViewById(R.id.manage_grid);

        mDoRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(mMoney)) {
                    iToaster.INSTANCE.showShort("请选择充值金额");
                } else {
                    RankDialog._GetInstance(_mContext)
                            .initView(Format._FormatRankRecharge())
                            .initItemClickListener(new BaseDialogClickListener() {
                                @Override
                                public void onItemClick(JSONObject item) {
                                    String name = item.getString("name");
                                    // Only these two labels set isPayment. Any other name keeps
                                    // the earlier value, which is null before the first choice,
                                    // and the order request below still runs.
                                    switch (name) {
                                        case "支付宝支付":
                                            isPayment = "ali";
                                            break;
                                        case "微信支付":
                                            isPayment = "wx";
                                            break;
                                    }
                                    // The amount is sent as digits only; for example, "198元"
                                    // becomes "198".
                                    mPresenter.Create_Order(isPayment, mMoney.replace("元", ""));
                                }
                            }).show();
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mPresenter.Get_Balance();

        // Each amount label carries the "元" suffix that the recharge request strips off.
        String[] moneys = {"30元", "50元", "98元", "198元", "298元", "388元", "488元", "588元", "698元"};
        String[] manages = {"购买记录", "卡券中心"};

        aMoneyAdapter = new ActMoneyAdapter(this, Arrays.asList(moneys));
        aMoneyGrid.setAdapter(aMoneyAdapter);
        aMoneyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                aMoneyAdapter.updateSelect(position);
                // The tapped label becomes the amount for the next order, and updateSelect marks
                // that cell in the adapter.
                mMoney = aMoneyAdapter.getItem(position);

                mMoneyText.setText("支付金额：" + mMoney);
            }
        });

        aManageAdapter = new ActManageAdapter(this, Arrays.asList(manages));
        mManageGrid.setAdapter(aManageAdapter);
        mManageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Positions follow the order of the manages array: 0 opens the purchase records
                // page and 1 opens the coupon center.
                switch (position) {
                    case 0:
                        // 购买记录页
                        intent.setClass(_mActivity, ActRecordActivity.class);
                        break;
                    case 1:
                        // 卡券中心页
                        intent.setClass(_mActivity, ActCouponActivity.class);
                        break;
                }
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onClickLoad() {

    }

    @Override
    public void Show_Balance(JSONObject result) {
        // Shows the server's "amount" string with "元" appended.
        mBalanceText.setText(result.getString("amount") + "元");
    }

    @Override
    public void Show_CreateSuccess(JSONObject result) {
        iLogger.INSTANCE.e(result.toString());
        // Chooses the channel from the value set in the dialog. For either channel, the order's
        // "info" object supplies the payment parameters.
        switch (isPayment) {
            case "wx":
                WXPayUtil.getInstance().wxPay(_mActivity, result.getJSONObject("info"));
                break;
            case "ali":
                // The Alipay order string is built here: the parameters from info are joined,
                // signed with Constant.RSA2_PRIVATE with the RSA2 flag set, and the signature is
                // appended after "&".
                final Map<String, String> params = ZhifuUtil.buildOrderParamMap(result.getJSONObject("info"));
                String orderParam = ZhifuUtil.buildOrderParam(params);
                String privateKey = Constant.RSA2_PRIVATE;

                String sign =   ZhifuUtil.getSign(params, privateKey, true);
                final String orderInfo = orderParam + "&" + sign;
                // payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its result
                // map is posted to myHandler to be handled on the main thread.
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(_mActivity);
                        Map<String, String> result = alipay.payV2(orderInfo,true);
                        Log.i("msp", result.toString());
                        Message msg = myHandler.obtainMessage();
                        msg.what = MESSAGE_PAY;
                        msg.obj = result;
                        myHandler.sendMessage(msg);
                    }
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();
                break;
        }
    }

    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is the map returned by payV2, and PayResult reads the status out of it.
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);

            String resultStatus = payResult.getResultStatus();

            // Status "9000" shows the success toast, "4000" a hint that Alipay may not be
            // installed, and "6001" a cancellation notice. Any other status shows a generic
            // failure.
            if (TextUtils.equals(resultStatus, "9000")) {
                iToaster.INSTANCE.showShort("支付成功");
            } else if (TextUtils.equals(resultStatus, "4000")) {
                iToaster.INSTANCE.showShort("支付失败，您可能未安装支付宝");
            } else if (resultStatus.equals("6001")) {
                iToaster.INSTANCE.showShort("支付失败，您取消了支付");
            } else {
                iToaster.INSTANCE.showShort("支付失败");
            }
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void missLoading() {

    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        //返回结果
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            iToaster.INSTANCE.showShort("支付成功");
        } else {
            iToaster.INSTANCE.showShort("支付失败");
        }
    }
}
