/*
 * Account settings page that shows the bound phone number and whether WeChat and Weibo are linked.
 * initView creates ActBindPresenter and attaches this view. initData registers with EventBus, sets
 * UMShareAPI to authorize when fetching user info, and requests the bind info. Show_BindInfo,
 * Un_ThreeResult and On_ThreeResult are the presenter callbacks. Each rewrites a nickname, a
 * button label and the button's listener, swapping between mBindOnClick and mUnBindOnClick, so a
 * single button toggles between binding and unbinding. Any BindEvent triggers a fresh fetch, and
 * onDestroy unregisters from the bus.
 */
package com.galtatix.media.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melnovio.itooler.tooler.iLogger;
import cn.melnovio.itooler.tooler.iToaster;

import com.alibaba.fastjson.JSONObject;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.galtatix.media.BaseSwipeActivity;
import com.galtatix.media.R;
import com.galtatix.media.contract.ActBindContract;
import com.galtatix.media.presenter.ActBindPresenter;
import com.galtatix.media.utils.event.BindEvent;
import com.galtatix.media.widget.dialog.UnBindDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>描述：账号设置页面</p>
 */
public class ActBindActivity extends BaseSwipeActivity implements ActBindContract.View{

    private ActBindPresenter mPresenter;

    private RelativeLayout aResetPhone;//绑定手机
    private TextView aPhoneNum;//绑定手机的手机号

    private TextView aWxNick;//微信昵称
    private TextView aWbNick;//微博昵称
    private TextView aBindWx;//绑定微信的按钮
    private TextView aBindWb;//绑定微博的按钮
    /**
     * Kept from the last bind info so the phone-change flow can be handed the current number.
     */
    private String aMobile;

    @Override
    protected int initLayout() {
        return R.layout.activity_act_bind;
    }

    @Override
    protected void initView() {
        _initToolbar("账号/绑定设置");
        mPresenter = new ActBindPresenter();
        mPresenter.attachView(this);

        aResetPhone = (RelativeLayout)findViewById(R.id.reset_phone);
        aResetPhone.setOnClickListener(mResetOnClick);
        aPhoneNum = (TextView)findViewById(R.id.phone_num);

        aWxNick = (TextView)findViewById(R.id.wx_nick);
        aWbNick = (TextView)findViewById(R.id.wb_nick);
        aBindWx = (TextView)findViewById(R.id.bind_wx);
        aBindWb = (TextView)findViewById(R.id.bind_wb);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        //注册eventbus
        EventBus.getDefault().register(this);

        UMShareConfig config = new UMShareConfig();
        // Configured so that getPlatformInfo asks for authorization when it fetches the user's
        // platform profile.
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(_mContext).setShareConfig(config);

        // Must run after the presenter is attached in initView, since its results come back
        // through this view's callbacks.
        mPresenter.Get_BindInfo();
    }

    @Override
    public void Show_BindInfo(JSONObject result) {
        // Stored for mResetOnClick; until this callback has run, aMobile is null and the reset
        // screen would receive no number.
        aMobile = result.getString("mobile");
        aPhoneNum.setText(aMobile);

        String wx_open_id = result.getString("wx_open_id");
        String wb_open_id = result.getString("wb_open_id");

        // A null or empty open id counts as unbound, because TextUtils.isEmpty treats both alike;
        // the button then gets the bind listener.
        if (TextUtils.isEmpty(wx_open_id)){
            aWxNick.setText("未绑定");
            aBindWx.setText("去绑定");
            aBindWx.setOnClickListener(mBindOnClick);
        } else {
            aWxNick.setText(result.getString("wx_nickname"));
            aBindWx.setText("解除绑定");
            aBindWx.setOnClickListener(mUnBindOnClick);
        }
        // Weibo is handled the same way, independently of the WeChat state.
        if (TextUtils.isEmpty(wb_open_id)){
            aWbNick.setText("未绑定");
            aBindWb.setText("去绑定");
            aBindWb.setOnClickListener(mBindOnClick);
        } else {
            aWbNick.setText(result.getString("wb_nickname"));
            aBindWb.setText("解除绑定");
            aBindWb.setOnClickListener(mUnBindOnClick);
        }
    }

    @Override
    public void Un_ThreeResult(JSONObject result,String source) {
        // source is the "wx" or "wb" key that mUnBindOnClick passed to Un_BindThree. Any other
        // value changes no view but still shows the success toast.
        switch (source){
            case "wx":
                aWxNick.setText("未绑定");
                aBindWx.setText("去绑定");
                aBindWx.setOnClickListener(mBindOnClick);
                break;
            case "wb":
                aWbNick.setText("未绑定");
                aBindWb.setText("去绑定");
                aBindWb.setOnClickListener(mBindOnClick);
                break;
        }
        iToaster.INSTANCE.showShort("解除绑定成功");
    }

    @Override
    public void On_ThreeResult(JSONObject result,String source,String nickName) {
        // The reverse swap; the nickname arrives as an argument, so bind info is not fetched
        // again.
        switch (source){
            case "wx":
                aWxNick.setText(nickName);
                aBindWx.setText("解除绑定");
                aBindWx.setOnClickListener(mUnBindOnClick);
                break;
            case "wb":
                aWbNick.setText(nickName);
                aBindWb.setText("解除绑定");
                aBindWb.setOnClickListener(mUnBindOnClick);
                break;
        }
        iToaster.INSTANCE.showShort("绑定成功");
    }

    @Override
    protected void onClickLoad() {

    }

    /**
     * Only reset_phone uses this listener, which is why the switch has a single case.
     */
    private View.OnClickListener mResetOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.reset_phone://修改绑定手机号的按钮
                    //先验证修改的手机号
                    Intent intent = new Intent();
                    intent.setClass(_mContext,ResetCodeActivity.class);
                    // Sends the aMobile from the last Show_BindInfo together with type "old".
                    intent.putExtra("type","old");
                    intent.putExtra("mobile",aMobile);
                    startActivity(intent);
                    break;
            }
        }
    };

    /**
     * Shared by both bind buttons, with the view id choosing the platform. mPresenter is passed as
     * the callback for the platform login result.
     */
    private View.OnClickListener mBindOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bind_wx://绑定微信
                    UMShareAPI.get(_mContext).getPlatformInfo(_mActivity, SHARE_MEDIA.WEIXIN, mPresenter);
                    break;
                case R.id.bind_wb://绑定微博
                    UMShareAPI.get(_mContext).getPlatformInfo(_mActivity, SHARE_MEDIA.SINA, mPresenter);
                    break;
            }
        }
    };

    /**
     * 解绑操作
     */
    private View.OnClickListener mUnBindOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each branch first asks for confirmation. Un_BindThree runs only when OnConfirm
            // fires, using the same "wb"/"wx" key that Un_ThreeResult switches on.
            switch (v.getId()) {
                case R.id.bind_wb:
                    UnBindDialog._GetInstance(_mContext)
                            .initView("解除绑定后，您将不能使用微博登录本账户")
                            .initItemClickListener(new UnBindDialog.OnClickUnBindButtonClickListener() {
                                @Override
                                public void OnConfirm() {
                                    mPresenter.Un_BindThree("wb");
                                }
                            })
                            .show();
                    break;
                case R.id.bind_wx:
                    UnBindDialog._GetInstance(_mContext)
                            .initView("解除绑定后，您将不能使用微信登录本账户")
                            .initItemClickListener(new UnBindDialog.OnClickUnBindButtonClickListener() {
                                @Override
                                public void OnConfirm() {
                                    mPresenter.Un_BindThree("wx");
                                }
                            })
                            .show();
                    break;
            }
        }
    };

    @Override
    public void showLoading() {

    }

    @Override
    public void missLoading() {

    }

    /**
     * Delivered on the main thread. Any BindEvent reloads the full bind info rather than patching
     * a single row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void XXX(BindEvent event){
        iLogger.INSTANCE.e(event.getMessage());
        mPresenter.Get_BindInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //解绑eventbus
        EventBus.getDefault().unregister(this);
    }
}
