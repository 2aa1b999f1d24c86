/*
 * Shows a statement text and its title, fetched from the server once the screen is set up.
 * initData calls getData, which sends a GET with the stored token appended to the path. It fills
 * the content and title views from the "codeValue" and "name" fields of the response's "result"
 * object. The subscription is kept so onDestroy can cancel a request still in flight. Request
 * errors are swallowed, and the views keep whatever the layout gave them.
 */
package com.galtatix.media.world.home.declare;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.melnovio.itooler.iStatusBar;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.BaseSwipeActivity;
import com.galtatix.media.R;
import com.galtatix.media.request.consumer.ConsumerError;
import com.galtatix.media.tooler.SPUtil;
import com.galtatix.media.utils.ToastUtils;
import com.galtatix.media.world.network.WorldModel;
import com.galtatix.media.world.utils.network.DLConsumerSuccess;

import io.reactivex.disposables.Disposable;

public class WorldDeclareActivity extends BaseSwipeActivity {
    private TextView mContentTv;
    private TextView mNameTv;
    private ImageButton mBackButton;
    private Disposable mStatementDisposable;

    @Override
    protected int initLayout() {
        return R.layout.activity_world_declare;
    }

    @Override
    protected void initView() {
        mContentTv = findViewById(R.id.world_declare_content_tv);
        mNameTv = findViewById(R.id.world_declare_title_tv);
        iStatusBar.INSTANCE.darkMode(this);
        mBackButton = findViewById(R.id.declare_patient_back_button);
        mBackButton.setOnClickListener(onClick);
    }

    public View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.declare_patient_back_button) {
                onBackPressed();
            }
        }
    };

    @Override
    protected void initData(Bundle bundle) {
        getData();
    }

    /**
     * An empty token only shows the re-login toast and sends no request.
     */
    private void getData() {
        if (TextUtils.isEmpty(SPUtil.Token())) {
            ToastUtils.showSingleToast("请重新登录");
        } else {
            String token = SPUtil.Token();
            // The token travels as the last path segment, not as a query parameter or a map entry.
            mStatementDisposable = WorldModel.World_get("interface/getPatientStatement/" + token)
                    .subscribe(new DLConsumerSuccess<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            // Both fields are read from the same "result" object, and toString is
                            // called on each value as returned.
                            mContentTv.setText(jsonObject.getJSONObject("result").get("codeValue").toString());
                            mNameTv.setText(jsonObject.getJSONObject("result").get("name").toString());
                        }
                    }, new ConsumerError<JSONObject>() {
                        @Override
                        public void onError(Throwable e) {

                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing before super.onDestroy keeps a late response from writing into views of a
        // finished activity.
        if (mStatementDisposable != null && !mStatementDisposable.isDisposed()) {
            mStatementDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected void onClickLoad() {

    }
}
