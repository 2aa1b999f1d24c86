/*
 * Lists the user's own comments and opens one in detail. initData asks CommentPresenter for the
 * list. Show_CommentList builds the adapter from the "list" array and wires item clicks to request
 * that item's detail by id. Jump_CommentDetail then forwards the "detail" string to
 * CommentDetailActivity.
 */
package com.galtatix.media.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galtatix.media.BaseSwipeActivity;
import com.galtatix.media.R;
import com.galtatix.media.adapter.ActCommentAdapter;
import com.galtatix.media.contract.CommentContract;
import com.galtatix.media.presenter.CommentPresenter;

/**
 * <p>描述：我的留言列表</p>
 */
public class ActCommentActivity extends BaseSwipeActivity implements CommentContract.View{

    private CommentPresenter mPresenter;

    private RecyclerView mCommentRecycler;//留言列表
    private ActCommentAdapter mCommentAdapter;//留言列表的adapter

    @Override
    protected int initLayout() {
        return R.layout.activity_act_comment;
    }

    @Override
    protected void initView() {
        _initToolbar("我的留言");
        mPresenter = new CommentPresenter();
        mPresenter.attachView(this);

        mCommentRecycler = (RecyclerView)findViewById(R.id.comment_recycler);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mPresenter.Get_CommentList();
    }

    @Override
    public void Show_CommentList(JSONObject result) {
        JSONArray mArray = result.getJSONArray("list");
        // A new adapter and layout manager are set each time the list arrives, replacing any
        // earlier ones.
        mCommentAdapter = new ActCommentAdapter(mArray.toJavaList(JSONObject.class));
        mCommentRecycler.setLayoutManager(new LinearLayoutManager(this));
        mCommentRecycler.setAdapter(mCommentAdapter);
        mCommentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Items are the JSONObjects taken from the "list" array, so the cast holds; their
                // "id" field is the key the detail request takes.
                JSONObject jsonObject = (JSONObject)adapter.getItem(position);
                mPresenter.Get_CommentDetail(jsonObject.getString("id"));
            }
        });
    }

    @Override
    public void Jump_CommentDetail(JSONObject result) {
        Intent intent = new Intent();
        intent.setClass(_mContext,CommentDetailActivity.class);
        // Only the "detail" string is forwarded, not the whole result object.
        intent.putExtra("detail",result.getString("detail"));
        startActivity(intent);
    }

    @Override
    protected void onClickLoad() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void missLoading() {

    }
}
