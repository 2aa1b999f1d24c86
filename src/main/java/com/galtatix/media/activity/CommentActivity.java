/*
 * Lets a user write a message for a column and post it. The column id comes from an int Intent
 * extra, defaulting to 0, and the toolbar's right action submits. Empty or whitespace-only text is
 * rejected with a toast. A successful post shows a toast and closes the screen, while errors are
 * only logged, and onDestroy disposes of the request.
 */
package com.galtatix.media.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.melnovio.itooler.tooler.iLogger;
import cn.melnovio.itooler.tooler.iToaster;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.BaseSwipeActivity;
import com.galtatix.media.R;
import com.galtatix.media.request.GaltaTixModel;
import com.galtatix.media.request.consumer.ConsumerError;
import com.galtatix.media.request.consumer.ConsumerSuccess;

import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;

/**
 * 写栏目留言
 */

public class CommentActivity extends BaseSwipeActivity {
    private int columnId;
    private EditText mCommentMessage;
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    protected void onClickLoad() {

    }

    @Override
    protected int initLayout() {
        return R.layout.activity_comment;
    }

    @Override
    protected void initView() {
        // Read as an int, and sent unchanged as the "id" field of the post.
        columnId = getIntent().getIntExtra("columnId",0);  //栏目id

        _initToolbar("取消", null, "写留言", "提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //提交留言
                Do_SaveComment();
            }
        });

        mCommentMessage = (EditText) this.findViewById(R.id.comment_message);
    }

    //保存留言
    private void Do_SaveComment() {
        // Trimming first makes whitespace-only text count as empty.
        String message = mCommentMessage.getText().toString().trim();
        if (TextUtils.isEmpty(message)){
            iToaster.INSTANCE.showShort("留言不能为空");
        } else {
            HashMap<String, Object> mMap = new HashMap<String, Object>();
            mMap.put("id", columnId);
            mMap.put("message", message);

            // Adding the subscription to the composite lets onDestroy dispose of a post still in
            // flight.
            compositeDisposable.add(
                    GaltaTixModel.GaltaTix_Post("columnbought/doMessage", mMap)
                            .subscribe(new ConsumerSuccess<JSONObject>() {
                                @Override
                                public void onSuccess(JSONObject result) {  // 成功
                                    iLogger.INSTANCE.e(result.toString());

                                    iToaster.INSTANCE.showShort("留言成功");
                                    finish();
                                }
                            }, new ConsumerError<Throwable>() {
                                @Override
                                public void onError(Throwable t) {
                                    // A failed post leaves the screen open with the text intact
                                    // and shows the user nothing.
                                    iLogger.INSTANCE.e(t.getMessage());
                                }
                            }));

        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onDestroy() {
        // Disposing drops any pending post, so its success callback no longer runs after
        // destruction.
        compositeDisposable.dispose();
        super.onDestroy();
    }
}
