/*
 * Builds a patient registration form, loads the project's further question sections, and submits
 * the patient fields together with the answers. initView creates a fixed "基础信息" section of five
 * items held in fields. initData asks the presenter for the project's question list, and
 * showRxQuestionList puts the fixed section first before passing every section to the
 * FormFragment. On submit, the adapter data is first checked by FormVerifyUtils. submitData then
 * sends the five fixed items as top-level fields and groups the remaining non-header items by
 * section tag into questionList. The presenter's save result decides between the success and
 * failure screens.
 */
package com.galtatix.media.world.home.patient.selected;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import cn.melnovio.itooler.iStatusBar;

import com.galtatix.media.BaseSwipeActivity;
import com.galtatix.media.R;
import com.galtatix.media.activity.GuideActivity;
import com.galtatix.media.tooler.KeybordUtil;
import com.galtatix.media.tooler.SPUtil;
import com.galtatix.media.widget.dialog.loading.LoadingDialog;
import com.galtatix.media.world.WorldHomeSelectedEntity;
import com.galtatix.media.world.form.FormDataBean;
import com.galtatix.media.world.form.FormFragment;
import com.galtatix.media.world.form.FormSection;
import com.galtatix.media.world.form.radio.FormRadioItem;
import com.galtatix.media.world.form.utils.FormVerifyUtils;
import com.galtatix.media.world.home.patient.patientlist.PatientListModel;
import com.galtatix.media.world.home.patient.selected.faild.SelectedFaildActivity;
import com.galtatix.media.world.utils.WorldToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 患者注册入组界面
 * */
public class PatientAddActivity extends BaseSwipeActivity implements PatientAddContract.View {

    private ImageButton mBackButton;
    private Button mSubmitButton;

    private WorldHomeSelectedEntity mHomeItem;


    /**
     * submitData reads name, sex, phone, birth date and ID card from these fields rather than from
     * the form adapter, so they must be the item objects the form edits.
     */
    private FormDataBean firstDataBean;
    private FormDataBean.FormItem name;
    private FormDataBean.FormItem sex;
    private FormDataBean.FormItem age;
    private FormDataBean.FormItem idCard;
    private FormDataBean.FormItem phone;

    private PatientAddPresenter mPresenter;

    private FormFragment formFragment;

    @Override
    protected int initLayout() {
        return R.layout.activity_patient_add;
    }

    @Override
    protected void initView() {

        name = new FormDataBean.FormItem();
        name.setType(16);
        name.setName("姓名");
        name.setIsNecessary(0);
        // Each fixed item starts with an empty value rather than null, so the getValue calls in
        // submitData have a string to work with even if nothing was entered.
        name.setValue("");

        sex = new FormDataBean.FormItem();
        sex.setType(5);
        sex.setName("性别");
        sex.setIsNecessary(0);
        sex.setValue("");

        // The sex item offers exactly two radio options, built from sexStr in this order.
        List<FormRadioItem> sexItems = new ArrayList<>();
        String[] sexStr = new String[]{"男", "女"};
        for (String str : sexStr) {
            FormRadioItem item = new FormRadioItem();
            item.setName(str);
            sexItems.add(item);
        }
        sex.setOptions(sexItems);

        phone = new FormDataBean.FormItem();
        phone.setType(19);
        phone.setName("手机");
        phone.setIsNecessary(0);
        phone.setValue("");

        age = new FormDataBean.FormItem();
        age.setType(18);
        age.setName("出生日期");
        age.setIsNecessary(0);
        age.setValue("");

        // The key "1" set here is what submitData sends as idType. The ID number itself comes from
        // the item's value.
        FormDataBean.FormIdCard formIdCard = new FormDataBean.FormIdCard();
        formIdCard.setName("身份证");
        formIdCard.setValue("1");
        formIdCard.setKey("1");
        idCard = new FormDataBean.FormItem();
        idCard.setType(20);
        idCard.setName("身份证");
        idCard.setIsNecessary(0);
        idCard.setIdCard(formIdCard);
        idCard.setValue("");

        // The order added here is the order of the five items in the first section.
        List<FormDataBean.FormItem> formItemList = new ArrayList<>();
        formItemList.add(name);
        formItemList.add(sex);
        formItemList.add(phone);
        formItemList.add(age);
        formItemList.add(idCard);

        firstDataBean = new FormDataBean();
        firstDataBean.setQuestions(formItemList);
        firstDataBean.setLevelName("基础信息");


        // The presenter must be attached before initData issues getRxQuestionList.
        mPresenter = new PatientAddPresenter();
        mPresenter.attachView(this);

        iStatusBar.INSTANCE.darkMode(this);
        mBackButton = findViewById(R.id.patient_add_back_button);
        mSubmitButton = findViewById(R.id.patient_add_submit_button);
        mBackButton.setOnClickListener(mOnClick);
        mSubmitButton.setOnClickListener(mOnClick);

        // The fragment comes from the layout. Its adapter data is read both by validation in
        // mOnClick and by submitData.
        formFragment = (FormFragment) getSupportFragmentManager().findFragmentById(R.id.patient_add_fragment);
    }


    /**
     * 数据提交
     */
    private void submitData() {
        // Without a token, the guide screen is opened and nothing is submitted.
        if (TextUtils.isEmpty(SPUtil.Token())) {
            startActivity(new Intent(_mActivity, GuideActivity.class));
        } else {

            //逻辑:
            // 1. 处理患者信息
            // 2. 处理其他问卷信息
            Map<String, List<FormDataBean.FormItem>> map = new HashMap<>();
            // Header sections carry no question and are skipped. Every other section's payload is
            // cast to FormItem.
            for (FormSection section : formFragment.mAdapter.getData()) {
                if (!section.isHeader) {
                    FormDataBean.FormItem formItem = (FormDataBean.FormItem) section.t;
                    String tag = section.getSectionTag();
                    // Items tagged "0" are left out of questionList. Other tags are grouped: items
                    // tagged "3", "3", "5" give two groups, one with two items and one with one.
                    if (!tag.equals("0")) {
                        if (map.containsKey(tag)) {
                            map.get(tag).add(formItem);
                        } else {
                            List<FormDataBean.FormItem> formItemList = new ArrayList<>();
                            formItemList.add(formItem);
                            map.put(tag, formItemList);
                        }
                    }

                }
            }

            String sexStr;
            // Only the exact string "男" maps to gender "1". "女", or an unchosen empty value, maps
            // to "2".
            if (sex.getValue().equals("男")) {
                sexStr = "1";
            } else {
                sexStr = "2";
            }


            HashMap<String, Object> dataMap = new HashMap<>();
            dataMap.put("token", SPUtil.Token());
            // Without a project extra, projectId is left out of the request instead of being sent
            // as null.
            if (mHomeItem != null) {
                dataMap.put("projectId", mHomeItem.getProjectId());
            }
            dataMap.put("patientName", name.getValue());
            dataMap.put("contacts2", phone.getValue());
            dataMap.put("birthday", age.getValue());
            dataMap.put("gender", sexStr);
            dataMap.put("idType", idCard.getIdCard().getKey());
            dataMap.put("idCard", idCard.getValue());

            // One entry per tag group, each a map with the single key "questions". Iterating a
            // HashMap means the groups are not ordered by tag.
            List<Map<String, List<Map<String, Object>>>> dataList = new ArrayList<>();

            for (Map.Entry<String, List<FormDataBean.FormItem>> entry : map.entrySet()) {

                Map<String, List<Map<String, Object>>> quesionListMap = new HashMap<>();

                List<Map<String, Object>> quesionList = new ArrayList<>();
                for (FormDataBean.FormItem formItem : entry.getValue()) {
                    // Every question map gets type as a string, isNecessary and id. thirdId and
                    // name are added only when non-empty.
                    Map<String, Object> quesionMap = new HashMap<>();

                    if (!TextUtils.isEmpty(formItem.getThirdId())) {
                        quesionMap.put("thirdId", formItem.getThirdId());
                    }

                    quesionMap.put("type", formItem.getType() + "");
                    quesionMap.put("isNecessary", formItem.getIsNecessary());
                    quesionMap.put("id", formItem.getId());

                    if (!TextUtils.isEmpty(formItem.getName())) {
                        quesionMap.put("name", formItem.getName());
                    }

                    // The item type picks which answer field is sent and under which key. Types
                    // 1–5, 13 and 16–21 send getValue as "value". Types 6 and 7 send getContent as
                    // "valueCheck", and types 8 and 10 send getContent as "valueList". Type 11
                    // sends value, unit and power, and type 12 sends both value and valueCheck.
                    // Any other type sends only the common keys.
                    switch (formItem.getType()) {
                        case 1:
                            if (!TextUtils.isEmpty(formItem.getValue())) {
                                quesionMap.put("value", formItem.getValue());
                            }
                            break;
                        case 2:
                            if (!TextUtils.isEmpty(formItem.getValue())) {
                                quesionMap.put("value", formItem.getValue());
                            }
                            break;
                        case 3:
                            if (!TextUtils.isEmpty(formItem.getValue())) {
                                quesionMap.put("value", formItem.getValue());
                            }
                            break;
                        case 4:
                            if (!TextUtils.isEmpty(formItem.getValue())) {
                                quesionMap.put("value", formItem.getValue());
                            }
                            break;
                        case 5:
                            if (!TextUtils.isEmpty(formItem.getValue())) {
                                quesionMap.put("value", formItem.getValue());
                            }
                            break;
                        case 6:
                            if (!TextUtils.isEmpty(formItem.getContent())) {
                                quesionMap.put("valueCheck", formItem.getContent());
                            }

                            break;
                        case 7:
                            if (!TextUtils.isEmpty(formItem.getContent())) {
                                Log.e("标本数据", "submitData: " + formItem.getContent());
                                quesionMap.put("valueCheck", formItem.getContent());
                            }
                            break;
                        case 8:
                            if (!TextUtils.isEmpty(formItem.getContent())) {
                                quesionMap.put("valueList", formItem.getContent());
                            }

                            break;
                        case 10:
                            if (!TextUtils.isEmpty(formItem.getContent())) {
                                quesionMap.put("valueList", formItem.getContent());
                            }

                            break;
                        case 11:
                            if (!TextUtils.isEmpty(formItem.getValue())) {
                                quesionMap.put("value", formItem.getValue());
                            }

                            // A unit is sent only when one was chosen. If other-unit text is
                            // present, that text goes as unitOtherValue and unitValue is sent as
                            // "其他"; otherwise the chosen unitValue is sent alone.
                            if (!TextUtils.isEmpty(formItem.getUnitValue())) {
                                if (TextUtils.isEmpty(formItem.getUnitOtherValue())) {
                                    quesionMap.put("unitValue", formItem.getUnitValue());
                                } else {
                                    quesionMap.put("unitOtherValue", formItem.getUnitOtherValue());
                                    quesionMap.put("unitValue", "其他");
                                }
                            }

                            // Power is sent only when the item's power control is 1 and a power
                            // value exists.
                            if (formItem.getPowerControl() == 1 && !TextUtils.isEmpty(formItem.getPower())) {
                                quesionMap.put("power", formItem.getPower());
                            }
                            break;
                        case 12:
                            if (!TextUtils.isEmpty(formItem.getValue())) {
                                quesionMap.put("value", formItem.getValue());
                            }
                            if (!TextUtils.isEmpty(formItem.getContent())) {
                                quesionMap.put("valueCheck", formItem.getContent());
                            }
                            break;
                        case 13:
                            if (!TextUtils.isEmpty(formItem.getValue())) {
                                quesionMap.put("value", formItem.getValue());
                            }

                            break;
                        case 16:
                            if (!TextUtils.isEmpty(formItem.getValue())) {
                                quesionMap.put("value", formItem.getValue());
                            }

                            break;
                        case 17:
                            if (!TextUtils.isEmpty(formItem.getValue())) {
                                quesionMap.put("value", formItem.getValue());
                            }

                            break;
                        case 18:
                            if (!TextUtils.isEmpty(formItem.getValue())) {
                                quesionMap.put("value", formItem.getValue());
                            }

                            break;
                        case 19:
                            if (!TextUtils.isEmpty(formItem.getValue())) {
                                quesionMap.put("value", formItem.getValue());
                            }

                            break;
                        case 20:
                            if (!TextUtils.isEmpty(formItem.getValue())) {
                                quesionMap.put("value", formItem.getValue());
                            }

                            if (!TextUtils.isEmpty(formItem.getName())) {
                            }

                            break;
                        case 21:
                            if (!TextUtils.isEmpty(formItem.getValue())) {
                                quesionMap.put("value", formItem.getValue());
                            }

                            break;
                        default:
                            break;
                    }
                    quesionList.add(quesionMap);
                }
                quesionListMap.put("questions", quesionList);
                dataList.add(quesionListMap);
            }
            // The whole nested list goes under "questionList" in the same map as the patient
            // fields, and the presenter sends it in one save call.
            dataMap.put("questionList", dataList);
            Log.e("", "submitData: " + dataList);
            mPresenter.saveRxQuestionList(dataMap);
        }


    }


    @Override
    protected void initData(Bundle savedInstanceState) {

        // As in submitData, a missing token opens the guide screen, and no question list is
        // requested.
        if (TextUtils.isEmpty(SPUtil.Token())) {
            startActivity(new Intent(_mActivity, GuideActivity.class));
        } else {

            WorldHomeSelectedEntity homeItem = (WorldHomeSelectedEntity) getIntent().getSerializableExtra("project");
            // 获取传参
            mHomeItem = homeItem;
            HashMap<String, Object> parameter = new HashMap<>();
            if (homeItem != null) {
                // With no project extra, the request goes out without an id.
                parameter.put("id", homeItem.getProjectId());
            }
            parameter.put("token", SPUtil.Token());
            mPresenter.getRxQuestionList(parameter);
        }
    }


    @Override
    protected void onClickLoad() {

    }

    @Override
    public void showRxQuestionList(List<FormDataBean> formDataBeanList) {
        // A null result leaves the form empty. Otherwise the fixed section is inserted into the
        // presenter's own list at index 0, so it shows above the project's sections.
        if (formDataBeanList != null) {
            formDataBeanList.add(0, firstDataBean);
            formFragment.setDataBeanList(formDataBeanList);
        }
    }

    @Override
    public void showSaveQuestionListInfo(String message,PatientListModel patientItem) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        intent.putExtra("homeItem", mHomeItem);
        intent.putExtra("patientItem", patientItem);
        // Only the message "1" leads to the success screen; any other message leads to the failure
        // screen. Both screens receive the project and the returned patient.
        if (message.equals("1")) {
            intent.setClass(_mContext, SelectedSucceedActivity.class);
        } else {
            intent.setClass(_mContext, SelectedFaildActivity.class);
        }
        startActivity(intent, bundle);

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void missLoading() {

    }

    @Override
    public void showSaveLoading() {
        // The dialog cannot be cancelled by the user, so it stays until dismissSaveLoading runs.
        LoadingDialog.with(_mContext)
                .setCanceled(false)
                .setOrientation(1)
                .setMessage("正在提交...")
                .show();
    }

    @Override
    public void dismissSaveLoading() {
        // The submitted toast is shown on every dismissal. The success or failure screen is chosen
        // separately in showSaveQuestionListInfo.
        LoadingDialog.with(_mContext).dismiss();
        WorldToastUtils.showShort("提交成功");

    }

    /*
     * 点击事件监听器
     * */
    public View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The keyboard is hidden for either button before acting.
            KeybordUtil.hideSoftInput(_mActivity);
            if (v.getId() == R.id.patient_add_back_button) {
                onBackPressed();
            } else if (v.getId() == R.id.patient_add_submit_button) {
                //检查合法性
                if (FormVerifyUtils.isSuccess((List<FormSection>) formFragment.mAdapter.getData())) {
                    submitData();
                }

            }
        }
    };


}
