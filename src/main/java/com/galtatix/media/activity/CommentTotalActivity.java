/*
 * Lists every comment for one column. initView reads the column id, sets up the toolbar action and
 * attaches the presenter. initData asks the presenter for the totals, which come back through
 * Show_CommentTotal to fill the count label and the recycler. The toolbar action opens
 * CommentActivity for the same column so a new comment can be written.
 */
package com.galtatix.media.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.BaseSwipeActivity;
import com.galtatix.media.R;
import com.galtatix.media.adapter.ContentCommentAdapter;
import com.galtatix.media.contract.CommentTotalContract;
import com.galtatix.media.presenter.CommentTotalPresenter;

public class CommentTotalActivity extends BaseSwipeActivity implements CommentTotalContract.View {
    private TextView mCommentCount;
    private RecyclerView mCommentRecycler;

    private int columnId;

    private CommentTotalPresenter mPresenter;
    private ContentCommentAdapter mContentCommentAdapter;

    @Override
    protected int initLayout() {
        return R.layout.activity_comment_total;
    }

    @Override
    protected void initView() {
        // The id is 0 when the extra is absent, and the same value goes to both the presenter
        // request and the write-comment screen.
        columnId = getIntent().getIntExtra("columnId", 0);
        _initToolbar(null, "全部留言", "写留言", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("columnId", columnId);
                intent.setClass(_mContext, CommentActivity.class);
                startActivity(intent);
            }
        });

        // The presenter has to be attached here, because initData calls Get_CommentTotal right
        // after initView.
        mPresenter = new CommentTotalPresenter();
        mPresenter.attachView(this);

        mCommentCount = (TextView) findViewById(R.id.comment_count);
        mCommentRecycler = (RecyclerView) findViewById(R.id.comment_recycler);
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        mPresenter.Get_CommentTotal(columnId);
    }

    @Override
    public void Show_CommentTotal(JSONObject result) {
        // getIntValue shows 0 when total_num is missing.
        mCommentCount.setText("用户留言 " + result.getIntValue("total_num"));
        JSONArray mArray = result.getJSONArray("list");
        // Each call builds a new layout manager and adapter, which replace any list shown before.
        mCommentRecycler.setLayoutManager(new LinearLayoutManager(_mContext));
        mContentCommentAdapter = new ContentCommentAdapter(mArray.toJavaList(JSONObject.class));
        mCommentRecycler.setAdapter(mContentCommentAdapter);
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
