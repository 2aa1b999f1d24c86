/*
 * Shows the review state of an identity submission, read from a JSON string passed in the "result"
 * intent extra. initView binds the views and wires the re-submit button. initData then parses the
 * extra and uses the is_auth code to pick the icon, the title and which message block is visible.
 * The re-submit button opens ActAuthActivity and closes this screen.
 */
package com.galtatix.media.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melnovio.itooler.tooler.iLogger;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.BaseSwipeActivity;
import com.galtatix.media.R;

/**
 * <p>描述：认证中的显示内容的页面</p>
 */
public class ActAuthStatusActivity extends BaseSwipeActivity {

    /**
     * Its background is set to one of three mipmap icons, chosen by is_auth in initData.
     */
    private ImageView status_image;//显示的图片，根据状态显示哪个图片
    private TextView status_title;//标题
    private LinearLayout status_fail;//显示失败信息的布局
    private TextView status_fail_message;//失败的信息
    private TextView status_ing;//审核中的文案，最下面的一行信息
    private TextView reauth;//重新认证的按钮

    @Override
    protected int initLayout() {
        return R.layout.activity_act_auth_status;
    }

    @Override
    protected void initView() {
        _initToolbar(null);
        status_image = (ImageView)findViewById(R.id.status_image);
        status_title = (TextView)findViewById(R.id.status_title);
        status_fail = (LinearLayout)findViewById(R.id.status_fail);
        status_fail_message = (TextView)findViewById(R.id.status_fail_message);
        status_ing = (TextView)findViewById(R.id.status_ing);
        reauth = (TextView)findViewById(R.id.reauth);
        // The listener is attached for every state; only the approved case (is_auth 2) hides the
        // button afterwards.
        reauth.setOnClickListener(_ReAuthListener());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Needs the views bound in initView, and the extra must be a JSON object string carrying
        // an integer "is_auth".
        String result = getIntent().getStringExtra("result");
        JSONObject jsonObject = JSONObject.parseObject(result);
        // fastjson's getIntValue returns 0 for a missing key, so no case matches and the layout
        // keeps its own defaults.
        int is_auth = jsonObject.getIntValue("is_auth");
        switch (is_auth){
            case 1://审核中
                status_title.setText("审核中");
                status_image.setBackgroundResource(R.mipmap.icon_auth_ing);
                status_fail.setVisibility(View.GONE);
                status_ing.setVisibility(View.VISIBLE);
                status_ing.setText("资料提交成功，审核将在三个工作日内完成");
                break;
            case 2://已认证
                status_title.setText("已认证");
                status_image.setBackgroundResource(R.mipmap.icon_auth_success);
                status_fail.setVisibility(View.GONE);
                // INVISIBLE keeps the bottom row's space in the layout, while the failure block is
                // removed entirely with GONE.
                status_ing.setVisibility(View.INVISIBLE);
                status_ing.setText("");
                reauth.setVisibility(View.GONE);
                break;
            case 3://审核失败
                status_title.setText("审核失败");
                status_image.setBackgroundResource(R.mipmap.icon_auth_error);
                String fail_reason = jsonObject.getString("fail_reason");
                // A comma-separated reason such as "a,b" is shown as "a" and "b" on two lines.
                fail_reason = fail_reason.replace(",","\n");
                status_fail.setVisibility(View.VISIBLE);
                status_ing.setVisibility(View.GONE);
                status_fail_message.setText(fail_reason);
                break;
            default:
                break;
        }
        // The raw extra is logged only after the views have been updated.
        iLogger.INSTANCE.e(result);
    }


    private View.OnClickListener _ReAuthListener(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(_mContext,ActAuthActivity.class);
                startActivity(intent);
                // Closing here means that going back from ActAuthActivity skips this status page.
                finish();
            }
        };
    }



    @Override
    protected void onClickLoad() {

    }


}
