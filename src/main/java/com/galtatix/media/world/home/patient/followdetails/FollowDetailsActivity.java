/*
 * Shows one follow-up record as tabs of question forms and submits the form on the visible tab.
 * initData reads the patient id, the follow-up item, the home item and the custom and edit flags
 * from the launching Intent, fills the title and the completion badge, then asks
 * FollowDetailsPresenter for the tab headers. showFollowSecondQuestionTitle builds one
 * FollowDetailsFragment per header and binds them to a ViewPager and TabLayout. The save button
 * checks the current page's sections, and submitData groups them by section tag into the request
 * map. showSaveSecondQuestionInfo then reports success through the static callback. initData
 * writes to the views and the presenter that initView creates.
 */
package com.galtatix.media.world.home.patient.followdetails;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.melnovio.itooler.iStatusBar;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.BaseFragment;
import com.galtatix.media.BaseSwipeActivity;
import com.galtatix.media.R;
import com.galtatix.media.tooler.SPUtil;
import com.galtatix.media.widget.dialog.loading.LoadingDialog;
import com.galtatix.media.world.WorldHomeSelectedEntity;
import com.galtatix.media.world.form.FormDataBean;
import com.galtatix.media.world.form.FormSection;
import com.galtatix.media.world.form.utils.FormVerifyUtils;
import com.galtatix.media.world.home.patient.patientdetails.follow.FollowShowModel;
import com.galtatix.media.world.utils.WorldToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FollowDetailsActivity extends BaseSwipeActivity implements FollowDetailsContract.View {

    /**
     * Created only when the header list arrives, so it is null until showFollowSecondQuestionTitle
     * has run.
     */
    private FollowDetailsAdapter mAdapter;

    private FollowDetailsPresenter mPresenter;
    /**
     * Holds one fragment per header, with the list index matching the tab position and
     * mCurrentPosition; it stays empty until headers arrive, and the save handler checks for that.
     */
    private List<BaseFragment> mFragmentList = new ArrayList<>();
    private TabLayout mTbaLayout;
    private ViewPager mPager;
    private ImageButton mBackButton;
    private Button mSaveButton;
    private EditText mTitleTextView;
    private TextView mStatusTextView;

    /**
     * Read from the "custom" and "edit" extras; together with mIsEditFollow it decides whether the
     * title can be typed, whether the badge shows, and which "type" and "followUpId" submitData
     * sends.
     */
    private boolean mIsCustom = false;
    private boolean mIsEditFollow = false;

    //数据来源
    private String mPatientId;
    private FollowShowModel mFollowItem;
    private WorldHomeSelectedEntity mHomeItem;

    /**
     * Starts at 0 because the first page is shown without onPageSelected firing, so a save before
     * any swipe targets the first tab.
     */
    private int mCurrentPosition = 0;

    @Override
    protected int initLayout() {
        return R.layout.activity_follow_details;
    }

    @Override
    protected void initView() {
        iStatusBar.INSTANCE.darkMode(this);
        // Attaching this activity lets the presenter's results reach showFollowSecondQuestionTitle
        // and showSaveSecondQuestionInfo.
        mPresenter = new FollowDetailsPresenter();
        mPresenter.attachView(this);
        mTitleTextView = (EditText) findViewById(R.id.follow_details_title);
        mStatusTextView = (TextView) findViewById(R.id.follow_details_status);
        mBackButton = (ImageButton) findViewById(R.id.follow_details_back_button);
        mSaveButton = (Button) findViewById(R.id.follow_details_save_button);
        // The save button shares mOnClick, which acts only when the clicked view's id is the save
        // button's id.
        mSaveButton.setOnClickListener(mOnClick);
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The "patientItem" extra is read as a String and used as the patient id in both requests.
        mPatientId = getIntent().getStringExtra("patientItem");
        // getFollowId() is read below on every path, so the launcher has to supply a "followItem"
        // extra.
        mFollowItem = (FollowShowModel) getIntent().getSerializableExtra("followItem");
        mHomeItem = (WorldHomeSelectedEntity) getIntent().getSerializableExtra("homeItem");
        mIsCustom = getIntent().getBooleanExtra("custom", false);
        mIsEditFollow = getIntent().getBooleanExtra("edit", false);

        // There are three display modes. A preset follow-up and a custom one being edited both
        // show the badge and a fixed title. A new custom follow-up hides the badge and lets the
        // user type the name.
        if (!mIsCustom) {
            mStatusTextView.setVisibility(View.VISIBLE);
            //随访名称不可编辑
            mTitleTextView.setEnabled(false);
            // The badge comes from the wcd completion string. Exactly "100%" shows the completed
            // label on the main-colour shape. Any other value, including "0%", shows the label
            // with the percentage appended on the red shape; for example, "45%" gives "已完成45%".
            if (mFollowItem.getWcd().equals("0%")) {
                mStatusTextView.setText("已完成" + mFollowItem.getWcd());
                mStatusTextView.setBackgroundResource(R.drawable.rect_radio_2dp_world_red_shape);
            } else if (mFollowItem.getWcd().equals("100%")) {
                mStatusTextView.setText("已完成");
                mStatusTextView.setBackgroundResource(R.drawable.rect_radio_world_main_2dp_shape);
            } else {
                mStatusTextView.setText("已完成" + mFollowItem.getWcd());
                mStatusTextView.setBackgroundResource(R.drawable.rect_radio_2dp_world_red_shape);
            }

            mTitleTextView.setText(mFollowItem.getName());
        } else {
            // An edited custom follow-up is displayed exactly like a preset one.
            if (mIsEditFollow) {
                mStatusTextView.setVisibility(View.VISIBLE);
                //随访名称不可编辑
                mTitleTextView.setEnabled(false);
                if (mFollowItem.getWcd().equals("0%")) {
                    mStatusTextView.setText("已完成" + mFollowItem.getWcd());
                    mStatusTextView.setBackgroundResource(R.drawable.rect_radio_2dp_world_red_shape);
                } else if (mFollowItem.getWcd().equals("100%")) {
                    mStatusTextView.setText("已完成");
                    mStatusTextView.setBackgroundResource(R.drawable.rect_radio_world_main_2dp_shape);
                } else {
                    mStatusTextView.setText("已完成" + mFollowItem.getWcd());
                    mStatusTextView.setBackgroundResource(R.drawable.rect_radio_2dp_world_red_shape);
                }

                mTitleTextView.setText(mFollowItem.getName());
            } else {
                // INVISIBLE keeps the badge's layout space, so the title does not shift.
                mStatusTextView.setVisibility(View.INVISIBLE);
                //随访名称可编辑
                mTitleTextView.setEnabled(true);
                mTitleTextView.setHint("请输入随访名称");
            }

        }

        // The header request sends the follow template id and the patient; its result arrives in
        // showFollowSecondQuestionTitle.
        HashMap<String, Object> map = new HashMap<>();
        map.put("id",mFollowItem.getFollowId());
        map.put("patientId",mPatientId);

        mPresenter.getFollowSecondQUestionTitle(map);
    }

    /**
     * Both loading hooks are empty here; the only dialog is the submit one, driven by
     * showSaveSecondQuestionView and dismissSaveSecondQuestionView.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void missLoading() {

    }

    @Override
    public void showFollowSecondQuestionTitle(List<FollowDetailsHeadItem> result) {

        // The tab and pager views are looked up only once headers arrive, not in initView.
        mTbaLayout = (TabLayout) findViewById(R.id.follow_details_tabLayout);
        List<String> mTitles = new ArrayList<>();

        // A header with an empty levelName still gets a fragment but adds no title, so mTitles can
        // be shorter than mFragmentList.
        for (int i = 0; i < result.size(); i++) {
            FollowDetailsHeadItem item = result.get(i);
            if (!TextUtils.isEmpty(item.getLevelName())) {
                mTitles.add(item.getLevelName());
            }

            // Each fragment gets its header, the follow item, the patient id and the custom flag
            // before it is added, because its initLoadData builds its question request from them.
            FollowDetailsFragment mFragment = new FollowDetailsFragment();
            mFragment.setmHeadItem(item);
            mFragment.setmFollowItem(mFollowItem);
            mFragment.setmPatientId(mPatientId);
            mFragment.setmIsCustom(mIsCustom);
            mFragmentList.add(mFragment);
        }

        mPager = (ViewPager) findViewById(R.id.follow_details_pager);
        //给ViewPager设置适配器
        mAdapter = new FollowDetailsAdapter(getSupportFragmentManager(), mFragmentList, mTitles);
        mPager.setAdapter(mAdapter);

        //将TabLayout和ViewPager关联起来。
        mTbaLayout.setupWithViewPager(mPager);

        // Only onPageSelected does work: it records the visible page, so the save handler submits
        // that tab's form.
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                 mCurrentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Flattens the given fragment's form into the save request and hands it to the presenter; the
     * caller has already run FormVerifyUtils on the same sections.
     */
    private void submitData(FollowDetailsFragment mFormFragment) {

        Map<String, List<FormDataBean.FormItem>> formItemMap = new HashMap<>();

        // Header sections are skipped. Items are grouped by section tag, keeping adapter order
        // within a group, but the groups themselves follow HashMap iteration order.
        for (FormSection formSection : mFormFragment.mAdapter.getData()) {
            if (formSection.isHeader) {
                continue;
            }
            FormDataBean.FormItem formItem = formSection.t;
            String sectionTag = formSection.getSectionTag();
            if (formItemMap.containsKey(sectionTag)) {
                formItemMap.get(sectionTag).add(formItem);
            } else {
                List<FormDataBean.FormItem> formItemList = new ArrayList<>();
                formItemList.add(formItem);
                formItemMap.put(sectionTag, formItemList);
            }
        }
        // With no stored token the user is asked to log in again and nothing is sent.
        if (TextUtils.isEmpty(SPUtil.Token())) {
            WorldToastUtils.showShort("请重新登录");
        } else {
            HashMap<String, Object> map = new HashMap<>();
            if (!TextUtils.isEmpty(SPUtil.Token())) {
                map.put("token", SPUtil.Token());
            }
            // patientId is left out of the map when it is empty.
            if (!TextUtils.isEmpty(mPatientId)) {
                map.put("patientId", mPatientId);
            }
            map.put("projectId", mHomeItem.getProjectId());
            // A new custom follow-up sends type 1, the template followId and the typed followName.
            // Every other mode sends type 0 with the record's own id as followUpId.
            if (mIsCustom) {
                if (mIsEditFollow) {
                    map.put("type", 0);
                    map.put("followUpId", mFollowItem.getId());
                } else {
                    map.put("type", 1);
                    map.put("followUpId", mFollowItem.getFollowId());
                    map.put("followName", mTitleTextView.getText().toString());
                }
            } else {
                map.put("type", 0);
                map.put("followUpId", mFollowItem.getId());
            }

            // Each section group becomes a map with the single key "questions", holding its item
            // maps; the section tag itself is not sent.
            List<Map<String, List<Map<String, Object>>>> dataBeanList = new ArrayList<>();
            for (Map.Entry<String, List<FormDataBean.FormItem>> listEntry : formItemMap.entrySet()) {
                Map<String, List<Map<String, Object>>> dataBeanMap = new HashMap<>();

                List<Map<String, Object>> dataList = new ArrayList<>();
                for (FormDataBean.FormItem formItem : listEntry.getValue()) {
                    Map<String, Object> itemMap = new HashMap<>();
                    // Every item carries its type as a string, isNecessary and id; thirdId and
                    // name are added only when non-empty.
                    if (!TextUtils.isEmpty(formItem.getThirdId())) {
                        itemMap.put("thirdId", formItem.getThirdId());
                    }
                    itemMap.put("type", "" + formItem.getType());
                    itemMap.put("isNecessary", formItem.getIsNecessary());
                    itemMap.put("id", formItem.getId());
                    if (!TextUtils.isEmpty(formItem.getName())) {
                        itemMap.put("name", formItem.getName());
                    }

                    // The answer key depends on type. Types 1–5, 13 and 16–21 send "value". Types
                    // 6 and 7 send content as "valueCheck", and types 8 and 10 send it as
                    // "valueList". Type 12 sends both value and valueCheck, and type 11 adds unit
                    // and power fields. Empty answers are omitted, and any other type goes out
                    // with no answer key.
                    switch (formItem.getType()) {
                        case 1:
                            if (!TextUtils.isEmpty(formItem.getValue())) {
                                itemMap.put("value", formItem.getValue());
                            }
                            break;
                        case 2:
                            if (!TextUtils.isEmpty(formItem.getValue())) {
                                itemMap.put("value", formItem.getValue());
                            }
                            break;
                        case 3:
                            if (!TextUtils.isEmpty(formItem.getValue())) {
                                itemMap.put("value", formItem.getValue());
                            }
                            break;
                        case 4:
                            if (!TextUtils.isEmpty(formItem.getValue())) {
                                itemMap.put("value", formItem.getValue());
                            }
                            break;
                        case 5:
                            if (!TextUtils.isEmpty(formItem.getValue())) {
                                itemMap.put("value", formItem.getValue());
                            }
                            break;
                        case 6:
                            if (!TextUtils.isEmpty(formItem.getContent())) {
                                itemMap.put("valueCheck", formItem.getContent());
                            }
                            break;
                        case 7:
                            if (!TextUtils.isEmpty(formItem.getContent())) {
                                Log.e("标本数据", "submitData: " + formItem.getContent());
                                itemMap.put("valueCheck", formItem.getContent());
                            }
                            break;
                        case 8:
                            if (!TextUtils.isEmpty(formItem.getContent())) {
                                itemMap.put("valueList", formItem.getContent());
                            }
                            break;
                        case 10:
                            if (!TextUtils.isEmpty(formItem.getContent())) {
                                itemMap.put("valueList", formItem.getContent());
                            }
                            break;
                        case 11:
                            if (!TextUtils.isEmpty(formItem.getValue())) {
                                itemMap.put("value", formItem.getValue());
                            }
                            // Unit data is sent only when a unit is chosen. If custom unit text
                            // exists, unitValue becomes the literal "其他" and the text goes in
                            // unitOtherValue; otherwise the chosen unitValue is sent.
                            if (!TextUtils.isEmpty(formItem.getUnitValue())) {
                                if (TextUtils.isEmpty(formItem.getUnitOtherValue())) {
                                    itemMap.put("unitValue", formItem.getUnitValue());
                                } else {
                                    itemMap.put("unitOtherValue", formItem.getUnitOtherValue());
                                    itemMap.put("unitValue", "其他");
                                }
                            }
                            if (formItem.getPowerControl() == 1) {//需要显示的时候才上传数据
                                if (!TextUtils.isEmpty(formItem.getPower())) {
                                    itemMap.put("power", formItem.getPower());
                                }
                            }
                            break;
                        case 12:
                            if (!TextUtils.isEmpty(formItem.getValue())) {
                                itemMap.put("value", formItem.getValue());
                            }
                            if (!TextUtils.isEmpty(formItem.getContent())) {
                                itemMap.put("valueCheck", formItem.getContent());
                            }

                            break;
                        case 13:
                            if (!TextUtils.isEmpty(formItem.getValue())) {
                                itemMap.put("value", formItem.getValue());
                            }

                            break;
                        case 16:
                            if (!TextUtils.isEmpty(formItem.getValue())) {
                                itemMap.put("value", formItem.getValue());
                            }
                            break;
                        case 17:
                            if (!TextUtils.isEmpty(formItem.getValue())) {
                                itemMap.put("value", formItem.getValue());
                            }
                            break;
                        case 18:
                            if (!TextUtils.isEmpty(formItem.getValue())) {
                                itemMap.put("value", formItem.getValue());
                            }
                            break;
                        case 19:
                            if (!TextUtils.isEmpty(formItem.getValue())) {
                                itemMap.put("value", formItem.getValue());
                            }
                            break;
                        case 20:
                            if (!TextUtils.isEmpty(formItem.getValue())) {
                                itemMap.put("value", formItem.getValue());
                            }
                            if (!TextUtils.isEmpty(formItem.getName())) {
                            }

                            break;
                        case 21:
                            if (!TextUtils.isEmpty(formItem.getValue())) {
                                itemMap.put("value", formItem.getValue());
                            }
                            break;
                    }
                    dataList.add(itemMap);
                }
                dataBeanMap.put("questions", dataList);
                dataBeanList.add(dataBeanMap);
            }

            // All section groups go under the "rwsThridLevelList" key beside the token, patient,
            // project and follow-up fields.
            map.put("rwsThridLevelList", dataBeanList);

            mPresenter.saveFollowSecondQuestionInfo(map);
        }

    }

    @Override
    public void showSaveSecondQuestionInfo(JSONObject result) {
        // The success toast always shows, but the callback runs and the screen closes only when a
        // callback has been registered; otherwise the user stays on the form.
        WorldToastUtils.showLong("提交成功");
        if (saveSuccessCallBack != null) {
            saveSuccessCallBack.saveSuccess();
            onBackPressed();
        }

    }

    @Override
    public void dismissSaveSecondQuestionView() {
        LoadingDialog.with(_mContext).dismiss();
    }

    @Override
    public void showSaveSecondQuestionView() {
        // The dialog cannot be cancelled, so it stays until dismissSaveSecondQuestionView runs.
        LoadingDialog.with(_mContext).setCanceled(false).setOrientation(1).setMessage("正在提交...").show();
    }

    /**
     * 监听事件
     */
    public View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The save checks run in order: a custom follow-up needs a non-empty title, even when
            // editing; there must be at least one fragment; the current fragment must have
            // sections; and FormVerifyUtils must pass. Only then is submitData called, and only
            // for the visible tab.
            if (v.getId() == mSaveButton.getId()) {
                if (mIsCustom && TextUtils.isEmpty(mTitleTextView.getText().toString())) {
                    WorldToastUtils.showLong("请填写随访名称");
                } else if (mFragmentList.isEmpty()) {
                    WorldToastUtils.showLong("暂无数据，不能提交");
                } else {
                    // mFragmentList is filled only with FollowDetailsFragment instances, so the
                    // cast holds.
                    FollowDetailsFragment mFormFragment = (FollowDetailsFragment) mFragmentList.get(mCurrentPosition);
                    List<FormSection> formSections = mFormFragment.mAdapter.getData();

                    if (formSections.size() == 0) {
                        WorldToastUtils.showLong("暂无数据，不能提交");
                    } else {
                        boolean isSuccess = FormVerifyUtils.isSuccess(formSections);
                        if (isSuccess) {
                            submitData(mFormFragment);
                        }
                    }

                }
            }

        }
    };

    @Override
    protected void onClickLoad() {

    }

    /**
     * The callback is static and shared by every instance of this screen; it stays registered
     * after the activity finishes until it is replaced.
     */
    public static void setSaveSuccessCallBack(FollowDetailsSaveSuccessCallBack saveSuccessCallBack) {
        FollowDetailsActivity.saveSuccessCallBack = saveSuccessCallBack;
    }

    public static FollowDetailsSaveSuccessCallBack getSaveSuccessCallBack(){
        return saveSuccessCallBack;
    }

    public interface FollowDetailsSaveSuccessCallBack {
        /**
         * 保存成功回调
         */
        void saveSuccess();
    }

    /**
     * This static callback is what showSaveSecondQuestionInfo checks after a successful save;
     * while it is null, a save does not close the screen.
     */
    public static FollowDetailsSaveSuccessCallBack saveSuccessCallBack;
}
