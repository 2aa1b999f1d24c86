/*
 * Shows the message center. initView attaches a MessagePresenter, initData asks it for messages,
 * and the presenter answers through showMessaage. That method fills the RecyclerView from the
 * result's "list" array. Closing the screen posts a MineEvent on the default EventBus.
 */
package com.galtatix.media.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.BaseSwipeActivity;
import com.galtatix.media.R;
import com.galtatix.media.adapter.MessageAdapter;
import com.galtatix.media.contract.MessageContract;
import com.galtatix.media.presenter.MessagePresenter;
import com.galtatix.media.utils.event.MineEvent;
import com.galtatix.media.widget.layout.RecyclerViewDivider;

import org.greenrobot.eventbus.EventBus;

public class MessageActivity extends BaseSwipeActivity implements MessageContract.View{

    private MessagePresenter mPresentere;

    private RecyclerView mMessageRecycler;

    private MessageAdapter mMessageAdapter;

    @Override
    protected int initLayout() {
        return R.layout.activity_message;
    }

    @Override
    protected void initView() {

        _initToolbar("消息中心");

        // The presenter has to be attached here, before initData calls Get_Message, so that its
        // reply has a view to reach.
        mPresentere = new MessagePresenter();
        mPresentere.attachView(this);

        mMessageRecycler = (RecyclerView)findViewById(R.id.message_recycler);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mPresentere.Get_Message();
    }

    @Override
    protected void onClickLoad() {

    }

    @Override
    public void showMessaage(JSONObject result) {

        // The layout manager and adapter are set only when data arrives; each element of "list"
        // becomes one JSONObject row.
        JSONArray mArray = result.getJSONArray("list");

        mMessageAdapter = new MessageAdapter(mArray.toJavaList(JSONObject.class));
        mMessageRecycler.setLayoutManager(new LinearLayoutManager(this));
        mMessageRecycler.setAdapter(mMessageAdapter);
        mMessageRecycler.addItemDecoration(new RecyclerViewDivider(this,1,2, getResources().getColor(R.color.Yd_gray)));
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void missLoading() {

    }


    @Override
    public void finish() {

        // The event is posted after super.finish, so it goes out on every call to finish, carrying
        // the text 消息.
        super.finish();
        //关闭时发送消息事件
        EventBus.getDefault().post(new MineEvent("消息"));

    }
}
