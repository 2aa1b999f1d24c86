/*
 * Shows a server-built question form for one patient's basic-information section and sends the
 * answers back. initData reads the project, patient ID and section item from the intent, shows the
 * section name and asks BasicInfoDetailsPresenter for the questions. showSecondQuestionInfo then
 * hands those questions to the embedded FormFragment. The submit button validates the form's rows,
 * and submitData groups the item rows by section tag into a nested map that the presenter posts.
 * On a successful save the page shows a toast, notifies the shared static callback if one is set,
 * and goes back.
 */
package com.galtatix.media.world.home.patient.patientdetails.basicInfodetails;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melnovio.itooler.iStatusBar;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.BaseSwipeActivity;
import com.galtatix.media.R;
import com.galtatix.media.tooler.KeybordUtil;
import com.galtatix.media.tooler.SPUtil;
import com.galtatix.media.utils.ToastUtils;
import com.galtatix.media.widget.dialog.loading.LoadingDialog;
import com.galtatix.media.world.WorldHomeSelectedEntity;
import com.galtatix.media.world.form.FormDataBean;
import com.galtatix.media.world.form.FormFragment;
import com.galtatix.media.world.form.FormSection;
import com.galtatix.media.world.form.utils.FormVerifyUtils;
import com.galtatix.media.world.home.patient.patientdetails.basicinfo.BasicInfoShowItem;
import com.galtatix.media.world.utils.WorldToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 项目分类内容-基本信息设置
 */
public class BasicInfoDetailsActivity extends BaseSwipeActivity implements BasicInfoDetailsContract.View {

    /**
     * Created and attached in initView, and every server request of this page goes through it.
     */
    private BasicInfoDetailsPresenter mPresenter;
    /**
     * Replaced in initData by the "project" intent extra, and only its project ID is sent on save.
     */
    private WorldHomeSelectedEntity mHomeItem = new WorldHomeSelectedEntity();
    /**
     * Comes from the "patient" extra and is sent in both requests, though the load request leaves
     * it out when it is empty.
     */
    private String mPatientId;
    private TextView mTitleTextView;
    private ImageButton mBackButton;
    private Button mSubmitButton;
    /**
     * Replaced by the "title" extra in initData. Its second name becomes the page title and its ID
     * selects which question set is loaded.
     */
    private BasicInfoShowItem mTitleItem = new BasicInfoShowItem();
    /**
     * Looked up by ID in the layout. Its adapter holds the FormSection rows that are both
     * validated and read back by submitData.
     */
    private FormFragment mFormFragment;

    //保存成功的回调
    public static BasicInfoSaveSuccessCallBack successCallBack;


    @Override
    protected int initLayout() {
        return R.layout.activity_basic_info_details;
    }

    /**
     * Attaches the presenter to this view and looks up the views and the form fragment. initData
     * uses mPresenter and mTitleTextView, so both must be set before it runs.
     */
    @Override
    protected void initView() {
        iStatusBar.INSTANCE.darkMode(this);
        mPresenter = new BasicInfoDetailsPresenter();
        mPresenter.attachView(this);
        mTitleTextView = findViewById(R.id.basic_info_title);
        mBackButton = findViewById(R.id.basic_info_back_button);
        mSubmitButton = findViewById(R.id.basic_info_submit_button);
        mFormFragment = (FormFragment) getSupportFragmentManager().findFragmentById(R.id.basic_info_fragment);
        mBackButton.setOnClickListener(mOnClick);
        mSubmitButton.setOnClickListener(mOnClick);
    }

    /**
     * 点击事件逻辑
     */
    public View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The keyboard is hidden for either button, before the page goes back or the loading
            // dialog appears.
            KeybordUtil.hideSoftInput(_mActivity);
            if (v.getId() == R.id.basic_info_back_button) {
                onBackPressed();
            } else if (v.getId() == R.id.basic_info_submit_button) {
                // Validation runs over the adapter's current rows, and when FormVerifyUtils
                // reports failure nothing is sent.
                List<FormSection> listSection = mFormFragment.mAdapter.getData();
                boolean isSuccess = FormVerifyUtils.isSuccess(listSection);
                if (isSuccess) {
                    Log.i("校验", "onClick: 提交成功");
                    submitData();
                }
            }
        }
    };

    /**
     * Builds the save request from the adapter's rows: token, patientId, projectId and
     * rwsThridLevelList, a list holding one {questions: [...]} map per section tag. It stops with
     * a re-login toast when no token is stored.
     */
    private void submitData() {
        String token = SPUtil.Token();
        if (TextUtils.isEmpty(token)) {
            ToastUtils.showSingleToast("请重新登录");
            return;
        }
        // 按分组标签归类表单条目
        Map<String, List<FormDataBean.FormItem>> listMap = new HashMap<>();
        for (FormSection listSection : mFormFragment.mAdapter.getData()) {
            // Header rows only label sections and carry no answer, so only item rows are
            // collected.
            if (!listSection.isHeader) {
                FormDataBean.FormItem item = listSection.t;
                String tag = listSection.getSectionTag();
                // Rows that share a tag land in one list in adapter order. For example, tags A, B,
                // A give A → [1st, 3rd] and B → [2nd].
                if (listMap.containsKey(tag)) {
                    List<FormDataBean.FormItem> values = listMap.get(tag);
                    values.add(item);

                } else {
                    List<FormDataBean.FormItem> list = new ArrayList<>();
                    list.add(item);
                    listMap.put(tag, list);
                }
            }
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("patientId", mPatientId); //患者ID
        map.put("projectId", mHomeItem.getProjectId()); //项目ID

        // Groups come from a HashMap, so their order in this list follows hash iteration rather
        // than form order. The tag itself is not written into the request.
        List<Map<String, List<Map<String, Object>>>> courseList = new ArrayList<>();
        //第三级数据
        for (Map.Entry<String, List<FormDataBean.FormItem>> entrySet : listMap.entrySet()) {
            Map<String, List<Map<String, Object>>> courseMap = new HashMap<>();
            //题目
            List<Map<String, Object>> questionList = new ArrayList<>();
            for (FormDataBean.FormItem item : entrySet.getValue()) {
                Map<String, Object> questionMap = new HashMap<>();
                // Optional keys such as thirdId and name are left out entirely when empty rather
                // than sent as empty strings.
                if (!TextUtils.isEmpty(item.getThirdId())) {
                    questionMap.put("thirdId", item.getThirdId());
                }
                // type is sent as a string, so 11 becomes "11", while isNecessary and id go in as
                // the item returns them.
                questionMap.put("type", item.getType() + "");
                questionMap.put("isNecessary", item.getIsNecessary());
                questionMap.put("id", item.getId());
                if (!TextUtils.isEmpty(item.getName())) {
                    questionMap.put("name", item.getName());
                }

                // 按题目类型填入答案字段
                switch (item.getType()) {
                    case 1:
                        if (!TextUtils.isEmpty(item.getValue())) {
                            questionMap.put("value", item.getValue());
                        }
                        break;
                    case 2:
                        if (!TextUtils.isEmpty(item.getValue())) {
                            questionMap.put("value", item.getValue());
                        }

                        break;
                    case 3:
                        if (!TextUtils.isEmpty(item.getValue())) {
                            questionMap.put("value", item.getValue());
                        }
                        break;
                    case 4:
                        if (!TextUtils.isEmpty(item.getValue())) {
                            questionMap.put("value", item.getValue());
                        }
                        break;
                    case 5:
                        if (!TextUtils.isEmpty(item.getValue())) {
                            questionMap.put("value", item.getValue());
                        }
                        break;
                    case 6:
                        if (!TextUtils.isEmpty(item.getContent())) {
                            questionMap.put("valueCheck", item.getContent());
                        }
                        break;
                    case 7:
                        if (!TextUtils.isEmpty(item.getContent())) {
                            Log.e("标本数据", "submitData: " + item.getContent());
                            questionMap.put("valueCheck", item.getContent());
                        }
                        break;
                    case 8:
                        if (!TextUtils.isEmpty(item.getContent())) {
                            questionMap.put("valueList", item.getContent());
                        }
                        break;
                    case 10:
                        if (!TextUtils.isEmpty(item.getContent())) {
                            questionMap.put("valueList", item.getContent());

                        }
                        break;
                    case 11:
                        if (!TextUtils.isEmpty(item.getValue())) {
                            questionMap.put("value", item.getValue());
                        }
                        // A unit is written only when unitValue is set, and a custom unit takes
                        // over. With unitValue "mg" and unitOtherValue "x", the map gets
                        // unitOtherValue "x" and unitValue "其他". With an empty unitOtherValue it
                        // gets unitValue "mg".
                        if (!TextUtils.isEmpty(item.getUnitValue())) {
                            if (TextUtils.isEmpty(item.getUnitOtherValue())) {
                                questionMap.put("unitValue", item.getUnitValue());
                            } else {
                                questionMap.put("unitOtherValue", item.getUnitOtherValue());
                                questionMap.put("unitValue", "其他");
                            }
                        }
                        // power is sent only when powerControl is 1 and the power text is
                        // non-empty.
                        if (item.getPowerControl() == 1) {
                            if (!TextUtils.isEmpty(item.getPower())) {
                                questionMap.put("power", item.getPower());
                            }
                        }
                        break;
                    // Carries a text answer and checked content together, and each is added only
                    // if it is non-empty.
                    case 12:
                        if (!TextUtils.isEmpty(item.getValue())) {
                            questionMap.put("value", item.getValue());

                        }
                        if (!TextUtils.isEmpty(item.getContent())) {
                            questionMap.put("valueCheck", item.getContent());
                        }
                        break;
                    case 13:
                        if (!TextUtils.isEmpty(item.getValue())) {
                            questionMap.put("value", item.getValue());
                        }
                        break;
                    case 16:
                        if (!TextUtils.isEmpty(item.getValue())) {
                            questionMap.put("value", item.getValue());
                        }
                        break;
                    case 17:
                        if (!TextUtils.isEmpty(item.getValue())) {
                            questionMap.put("value", item.getValue());
                        }
                        break;
                    case 18:
                        if (!TextUtils.isEmpty(item.getValue())) {
                            questionMap.put("value", item.getValue());
                        }
                        break;
                    case 19:
                        if (!TextUtils.isEmpty(item.getValue())) {
                            questionMap.put("value", item.getValue());
                        }
                        break;
                    case 20:
                        if (!TextUtils.isEmpty(item.getValue())) {
                            questionMap.put("value", item.getValue());
                        }
                        if (!TextUtils.isEmpty(item.getName())) {
                        }
                        break;
                    case 21:
                        if (!TextUtils.isEmpty(item.getValue())) {
                            questionMap.put("value", item.getValue());
                        }
                        break;
                }
                // Every item row produces a map even when it has no answer keys, so each question
                // appears in the request.
                questionList.add(questionMap);
            }
            courseMap.put("questions", questionList);
            courseList.add(courseMap);
        }
        map.put("rwsThridLevelList", courseList);
        // The presenter shows the submit dialog and performs the post, and the reply arrives at
        // showSaveSecondQuestionInfo.
        mPresenter.saveSecondQuestionInfo(map);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The "project" and "title" extras must be Serializable objects of these types. "title" is
        // required because its second name is shown at once.
        mHomeItem = (WorldHomeSelectedEntity) getIntent().getSerializableExtra("project");
        mPatientId = getIntent().getStringExtra("patient");
        mTitleItem = (BasicInfoShowItem) getIntent().getSerializableExtra("title");
        mTitleTextView.setText(mTitleItem.getSecondName());
        // The title is set before the token check, so without a login the page shows its name but
        // loads no questions.
        String token = SPUtil.Token();
        if (TextUtils.isEmpty(token)) {
            ToastUtils.showSingleToast("请重新登录");
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", token); //登录token
        // patientId and id are left out of the load request when empty instead of being sent
        // blank.
        if (!TextUtils.isEmpty(mPatientId)) {
            map.put("patientId", mPatientId);
        }
        if (!TextUtils.isEmpty(mTitleItem.getId())) {
            map.put("id", mTitleItem.getId()); //基本信息填写内容ID
        }
        mPresenter.getSecondQuestionInfo(map);
    }

    @Override
    protected void onClickLoad() {

    }

    /**
     * 展现表单内容
     */
    @Override
    public void showSecondQuestionInfo(List<FormDataBean> dataBeanList) {
        // A null or empty result clears the adapter and shows world_empty_view inside the recycler
        // view's parent. Otherwise FormFragment builds its rows from the beans.
        if (dataBeanList == null || dataBeanList.size() == 0) {
            mFormFragment.mAdapter.setNewData(null);
            mFormFragment.mAdapter.setEmptyView(R.layout.world_empty_view, (ViewGroup) mFormFragment.mRecyclerView.getParent());
        } else {
            mFormFragment.setDataBeanList(dataBeanList);
        }
    }

    /**
     * The load progress callbacks take no action, and only the save shows a dialog, below.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void missLoading() {

    }

    @Override
    public void showSaveSecondQuestionInfoLoading() {
        // A vertical dialog with a submitting message, built with setCanceled(false). It stays
        // until dismissSaveSecondQuestionInfoLoading runs after success or error.
        LoadingDialog.with(_mContext).setCanceled(false).setOrientation(LinearLayout.VERTICAL).setMessage("正在提交...").show();

    }

    @Override
    public void dismissSaveSecondQuestionInfoLoading() {
        LoadingDialog.with(_mContext).dismiss();

    }

    @Override
    public void showSaveSecondQuestionInfo(JSONObject object) {
        WorldToastUtils.showLong("保存成功");
        if (successCallBack != null)
            successCallBack.basicInfoSaveSuccess();
        //保存成功后返回
        onBackPressed();
    }

    /**
     * 为了其他页面能够获取到该页面保存成功后的回调而定义的一个接口和一个对该接口的setter和getter
     */

    public static void setSuccessCallBack(BasicInfoSaveSuccessCallBack successCallBack) {
        // Registering replaces any earlier listener, and passing null stops notifications.
        BasicInfoDetailsActivity.successCallBack = successCallBack;
    }

    public static BasicInfoSaveSuccessCallBack getSuccessCallBack() {

        return successCallBack;
    }

    /**
     * Implemented by whatever listener setSuccessCallBack receives. basicInfoSaveSuccess carries
     * no data, so a listener learns only that a save succeeded.
     */
    public interface BasicInfoSaveSuccessCallBack {
        void basicInfoSaveSuccess();
    }
}
