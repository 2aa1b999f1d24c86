/*
 * Shows a list of six fixed loss-to-follow-up reasons plus a free-text "other" field, and submits
 * the chosen reasons for one follow-up record. The intent supplies the record, a patient id and a
 * "have" flag. When the flag is true, the stored reasons are only displayed. Otherwise the rows
 * can be toggled and a submit button appears. Each row's selection is kept in a FormRadioItem at
 * the same list position as its layout. Submitting joins the selected values into a comma list and
 * sends it through FollowLosePresenter. On a 200 reply, the static success callback is notified
 * and the screen closes.
 */
package com.galtatix.media.world.home.patient.followlose;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.BaseSwipeActivity;
import com.galtatix.media.R;
import com.galtatix.media.tooler.SPUtil;
import com.galtatix.media.widget.dialog.loading.LoadingDialog;
import com.galtatix.media.world.form.radio.FormRadioItem;
import com.galtatix.media.world.home.patient.patientdetails.follow.FollowShowModel;
import com.galtatix.media.world.utils.WorldToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class FollowLoseActivity extends BaseSwipeActivity implements FollowLoseContract.View {
    private FollowLosePresenter mPresenter;

    /**
     * True means read-only display of reasons already on record. It is read from the "have" intent
     * extra, which defaults to true.
     */
    private boolean isHave = false;
    private LinearLayout mOtherLayout;

    @Override
    protected int initLayout() {
        return R.layout.activity_follow_lose;
    }

    /**
     * mLayoutList and mRadioItemList are filled together in initData, so the same index refers to
     * the same reason row in both.
     */
    private List<LinearLayout> mLayoutList = new ArrayList<>();
    private List mIdlist = new ArrayList<>();
    private List<FormRadioItem> mRadioItemList = new ArrayList<>();

    private FollowShowModel mFollowItem;
    private EditText mOtherEditText;
    private String mPatientId;

    @Override
    protected void initView() {
        mPresenter = new FollowLosePresenter();
        mPresenter.attachView(this);
        TextView rightTextView = (TextView) findViewById(R.id.right_text);
        rightTextView.setTextColor(Color.parseColor("#08979C"));

        // 获取视图
        mOtherLayout = (LinearLayout) findViewById(R.id.lose_follow_7);
        TextView otherTitle = (TextView) mOtherLayout.findViewById(R.id.form_default_title);
        otherTitle.setText("其他");

        ImageView moreIcon = (ImageView) findViewById(R.id.form_default_row_iV);
        moreIcon.setVisibility(View.INVISIBLE);


        // 描述
        TextView unitTextView = (TextView) findViewById(R.id.form_default_unit_tv);
        unitTextView.setVisibility(View.GONE);

        mOtherEditText = (EditText) findViewById(R.id.form_default_content_et);

    }

    public static interface FollowLoseSubmitSucceess {
        void loseSubmitSuccess();
    }

    /**
     * Static, so one listener is shared by every instance of this screen until it is replaced.
     */
    public static FollowLoseSubmitSucceess submitSucceess;

    /**
     * 提交成功回调
     *
     * @param submitSucceess
     */
    public static void setSubmitSucceess(FollowLoseSubmitSucceess submitSucceess) {
        FollowLoseActivity.submitSucceess = submitSucceess;
    }

    public View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // These ids are in the same order as the lists filled in initData, so the position
            // found here selects the matching layout and item.
            int[] ints = {R.id.lose_follow_1, R.id.lose_follow_2, R.id.lose_follow_3, R.id.lose_follow_4, R.id.lose_follow_5, R.id.lose_follow_6};
            int index = getIndex(ints, v.getId());
            LinearLayout linearLayout = mLayoutList.get(index);
            FormRadioItem item = mRadioItemList.get(index);
            // Each click flips the row's state. Selecting stores the one-based position as the
            // value, so lose_follow_3 stores "3", and deselecting clears the value and the check
            // icon.
            boolean selected = !item.isSelected();
            item.setSelected(selected);
            ImageView iV = (ImageView) linearLayout.findViewById(R.id.form_radio_imageview);
            if (item.isSelected()) {
                item.setValue((index + 1) + "");
                iV.setImageResource(R.mipmap.form_selected_icon);
            } else {
                iV.setImageResource(0);
                item.setValue(null);
            }


        }
    };

    /**
     * Linear search that returns the first position holding value, or -1 when the array does not
     * contain it.
     */
    public static int getIndex(int[] arr, int value) {
        for (int i = 0; i < arr.length; i++) {
            if (arr[i] == value) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {


        // The "followItem" extra must be present, because its reason fields are read below without
        // a null check.
        FollowShowModel item = (FollowShowModel) this.getIntent().getSerializableExtra("followItem");
        mFollowItem = item;
        mPatientId = this.getIntent().getStringExtra("patientItem");

        // The toolbar differs only in its right-hand text: empty when viewing existing reasons,
        // "提交" when the user can submit.
        isHave = this.getIntent().getBooleanExtra("have", true);
        if (isHave) {
            this._initToolbar(mLeftClick, "失访原因", "", mRightClick);
        } else {
            this._initToolbar(mLeftClick, "失访原因", "提交", mRightClick);
        }


        if (!TextUtils.isEmpty(item.getOtherMissMessage())) {
            mOtherEditText.setText(item.getOtherMissMessage());
        }
        String[] split = null;
        List<String> nameList = new ArrayList<>();
        // The stored reasons are a comma-separated list of row numbers. With no stored reasons,
        // nameList stays empty and no row is preselected.
        if (!TextUtils.isEmpty(item.getMissMessage())) {
            split = item.getMissMessage().split(",");
            nameList = Arrays.asList(split);
        }
        List<String> array = new ArrayList<>();
        for (String s : nameList) {
            // Spaces are removed before parsing, so "1, 3" becomes "1" and "3".
            String replace = s.replaceAll(" ", "");
            array.add(replace);
        }


        String[] names = {"不良反应无法忍受退出", "经济原因退出", "缺乏疗效患者自行停药", "自觉疗效满意停药", "合并其他疾病中止治疗", "迁出本地治疗"};
        int[] ints = {R.id.lose_follow_1, R.id.lose_follow_2, R.id.lose_follow_3, R.id.lose_follow_4, R.id.lose_follow_5, R.id.lose_follow_6};


        mIdlist = Arrays.asList(ints);


        for (int i = 0; i < names.length; i++) {
            int findId = ints[i];
            String name = names[i];
            LinearLayout l = (LinearLayout) findViewById(findId);

            // 名称
            TextView titleTextView = (TextView) l.findViewById(R.id.form_radio_title);
            titleTextView.setText(name);


            mLayoutList.add(l);

            FormRadioItem item1 = new FormRadioItem();


            if (isHave) {

                for (String s : array) {

                    // Every stored entry must be a plain integer, otherwise parseInt throws. Entry
                    // n checks the icon of row n, so "3" marks the third row, i == 2.
                    int i1 = Integer.parseInt(s);
                    if (i1 == i + 1) {
                        item1.setSelected(true);
                        item1.setValue(i1 + "");
                        ImageView mCheckImageView = (ImageView) l.findViewById(R.id.form_radio_imageview);

                        mCheckImageView.setImageResource(R.mipmap.form_selected_icon);
                    }
                }

            } else {
                // Click handling is attached only when the screen is editable, so read-only rows
                // never change state.
                l.setOnClickListener(mOnClick);
            }
            item1.setName(name);
            item1.setSelected(false);
            mRadioItemList.add(item1);


        }


    }

    @Override
    protected void onClickLoad() {

    }

    /**
     * 设置状态
     */
    public void setHave(boolean isHave) {
        this.isHave = isHave;
    }

    /**
     * 获取状态
     */
    public boolean isHave() {
        return isHave;
    }

    // 右边提交按钮点击事件
    public View.OnClickListener mRightClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Selected values are appended with a leading comma each time, so picking rows 2 and 5
            // gives ",2,5".
            String itemString = "";


            for (FormRadioItem radioItem : mRadioItemList) {
                if (radioItem.isSelected()) {
                    itemString = itemString + "," + radioItem.getValue();
                }
            }

            if (!TextUtils.isEmpty(itemString)) {
                // This drops the first character, the leading comma, turning ",2,5" into "2,5".
                itemString = itemString.substring(0, 0) + itemString.substring(1);
            }

            // At least one of the two inputs is required: a checked reason or non-empty "other"
            // text.
            if (TextUtils.isEmpty(itemString) && TextUtils.isEmpty(mOtherEditText.getText().toString())) {
                WorldToastUtils.showShort("选择或者输入失访原因");
                return;
            }


            // A stored login token is needed for the request. Without it, the user is asked to log
            // in again and nothing is sent.
            if (!TextUtils.isEmpty(SPUtil.Token())) {
                HashMap<String, Object> idMap = new HashMap();
                idMap.put("token", SPUtil.Token());
                idMap.put("type", mFollowItem.getType());
                idMap.put("patientId", mPatientId);
                idMap.put("id", mFollowItem.getId());
                if (!TextUtils.isEmpty(itemString)) {
                    // The reason list and the other-text are added only when non-empty, so an
                    // empty field is left out of the request.
                    idMap.put("missingVisit", itemString);
                }
                if (!TextUtils.isEmpty(mOtherEditText.getText().toString())) {
                    idMap.put("missingVisitOtherReason", mOtherEditText.getText().toString());
                }
                mPresenter.saveFollowLoseInfo(idMap);

            } else {
                WorldToastUtils.showShort("请重新登录");
            }

        }
    };
    // 左边返回按钮点击事件
    public View.OnClickListener mLeftClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    @Override
    public void showSaveFollowLoseInfo(JSONObject jsonObject) {
        // The code field is compared as a string, so a numeric 200 and the text "200" are treated
        // the same. Any other code leaves the screen open without a message.
        if (jsonObject.get("code").toString().equals("200")) {
            WorldToastUtils.showShort("提交成功");
            // The static listener is notified before the screen closes, and only if one has been
            // set.
            if (submitSucceess != null) {
                submitSucceess.loseSubmitSuccess();
            }
            onBackPressed();
        }

    }

    @Override
    public void showLoading() {
        // The dialog cannot be cancelled by the user and stays up until missLoading is called from
        // the presenter callback.
        LoadingDialog.with(_mContext)
                .setCanceled(false)
                .setOrientation(1)
                .setMessage("正在提交...")
                .show();
    }

    @Override
    public void missLoading() {
        LoadingDialog.with(_mContext).dismiss();
    }
}
