/*
 * Collects a phone number to start one of two flows, chosen by whether the "openId" extra is
 * empty: plain phone registration, or linking a phone to a third-party login. The next button
 * checks the number with ValidatorUtil and asks RegisterPresenter to send a verification code by
 * the matching route. The presenter calls back _SendCodeSuccess, which opens SmsCodeActivity with
 * the data that route needs and closes this screen. The activity also registers itself with
 * AppManager.
 */
package com.galtatix.media.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melnovio.itooler.tooler.iToaster;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.BaseSwipeActivity;
import com.galtatix.media.R;
import com.galtatix.media.comm.AppManager;
import com.galtatix.media.contract.RegisterContract;
import com.galtatix.media.presenter.RegisterPresenter;
import com.galtatix.media.utils.ValidatorUtil;
import com.galtatix.media.version185.jscollege.YDWebViewActivity;

public class RegisterActivity extends BaseSwipeActivity implements RegisterContract.View{

    private RegisterPresenter mPresenter;

    private RelativeLayout register_clear;

    private TextView register_title,register_desc,register_next;

    private EditText register_phone;

    /**
     * Extras from the starting intent. An empty openId means phone registration; otherwise this is
     * third-party linking, which also uses type and thirdName.
     */
    private String openId,type,thirdName;

    @Override
    protected int initLayout() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {

        _initToolbar(null);

        mPresenter = new RegisterPresenter();
        mPresenter.attachView(this);
        // RegisterAddFollowersActivity later calls finishRegisterActivity on this same AppManager.
        AppManager.Instance().addRegisterActivity(this);

        type = getIntent().getStringExtra("type");
        openId = getIntent().getStringExtra("openId");
        thirdName = getIntent().getStringExtra("thirdName");

        register_title = (TextView)findViewById(R.id.register_title);
        register_desc = (TextView)findViewById(R.id.register_desc);
        register_phone = (EditText)findViewById(R.id.register_phone);

        register_clear = (RelativeLayout)findViewById(R.id.register_clear);
        register_clear.setOnClickListener(mOnClick);

        // Phone registration shows the agreement sentence with two tappable titles; third-party
        // linking greets the user by thirdName instead.
        if(TextUtils.isEmpty(openId)){

            register_title.setText("欢迎加入康知");


            SpannableStringBuilder style=new SpannableStringBuilder();

            String contentStr = "进行下一步即代表阅读并同意使用《用户注册协议》与《隐私协议》";
            style.append(contentStr);

            // Opens the user agreement page in YDWebViewActivity with a fixed address and title.
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    Intent mIntent  = new Intent();
                    mIntent.setClass(_mContext,YDWebViewActivity.class);
                    mIntent.putExtra("url","http://api.medapp.example/portal/share/xieyi");
                    mIntent.putExtra("title","用户注册协议");
                    startActivity(mIntent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                }
            };


            ClickableSpan clickableSpan1 = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {

                    Intent mIntent  = new Intent();
                    mIntent.setClass(_mContext,YDWebViewActivity.class);
                    mIntent.putExtra("url","http://medapp.example/static/privacy.html");
                    mIntent.putExtra("title","隐私政策");
                    startActivity(mIntent);
                }
            };

            // The offsets index contentStr. Characters 15 to 22 are 《用户注册协议》, since the end index
            // 23 is exclusive. The last six characters, 24 to 29 of 30, are 《隐私协议》. Both ranges
            // must be recomputed if the sentence changes.
            style.setSpan(clickableSpan,15,23,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(clickableSpan1,contentStr.length()-6,contentStr.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans.
            register_desc.setMovementMethod(LinkMovementMethod.getInstance());
            register_desc.setText(style);

        }else {
            register_title.setText("Hi，"+thirdName);
            register_desc.setText("为了更好的服务，请关联您的手机号");
        }

        register_next = (TextView)findViewById(R.id.register_next);
        register_next.setOnClickListener(mOnClick);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onClickLoad() {

    }

    private View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // One listener serves both the clear button and the next button, told apart by view
            // id.
            switch (view.getId()){
                case R.id.register_clear:
                    register_phone.setText("");
                    break;

                case R.id.register_next:

                    //获取输入框内容
                    String mobile = register_phone.getText().toString().trim();

                    //验证输入手机号格式
                    if(ValidatorUtil.isMobile(mobile)){

                        // Uses the same openId test as initView; the third-party route also passes
                        // type, openId and thirdName on to the presenter.
                        if(TextUtils.isEmpty(openId)){  //手机号注册 -- 发送验证码
                            mPresenter.Send_CodeByPhone(mobile);

                        }else {//第三方登录 -- 发送验证码
                           mPresenter.Send_CodeByThird(mobile,type,openId,thirdName);
                        }

                    }else {
                        iToaster.INSTANCE.showShort("请输入正确的手机号");
                    }

                    break;
            }

        }
    };

    /**
     *  发送验证码 成功回调
     * */
    @Override
    public void _SendCodeSuccess(JSONObject result,String mobile,String type,String openId,String thirdName) {

        //openId为空时，为手机号注册，否则，为第三方登录
        if(TextUtils.isEmpty(openId)){

            //获取result中的code值，判断是否为错误提示
            String code = result.getString("code");

            //code不为空且为30503时，提示返回的message
            if(!TextUtils.isEmpty(code) && code.equals("30503")){
                // For this code the server's message is shown and the user stays here to correct
                // the number; any other code, including none, moves on.
                iToaster.INSTANCE.showShort(result.getString("message"));
            }else {
                /**
                 * 跳转短信输入界面
                 * */
                Intent mIntent  = new Intent();
                mIntent.setClass(_mContext,SmsCodeActivity.class);
                mIntent.putExtra("mobile",mobile);
                startActivity(mIntent);
                // This screen finishes after opening SmsCodeActivity, so going back from there
                // skips it.
                this.finish();
            }

        }else {

            // Third-party linking skips the error-code check and always forwards all four values
            // to SmsCodeActivity.
            Intent mIntent  = new Intent();
            mIntent.setClass(_mContext,SmsCodeActivity.class);
            mIntent.putExtra("type",type);
            mIntent.putExtra("mobile",mobile);
            mIntent.putExtra("openId",openId);
            mIntent.putExtra("thirdName",thirdName);
            startActivity(mIntent);
            this.finish();
        }

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void missLoading() {

    }
}
