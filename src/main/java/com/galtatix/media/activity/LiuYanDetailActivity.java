/*
 * Shows one message and, when present, the author's reply. initData reads the id from the intent
 * and finds the text views, then doloaddata sends a GET to user/columnCommentDetail with that id.
 * On a reply whose code is 0, the Gson-parsed LiuYanDetailBean fills the title, the tv_top label,
 * the time line, the content and the reply section.
 */
package com.galtatix.media.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.galtatix.media.R;
import com.galtatix.media.base.BaseActivity;
import com.galtatix.media.bean.LiuYanDetailBean;
import com.galtatix.media.http.HttpManager;
import com.galtatix.media.util.OkHttpUtil;

import java.util.HashMap;

public class LiuYanDetailActivity extends BaseActivity {
    int id;
    RelativeLayout navigation_left;
    /**
     * Filled by LiuYanDetailActivity$$ViewBinder and null until that binder has run; it frames the
     * reply section, which is shown only when a reply exists.
     */
    @BindView(R.id.rlZZReplay)
    RelativeLayout rlZZReplay;
    TextView tv_title,tv_top,tv_replay_time,tv_content,tv_reply;

    @Override
    protected int initLayoutRes() {
        return R.layout.activity_liuyan_detail;
    }

    @Override
    protected void initData() {
        id=getIntent().getIntExtra("id",0);
        navigation_left=(RelativeLayout)findViewById(R.id.navigation_left);
        navigation_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title=(TextView)findViewById(R.id.tv_title);
        tv_top=(TextView)findViewById(R.id.tv_top);
        tv_replay_time=(TextView)findViewById(R.id.tv_replay_time);
        tv_content=(TextView)findViewById(R.id.tv_content);
        tv_reply=(TextView)findViewById(R.id.tv_reply);
        //加载数据
        doloaddata();
    }
    /**
     * 加载数据
     */
    private void doloaddata() {
        try {
            HashMap map=new HashMap<>();
            // The id goes in as an Integer in a raw map; with no extra it is 0.
            map.put("id",id);
            HttpManager.RequestByGet(LiuYanDetailActivity.this, "user/columnCommentDetail", map, new OkHttpUtil.HttpCallBack() {
                @Override
                public void onSuccss(String json) {
                    System.out.println("json===="+json);
                    // Gson maps the whole reply, so code and data must match LiuYanDetailBean's
                    // shape; a nonzero code leaves every view as the layout drew it.
                    LiuYanDetailBean bean=new Gson().fromJson(json,LiuYanDetailBean.class);
                    if(bean.getCode()==0){
                        tv_title.setText(bean.getData().getDetail().getTitle());
                        // Only a top_num of exactly 1 shows tv_top; any other number hides it.
                        if(bean.getData().getDetail().getTop_num()==1){
                             tv_top.setVisibility(View.VISIBLE);
                        }else{
                            tv_top.setVisibility(View.GONE);
                        }
                        //是否有回复
                        if(!TextUtils.isEmpty(bean.getData().getDetail().getReply())){
                            tv_replay_time.setText("作者已回复·"+bean.getData().getDetail().getTimeX());
                        }else{
                            tv_replay_time.setText(bean.getData().getDetail().getTimeX());
                        }

                        tv_content.setText(bean.getData().getDetail().getContent());
                        // The same reply test also decides whether the reply frame and reply text
                        // are shown.
                        if(TextUtils.isEmpty(bean.getData().getDetail().getReply())){//不显示
                            rlZZReplay.setVisibility(View.GONE);
                            tv_reply.setVisibility(View.GONE);
                        }else{
                            rlZZReplay.setVisibility(View.VISIBLE);
                            tv_reply.setVisibility(View.VISIBLE);
                            tv_reply.setText(bean.getData().getDetail().getReply());
                        }
                    }

                }
                // Failure is ignored, so the screen keeps its layout defaults.
                @Override
                public void onFailure(String error) {
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }


    }
}
