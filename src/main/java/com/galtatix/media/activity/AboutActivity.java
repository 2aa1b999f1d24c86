/*
 * Shows the about screen with the app version, a description text and a share entry. initView
 * binds the views and attaches the share click listener. initData then fills in the version and
 * posts to "user/about" with an empty parameter map. The returned "desc" replaces the built-in
 * shareDesc before it is displayed, and on error the built-in text is shown instead. The
 * subscription is kept in mDisposable so that onDestroy can dispose of it.
 */
package com.galtatix.media.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.galtatix.media.BaseSwipeActivity;
import com.galtatix.media.R;
import com.galtatix.media.GaltaTixBase;
import com.galtatix.media.request.GaltaTixModel;
import com.galtatix.media.request.consumer.ConsumerError;
import com.galtatix.media.request.consumer.ConsumerSuccess;
import com.galtatix.media.tooler.ActionUtil;
import com.galtatix.media.widget.dialog.BaseDialogClickListener;
import com.galtatix.media.widget.dialog.ShareDialog;

import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;

/**
 * @Description: 关于页面
 */
public class AboutActivity extends BaseSwipeActivity {

    private TextView aboutVersion;
    private TextView aboutDesc;
    private LinearLayout aboutShare;
    /**
     * Default description, shown when the about request fails. A successful response overwrites it
     * with the server text.
     */
    private String shareDesc = "一个由权威专家领衔的专业学术团队倾力打造的专属于医学专业人士的学习、交流、协作平台。";
    /**
     * Created in initData, so it is still null if the activity is destroyed before initData runs.
     * onDestroy checks for that case.
     */
    private CompositeDisposable mDisposable;

    @Override
    protected int initLayout() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
        _initToolbar("关于");

        aboutVersion = (TextView) findViewById(R.id.about_version);
        aboutDesc = (TextView) findViewById(R.id.about_desc);
        aboutShare = (LinearLayout) findViewById(R.id.about_share);
        aboutShare.setOnClickListener(mOnClick);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        aboutVersion.setText("V " + GaltaTixBase._AppVersion());
        
        // 启动数据请求
        mDisposable = new CompositeDisposable();
        HashMap<String, Object> mParams = new HashMap<>();
        // The subscription is added to mDisposable so that disposing it in onDestroy stops the
        // callbacks below from updating aboutDesc on a destroyed screen.
        mDisposable.add(GaltaTixModel.GaltaTix_Post("user/about", mParams)
                .subscribe(new ConsumerSuccess<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        // The server text is stored in the field as well as shown, so shareDesc
                        // ends up holding whichever text is on screen.
                        shareDesc = result.getString("desc");
                        aboutDesc.setText(shareDesc);
                    }
                }, new ConsumerError<Throwable>() {
                    @Override
                    public void onError(Throwable throwable) {
                        aboutDesc.setText(shareDesc);
                    }
                }));

    }

    @Override
    protected void onClickLoad() {

    }

    @Override
    protected void onDestroy() {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        super.onDestroy();
    }

    private View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.about_share:
                    ShareDialog._GetInstance(AboutActivity.this)
                            .initView()
                            .initData()
                            .initItemClickListener(new BaseDialogClickListener() {
                                @Override
                                public void onItemClick(JSONObject item) {
                                    String media = item.getString("media");
                                    // The dialog item's "media" value picks the action. "COPY"
                                    // copies a fixed download link, and any other value is passed
                                    // by name through SHARE_MEDIA.convertToEmun to the share
                                    // helper.
                                    if (media.equals("COPY")) {
                                        ActionUtil._DoShareCopy(_mActivity, "http://api.example/portal/share/download");
                                    } else {
                                        ActionUtil._DoShareXx(_mActivity, SHARE_MEDIA.convertToEmun(media));
                                    }
                                }
                            })
                            .show();
                    break;
            }
        }
    };
}
