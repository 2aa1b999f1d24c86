/*
 * Edits a course introduction, prefilled from the content extra of the launching intent, with a
 * label showing how many of 300 characters remain. Save rejects text that is empty after trimming.
 * Otherwise it sends the text to the application save endpoint behind a progress dialog, then
 * closes the screen on success or shows the server's error on failure.
 */
package com.galtatix.media.activity.myclass;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galtatix.media.R;
import com.galtatix.media.base.BaseActivity;
import com.galtatix.media.http.HttpManager;
import com.galtatix.media.util.MyToastUtils;
import com.galtatix.media.util.OkHttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 申请开课-教师申请-课程介绍
 */

public class ClassIntroduceAct extends BaseActivity {
    @BindView(R.id.etClass)
    EditText etClass;
    @BindView(R.id.tvNumber)
    TextView tvNumber;
    private String myContent;
    /**
     * Character budget shown by the counter; it is only displayed, and nothing in this class cuts
     * text at this length.
     */
    private int number = 300;

    @Override
    protected int initLayoutRes() {
        return R.layout.act_class_introduce;
    }

    @Override
    protected void initData() {
        myContent = getIntent().getStringExtra("content");

        // The watcher is attached before the setText below, so prefilling the text also updates
        // the counter.
        etClass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The remaining count is 300 minus the current length; for example, 12 characters
                // show 288字. Whitespace counts here even though save trims it.
                tvNumber.setText(number - s.toString().length() + "字");

            }
        });
        etClass.setText(myContent);
    }

    @OnClick({R.id.tvSave,R.id.navigation_left})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.navigation_left:
                finish();
                break;
            case R.id.tvSave:
                String content = etClass.getText().toString().trim();
                if(TextUtils.isEmpty(content)){
                    MyToastUtils.showShortToast(getApplicationContext(), "请输入课程介绍");
                    return;
                }
                saveData(content);
                break;

        }
    }

    /**保存课程介绍*/
    private void saveData(String content) {
        showDialog("数据保存中...");
        Map<String, String> map = new HashMap<>();
        map.put("content", content);
        HttpManager.RequestByGet(this, "applyclass/save", map, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onSuccss(String msg) {
                dialogCancel();
                MyToastUtils.showShortToast(getApplicationContext(),"保存成功");
                // Closing returns the user to the previous screen; no result is passed back to it.
                finish();
            }

            @Override
            public void onFailure(String error) {
                dialogCancel();
                MyToastUtils.showShortToast(getApplicationContext(),error);
            }
        });
    }
}
