/*
 * Splash screen that fades in its layout, reports one launch statistic and then leaves for the
 * guide or the main screen. onCreate inflates the view, fires the statistics request without
 * waiting for it, and starts a two-second alpha animation whose end calls goHome. goHome picks the
 * next screen from the stored token and finishes this one.
 */
package com.galtatix.media.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.galtatix.media.MainActivity;
import com.galtatix.media.R;
import com.galtatix.media.http.HttpManager;
import com.galtatix.media.util.OkHttpUtil;
import com.galtatix.media.util.PreferenceApp;

import java.util.HashMap;
import java.util.UUID;

public class LaunchActivity extends FragmentActivity {

    private View view;
    private String  alias;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        view = View.inflate(this, R.layout.activity_launch, null);
        setContentView(view);
        loaddata();
        Animation alphaAnimation= AnimationUtils.loadAnimation(this,R.anim.alpha);
        // The 2000 ms set here replaces whatever duration the anim resource gives.
        alphaAnimation.setDuration(2000);
        view.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationRepeat(Animation animation) { }
            @Override
            public void onAnimationEnd(Animation animation) {
                goHome();
            }
        });
    }

    protected void goHome() {
        Intent intent = new Intent();
        // A missing or empty stored token sends the user to the guide; any other value goes
        // straight to the main screen.
        if(TextUtils.isEmpty(PreferenceApp.getInstance().stringValue("token"))){
            intent.setClass(this, GuideActivity.class);
            startActivity(intent);
            finish();
        }else{
            intent.setClass(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }



    /**
     * Empty body without a super call, so focus changes trigger nothing in this class.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    /**
     * 上报启动统计
     */
    private void loaddata() {
        HashMap<String,String> map=new HashMap<String, String>();
        map.put("type","start");
        //每次启动随机生成 sn
        String uuid = UUID.randomUUID().toString();
       map.put("sn",uuid);
        System.out.println("sn===="+uuid);
        // The new sn replaces the previous launch's value under the sn preference key before the
        // request is sent.
        PreferenceApp.getInstance().setStringValue("sn",uuid);
        // Success only prints the reply and failure is ignored, so navigation never depends on
        // this request.
        HttpManager.RequestByGet(LaunchActivity.this, "user/statisticsStudyTime", map, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onSuccss(String json) {
                System.out.println("LaunchActivity====="+json);
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

}
