/*
 * Shows progress through three numbered steps, driven by the JSON passed in the result extra.
 * is_auth decides step two: codes 0, 1 and 3 open an auth dialog whose two choices both close this
 * screen, one after opening ActAuthActivity, while 2 turns step two and its connecting line blue.
 * casehistory 2 turns step three blue.
 */
package com.galtatix.media.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.melnovio.itooler.tooler.iLogger;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.BaseSwipeActivity;
import com.galtatix.media.R;
import com.galtatix.media.widget.dialog.AuthDailog;

public class ActUploadActivity extends BaseSwipeActivity
{

    private TextView upload_num2;
    private View upload_line2;
    private TextView upload_num3;

    @Override
    protected int initLayout()
    {
        return R.layout.activity_act_upload;
    }

    @Override
    protected void initView()
    {
        _initToolbar(null);

        upload_num2 = (TextView) findViewById(R.id.upload_num2);
        upload_line2 = (View) findViewById(R.id.upload_line2);
        upload_num3 = (TextView) findViewById(R.id.upload_num3);

    }

    @Override
    protected void initData(Bundle savedInstanceState)
    {
        String result = getIntent().getStringExtra("result");
        iLogger.INSTANCE.e(result);

        JSONObject data = JSONObject.parseObject(result);

        int is_auth = data.getIntValue("is_auth");

        // Codes outside 0 to 3 change nothing, so step two keeps its layout style.
        switch (is_auth)
        {
            case 0: //未认证
            case 1: //认证中
            case 3: //重新认证

                // Both dialog callbacks call finish, so this screen never stays open once a choice
                // is made.
                AuthDailog._GetInstance(_mActivity).initView()
                        .initClickListener(new AuthDailog.AuthDialogClickListener()
                        {
                            @Override
                            public void onJumpAuth()
                            {
                                Intent intent = new Intent();
                                intent.setClass(_mContext, ActAuthActivity.class);
                                startActivity(intent);
                                finish();
                            }

                            @Override
                            public void onFinish()
                            {
                                finish();
                            }
                        }).show();


                break;
            case 2://完成认证

                upload_num2.setTextColor(Color.parseColor("#FFFFFF"));
                upload_num2.setBackgroundResource(R.drawable.shape_round_blue_border);
                upload_line2.setBackgroundResource(R.mipmap.icon_blue_line);

                break;

        }

        // casehistory is checked regardless of is_auth, so step three is colored even while the
        // auth dialog is showing.
        int case_num = data.getIntValue("casehistory");
        if (case_num == 2)
        {
            upload_num3.setTextColor(Color.parseColor("#FFFFFF"));
            upload_num3.setBackgroundResource(R.drawable.shape_round_blue_border);

        }

    }

    @Override
    protected void onClickLoad()
    {
        
    }
}
