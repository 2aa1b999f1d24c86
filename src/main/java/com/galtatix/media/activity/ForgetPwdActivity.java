/*
 * First step of password recovery. The user types a phone number; the next button validates it and
 * forwards it to SmsCodeActivity with the mode tag "WJ". The clear button only empties the field.
 * Below the button, a consent sentence carries two clickable spans that open the registration
 * agreement and the privacy page in YDWebViewActivity.
 */
package com.galtatix.media.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melnovio.itooler.tooler.iToaster;

import com.galtatix.media.BaseSwipeActivity;
import com.galtatix.media.R;
import com.galtatix.media.utils.ValidatorUtil;
import com.galtatix.media.version185.jscollege.YDWebViewActivity;

public class ForgetPwdActivity extends BaseSwipeActivity {
    private EditText login_phone;
    private RelativeLayout phone_clear;
    private TextView forget_next;
    private TextView forget_desc;

    @Override
    protected int initLayout() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    protected void initView() {
        _initToolbar(null);

        login_phone = (EditText) findViewById(R.id.login_phone);
        phone_clear = (RelativeLayout) findViewById(R.id.phone_clear);
        phone_clear.setOnClickListener(mOnClick);
        forget_next = (TextView) findViewById(R.id.forget_next);
        forget_desc = (TextView) findViewById(R.id.forget_desc);

        forget_next.setOnClickListener(mOnClick);

        final SpannableStringBuilder style = new SpannableStringBuilder();
        String contentStr = "进行下一步即代表阅读并同意使用《用户注册协议》与《隐私协议》";
        style.append(contentStr);

        //设置部分文字点击事件
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent();
                intent.setClass(_mContext, YDWebViewActivity.class);
                intent.putExtra("url", "http://api.mediaapp.example/portal/share/xieyi");
                intent.putExtra("title", "用户注册协议");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
            }
        };

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent();
                intent.setClass(_mContext, YDWebViewActivity.class);
                intent.putExtra("url", "http://mediaapp.example/static/privacy.html");
                intent.putExtra("title", "隐私政策");
                startActivity(intent);
            }
        };

        // Offsets are character indexes into contentStr: 15 is the opening 《 of the first title
        // and 23 is one past its closing 》, so the span covers 《用户注册协议》. Any edit to the sentence
        // means recounting them.
        style.setSpan(clickableSpan, 15, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Counted from the end: the sentence has 30 characters, so 24 to 30 covers the last six,
        // 《隐私协议》.
        style.setSpan(clickableSpan2, contentStr.length() - 6, contentStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //必须加 注意是 setMovementMethod
        forget_desc.setMovementMethod(LinkMovementMethod.getInstance());
        forget_desc.setText(style);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    private View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.phone_clear:
                    login_phone.setText("");
                    break;
                case R.id.forget_next:
                    // Trimmed before validation so leading or trailing spaces do not fail
                    // ValidatorUtil.isMobile; the trimmed value is also what gets forwarded.
                    String mobile = login_phone.getText().toString().trim();
                    if (!ValidatorUtil.isMobile(mobile)) {
                        iToaster.INSTANCE.showShort("请输入正确的手机号码");
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(_mContext, SmsCodeActivity.class);
                        intent.putExtra("mobile", mobile);
                        intent.putExtra("init", "WJ");
                        startActivity(intent);
                        // Closes this screen once the SMS step starts, so Back from there does not
                        // come back here.
                        finish();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onClickLoad() {

    }
}
