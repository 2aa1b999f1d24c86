/*
 * Intro screen whose button sends only a user with a stored login token on to ClassApplyActivity.
 * A user without a token sees a toast asking them to log in.
 */
package com.galtatix.media.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.melnovio.itooler.tooler.iToaster;

import com.galtatix.media.BaseSwipeActivity;
import com.galtatix.media.R;
import com.galtatix.media.tooler.SPUtil;

public class ClassOpenActivity extends BaseSwipeActivity {
    @Override
    protected int initLayout() {
        return R.layout.activity_class_open;
    }

    @Override
    protected void initView() {
        _initToolbar("我要开课");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        findViewById(R.id.open_class).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty treats a null token and an empty token alike, as logged out.
                if(TextUtils.isEmpty(SPUtil.Token())){
                    iToaster.INSTANCE.showShort("开课请登录");
                }else{
                    Intent intent = new Intent();
                    intent.setClass(_mContext, ClassApplyActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onClickLoad() {

    }
}
