/*
 * Shows a web page in an AgentWeb view, taking the toolbar title and the URL from the launching
 * Intent's title and url extras. The AgentWeb instance is built in initView and then driven by the
 * activity's lifecycle, so the embedded page pauses, resumes and is destroyed along with the
 * screen.
 */
package com.galtatix.media.version185.jscollege;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.just.agentweb.AgentWeb;
import com.galtatix.media.BaseSwipeActivity;
import com.galtatix.media.R;

public class YDWebViewActivity extends BaseSwipeActivity {

    private AgentWeb mAgentWeb;

    @Override
    protected int initLayout() {
        return R.layout.activity_ydweb_view;
    }

    @Override
    protected void initView() {

        String mToolbarTile = getIntent().getStringExtra("title");
        _initToolbar(mToolbarTile);

        String URL = getIntent().getStringExtra("url");
        // AgentWeb is attached to the yd_html_web container with layout params of -1 by -1, which
        // is MATCH_PARENT in both directions, and it loads the URL at once.
        mAgentWeb = AgentWeb.with(this)//引入AgentWeb
                .setAgentWebParent((ViewGroup) findViewById(R.id.yd_html_web), new LinearLayout.LayoutParams(-1, -1))//传入AgentWeb的父控件
                .useDefaultIndicator()//使用默认进度条
                .createAgentWeb()//创建AgentWeb
                .ready()//准备
                .go(URL);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onClickLoad() {

    }

    @Override
    protected void onPause() {
        // The null check covers lifecycle calls that arrive before initView has created mAgentWeb.
        // The web view is paused before the activity's own onPause runs.
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The AgentWeb lifecycle is destroyed before super.onDestroy, which ties the web view's
        // teardown to the activity's.
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroy();
    }

}
