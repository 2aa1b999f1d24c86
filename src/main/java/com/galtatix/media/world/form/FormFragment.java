/*
 * Shows a questionnaire as one scrolling list and lets the user edit its answers. setDataBeanList
 * builds answer text from saved values, flattens the question groups into header and question rows
 * with initList, opens the sub-questions of saved radio answers, and hands the rows to
 * FormAdapter. Edit and unit taps reach editListener, which stores the row position in
 * currentSelectedPosion and then either shows a picker or registers a callback on the target
 * screen's class and starts that screen. When a screen or picker returns, its callback reads the
 * row at currentSelectedPosion in mSectionList, writes the result into that row's FormItem and
 * refreshes that adapter position.
 */
package com.galtatix.media.world.form;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.luck.picture.lib.entity.LocalMedia;
import com.galtatix.media.BaseFragment;
import com.galtatix.media.R;
import com.galtatix.media.tooler.KeybordUtil;
import com.galtatix.media.world.customUI.PickViewHelper;
import com.galtatix.media.world.form.checkbox.FormCheckBoxActivity;
import com.galtatix.media.world.form.data.FormMedicationValueItem;
import com.galtatix.media.world.form.data.FormValueCheck;
import com.galtatix.media.world.form.dates.FormCheckDatesActivity;
import com.galtatix.media.world.form.dates.FormCheckDatesItem;
import com.galtatix.media.world.form.inputradio.FormInputRadioActivity;
import com.galtatix.media.world.form.medication.FormMedicationActivity;
import com.galtatix.media.world.form.radio.FormRadioButtonActivity;
import com.galtatix.media.world.form.radio.FormRadioItem;
import com.galtatix.media.world.form.selectedimage.FormSelectedImageActivity;
import com.galtatix.media.world.form.selectedimage.FormSelectedImageItem;
import com.galtatix.media.world.form.specimen.details.FormSpecimenDetailsActivity;
import com.galtatix.media.world.form.unitradio.FormUnitRadioActivity;
import com.galtatix.media.world.form.utils.FormStringUtils;
import com.galtatix.media.world.utils.WorldTimeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class FormFragment extends BaseFragment {

    /**
     * Question groups as last passed to setDataBeanList. initList reads this list to build the
     * rows.
     */
    private List<FormDataBean> dataBeanList = new ArrayList<>();
    /**
     * Flat row list: a header row per group, followed by that group's question rows and any opened
     * sub-question rows. The callbacks index it with adapter positions, so its order must match
     * the adapter's rows.
     */
    private List<FormSection> mSectionList = new ArrayList<>();

    /**
     * Copied onto each question only inside setDataBeanList, so setmIsEdit has to be called before
     * that method for the flag to take effect.
     */
    private boolean mIsEdit = true;
    public FormAdapter mAdapter;
    public RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;

    private List<String> professionalItems = new ArrayList<>();
    /**
     * Position of the row being edited. It is set before a picker or screen is opened and read
     * later by the result callback, so a second tap before the result arrives redirects the result
     * to the newer row.
     */
    private int currentSelectedPosion;

    private FormDataBean.FormItem currentSelectdFormItem;

    @Override
    protected int initLayout() {
        return R.layout.fragment_form_main;
    }

    @Override
    protected void initView() {
        // Pan mode moves the window instead of resizing it, so an edit field in the list stays
        // visible above the soft keyboard.
        _mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN );
        //初始化recycleview
        mRecyclerView = _mView.findViewById(R.id.form_main_recyclerview);
        mLayoutManager = new LinearLayoutManager(_mActivity);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // One layout for question rows and one for group title rows; the list starts empty and is
        // filled by setDataBeanList.
        mAdapter = new FormAdapter(R.layout.form_default_item,
                R.layout.form_title_item,new ArrayList<FormSection>());
        mRecyclerView.setAdapter(mAdapter);
        // Any touch on the list hides the soft keyboard.
        mRecyclerView.setOnTouchListener(new RecyclerView.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(FormFragment.this.mRecyclerView != null){
                    KeybordUtil.hideSoftInput(FormFragment.this.mRecyclerView, _mActivity);
                }
                // Returning false leaves the event unconsumed, so scrolling and row clicks still
                // work after the keyboard is hidden.
                return false;
            }
        });

        // Routes the adapter's title, edit and unit taps to the handlers below.
        mAdapter.setFormEditListener(editListener);
    }

    @Override
    protected void initLoadData() {

    }


    public FormAdapter.FormEditListener editListener = new FormAdapter.FormEditListener() {
        @Override
        public void onTitleTextClick(FormDataBean.FormItem formItem, int posion) {
            // Unlike the other handlers this one does not touch currentSelectedPosion; the picker
            // uses the passed position directly.
            showIdCardPickerView(formItem, posion);
        }

        @Override
        public void onEditTextClick(FormDataBean.FormItem formItem, int posion) {
            // Must be stored before any screen or picker opens, because every result callback
            // reads the row back through this index.
            currentSelectedPosion = posion;
            KeybordUtil.hideSoftInput(mRecyclerView,_mActivity);
            Intent intent ;
            // The question type code selects the editor. Types 3 and 18 use the date picker, 5 and
            // 13 the radio screen, 6 the checkbox screen, 4 the date list, 7 the image screen, 8
            // and 10 the list-of-lists screens, and 12 the radio-with-input screen.
            switch (formItem.getType()) {
                case 3:
                    // 日期
                    PickViewHelper.showCustomTimePicker(_mActivity,1900,WorldTimeUtils.getCurrentYear(),"选择时间",onDateReturnListener);
                    break;
                case 8:
                    //用药方案
                    intent = new Intent();
                    intent.setClass(_mActivity, FormMedicationActivity.class);
                    intent.putExtra("nav", "用药方案");
                    intent.putExtra("formItem",formItem);
                    // The callback is stored on the activity class before startActivity, because
                    // the result is delivered through it and not through an activity result.
                    FormMedicationActivity.setCallBack(mFormMedicationCallBack);
                    startActivity(intent);
                    break;
                case 10:
                    //标本详情
                    intent = new Intent();
                    intent.setClass(_mActivity, FormSpecimenDetailsActivity.class);
                    intent.putExtra("nav", formItem.getName());
                    intent.putExtra("formItem",formItem);
                    FormSpecimenDetailsActivity.setCallBack(mFormSpecimenDetailsCallBack);
                    startActivity(intent);
                    break;
                case 5:
                    //单选
                    intent = new Intent();
                    intent.setClass(_mActivity, FormRadioButtonActivity.class);
                    FormRadioButtonActivity.setCallBack(radioCallBack);
                    intent.putExtra("nav", "请选择"+formItem.getName());
                    // The options list travels as a Serializable extra. The string concatenation
                    // turns a null value into the text "null".
                    intent.putExtra("item", (Serializable) formItem.getOptions());
                    intent.putExtra("content",""+formItem.getValue());
                    startActivity(intent);

                    break;
                case 6:
                    //多选
                    intent = new Intent();
                    intent.setClass(_mActivity, FormCheckBoxActivity.class);
                    FormCheckBoxActivity.setFormChexkBoxCallBack(checkBoxCallBack);
                    intent.putExtra("nav", "请选择"+formItem.getName());
                    intent.putExtra("item", (Serializable) formItem.getOptions());
                    intent.putExtra("content",""+formItem.getValue());
                    startActivity(intent);

                    break;
                // Opens the same screen with the same callback as type 5, but setDataBeanList
                // opens saved sub-questions only for type 5 rows.
                case 13:
                    //单选2
                    intent = new Intent();
                    intent.setClass(_mActivity, FormRadioButtonActivity.class);
                    FormRadioButtonActivity.setCallBack(radioCallBack);
                    intent.putExtra("nav", "请选择"+formItem.getName());
                    intent.putExtra("item", (Serializable) formItem.getOptions());
                    intent.putExtra("content",""+formItem.getValue());
                    startActivity(intent);


                    break;
                case 12:
                    //单选+输入框
                    intent = new Intent();
                    intent.setClass(_mActivity, FormInputRadioActivity.class);
                    FormInputRadioActivity.setCallBack(mFormInputRadioCallBack);
                    intent.putExtra("nav", "请选择"+formItem.getName());
                    intent.putExtra("formItem",formItem);
                    startActivity(intent);

                    break;
                case 7:
                    //图片
                    List<FormSelectedImageItem> imagels = new ArrayList<>();
                    List<String> list = new ArrayList<>();
                    // Saved image URLs are one comma-joined string; when it is empty the screen
                    // receives an empty list.
                    if (!TextUtils.isEmpty(formItem.getImageUrls())) {
                        String[] imagesString = formItem.getImageUrls().split(",");
                        list = Arrays.asList(imagesString);
                    }

                    for (int i = 0; i < list.size(); i++) {
                        FormSelectedImageItem imageItem = new FormSelectedImageItem();
                        imageItem.setUri( list.get(i));
                        imagels.add(imageItem);
                    }

                    intent = new Intent();
                    intent.setClass(_mActivity, FormSelectedImageActivity.class);
                    // mFormSelectedImageCallBack stores the returned paths back into this row's
                    // imageUrls.
                    FormSelectedImageActivity.setFormSelectedImageCallBack(mFormSelectedImageCallBack);
                    intent.putExtra("nav", "请选择"+formItem.getName());
                    intent.putExtra("item", (Serializable) imagels);
                    startActivity(intent);
                    break;
                case 4:
                    // checkDates
                    intent = new Intent();
                    intent.setClass(_mActivity, FormCheckDatesActivity.class);
                    FormCheckDatesActivity.setCheckDatesCallBack(checkDatesCallBack);
                    intent.putExtra("nav", formItem.getName());
                    intent.putExtra("formItem",formItem);
                    startActivity(intent);

                    break;
                // Birth date uses the same listener as type 3, so both write a yyyy-MM-dd string
                // into the row's value.
                case 18 :
                    // 出生日期
                    PickViewHelper.showCustomTimePicker(_mActivity,1900,WorldTimeUtils.getCurrentYear(),"选择出生日期",onDateReturnListener);
                    break;
                // Any other type code opens nothing.
                default:

            }

        }

        @Override
        public void onUnitTextClick(FormDataBean.FormItem formItem, int posion) {
            // Despite the method name, this opens the unit selection screen rather than a picker
            // view.
            showProfessionalPickerView(formItem, posion);
        }
    };

    /**
     * 证件类型选择
     * @param formItem
     * @param posion
     */
    private void showIdCardPickerView(FormDataBean.FormItem formItem, int posion) {
        // Nine labels. The loop below gives them keys "1" to "9", so key n matches array[n - 1].
        String[] array = { "身份证" ,"护照" ,"台胞证" ,"港澳台居民身份证" ,"军官证" ,"士兵证" ,"回乡证" ,"外国护照" ,"其他"};
        List<String> professionalList = Arrays.asList(array);
        List<FormDataBean.FormIdCard> list = new ArrayList<>();
        OptionsPickerView pvOptions = new OptionsPickerBuilder(_mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 is the index of the picked label and also indexes list, because both
                // were filled in the same order.
                formItem.setIdCard(list.get(options1));
                formItem.setName(list.get(options1).getName());
                // The FormItem is passed as payload so the adapter can redraw just the changed
                // parts of that row.
                mAdapter.notifyItemChanged(posion,formItem);
            }
        }).setTitleText("选择证件类型").build();
        // Builds the key/value objects that selection stores on the FormItem. The loop bounds 1 to
        // 9 match the nine labels.
        for (int i = 1; i < 10;i ++) {
            FormDataBean.FormIdCard idCard = new FormDataBean.FormIdCard();
            idCard.setKey(""+i);
            idCard.setValue(""+i);
            idCard.setName(professionalList.get(i - 1));
            list.add(idCard);
        }

        pvOptions.setPicker(professionalList);
        pvOptions.show();
    }

    private void showProfessionalPickerView(FormDataBean.FormItem formItem, int posion) {
        // Stored so mFormUnitRadioCallBack can locate the row when the unit screen returns.
        currentSelectedPosion = posion;
        Intent intent;
        intent = new Intent();
        intent.setClass(_mActivity, FormUnitRadioActivity.class);
        FormUnitRadioActivity.setCallBack(mFormUnitRadioCallBack);
        intent.putExtra("nav", "请选择单位");
        intent.putExtra("formItem",formItem);
        // Sends the current unit as text, with a null unit becoming "null".
        intent.putExtra("unit",""+formItem.getUnitValue());
        startActivity(intent);
    }

    /**
     * Flattens dataBeanList into rows: a header row built with the true flag for each group, then
     * its questions in order. Sub-questions are added later by setDataBeanList and the radio
     * callback, not here.
     */
    protected List<FormSection> initList() {
        List<FormSection> ls = new ArrayList<>();
        if (dataBeanList.size() != 0) {
            for (int i = 0; i < dataBeanList.size(); i++) {

                FormSection formSection = new FormSection(true,dataBeanList.get(i));
                ls.add(formSection);

                if (dataBeanList.get(i).getQuestions().size() != 0) {
                    for (int j = 0; j < dataBeanList.get(i).getQuestions().size() ; j++) {
                        FormDataBean.FormItem formItem = dataBeanList.get(i).getQuestions().get(j);
                        // Questions of type 14 or 15 get no row and so are never shown in the
                        // list.
                        if (formItem.getType() == 14 || formItem.getType() == 15) {

                        } else {
                            FormSection section = new FormSection(dataBeanList.get(i).getQuestions().get(j));
                            // Tags each question row with its group index, for example "2" for the
                            // third group. Sub-question rows inserted later get no tag.
                            section.setSectionTag(""+i);
                            ls.add(section);
                        }
                    }
                }


            }
        }


        return ls;
    }


    ///////////事件回调//////////

    public FormRadioButtonActivity.FormRaidoButtonCallBack radioCallBack = new FormRadioButtonActivity.FormRaidoButtonCallBack() {
        @Override
        public void onDataChange(FormRadioItem item) {
            // The row is found by position, so mSectionList must not have changed since the tap.
            FormSection section = mSectionList.get(currentSelectedPosion);
            FormDataBean.FormItem formItem = section.t;
            // 选中项带有子问题
            if (item.getOptionQuestions().size() > 0) {
                // 原数据isAdd == true
                if (formItem.isRecordIsAdd()) {
                    // 子目录还原为默认
                    if (item.getOptionQuestions().size() > 0) {
                        // 删除列表中打开的子目录
                        int indexSection = mSectionList.indexOf(section);
                        // Closes whatever is open: for every option of the row, any later row
                        // whose item is one of that option's sub-questions is removed. The j--
                        // revisits the index after a removal, because the next row has shifted
                        // into it.
                        for (int i = 0; i < formItem.getOptions().size(); i++) {
                            FormRadioItem orginItem = formItem.getOptions().get(i);
                            for (int j = 0;j < mSectionList.size();j++) {
                                if (j > indexSection && orginItem.getOptionQuestions().contains(mSectionList.get(j).t)) {
                                    mSectionList.remove(j);
                                    j --;
                                }
                            }
                        }
                    }
                    // Marks the row as closed so the insertion branch below runs for the new
                    // choice.
                    formItem.setRecordIsAdd(false);
                }
                if (!formItem.isRecordIsAdd()) {
                    // The row is not expanded, or was just collapsed above. Sub-questions of the
                    // chosen option are inserted directly below it, and the row is flagged so the
                    // next choice can collapse them.
                    int index = mSectionList.indexOf(section);
                    List<FormRadioItem> list =  formItem.getOptions();
                    for (FormRadioItem i : list) {
                        if (i.getName().equals(item.getName()) && i.getOptionQuestions().size() > 0 ) {
                            for (int m = 0; m < i.getOptionQuestions().size() ; m++) {
                                FormDataBean.FormItem newformItem = i.getOptionQuestions().get(m);
                                FormSection formSection = new FormSection(newformItem);
                                index = index + 1;
                                // Each inserted sub-question is flagged as opened so that a later
                                // choice on its parent can find and remove it.
                                newformItem.setRecordIsAdd(true);
                                mSectionList.add(index,formSection);
                            }
                        } else {
                            // Non-matching options clear the flag, but the assignment after the
                            // loop sets it back to true.
                            formItem.setRecordIsAdd(false);
                        }
                    }
                    formItem.setRecordIsAdd(true);
                }
            } else {
                // 回到原始状态
                if (formItem.isRecordIsAdd()) {
                    // 子目录还原为默认
                    if (item.getOptionQuestions().size() == 0) {
                        // 删除列表中打开的子目录
                        int indexSection = mSectionList.indexOf(section);
                         // The chosen option has no sub-questions, so any rows opened by an
                         // earlier choice are removed with the same scan as above and the row is
                         // marked closed.
                         for (int i = 0; i < formItem.getOptions().size(); i++) {
                             FormRadioItem orginItem = formItem.getOptions().get(i);
                             for (int j = 0;j < mSectionList.size();j++) {
                                 if (j > indexSection && orginItem.getOptionQuestions().contains(mSectionList.get(j).t)) {
                                     mSectionList.remove(j);
                                     j --;
                                 }
                             }
                         }
                    }
                    formItem.setRecordIsAdd(false);
                }
            }

            // The value is set after the list has changed, and only this row's position is
            // refreshed through setData.
            formItem.setValue(item.getName());
            mAdapter.setData(currentSelectedPosion,section);
        }
    };

    public FormCheckBoxActivity.FormChexkBoxCallBack checkBoxCallBack = new FormCheckBoxActivity.FormChexkBoxCallBack() {
        @Override
        public void onDataChange(List<FormRadioItem> itemList) {
            mAdapter.getData();
            FormSection section = mSectionList.get(currentSelectedPosion);
            FormDataBean.FormItem formItem = section.t;
            // Joins the chosen option names with commas, for example A and B become "A,B"; an
            // empty choice gives "".
            String value = "";
            for (FormRadioItem item : itemList) {
                if (value.equals("")) {
                    value = value.concat(item.getName());
                } else {
                    value = value.concat("," + item.getName());
                }
            }
            formItem.setValue(value);
            // Value and content get the same joined text, unlike the load path, which wraps
            // content in brackets.
            formItem.setContent(value);
            mAdapter.setData(currentSelectedPosion,section);
        }
    };

    public FormCheckDatesActivity.FormCheckDatesCallBack checkDatesCallBack = new FormCheckDatesActivity.FormCheckDatesCallBack() {
        @Override
        public void formCheckDatesCallBack(List<FormCheckDatesItem> checkDatesItems) {
            FormSection section = mSectionList.get(currentSelectedPosion);
            FormDataBean.FormItem formItem = section.t;
            String value = "";
            // Joins the item values with commas in the order the date screen returned them.
            for (FormCheckDatesItem item : checkDatesItems) {
                if (value.equals("")) {
                    value = value.concat(item.getValue());
                } else {
                    value = value.concat("," + item.getValue());
                }
            }
            formItem.setValue(value);
            mAdapter.setData(currentSelectedPosion,section);
        }
    };

    public PickViewHelper.OnDateReturnListener onDateReturnListener = new PickViewHelper.OnDateReturnListener() {
        @Override
        public void onReturnDate(Date date) {
            // Stored as yyyy-MM-dd text for both the date and birth date types.
            String dateString = WorldTimeUtils.dateToString(date,"yyyy-MM-dd");
            FormSection section = mSectionList.get(currentSelectedPosion);
            FormDataBean.FormItem formItem = section.t;
            formItem.setValue(dateString);
            mAdapter.setData(currentSelectedPosion,section);
        }
    };

    public FormSelectedImageActivity.FormSelectedImageCallBack mFormSelectedImageCallBack = new FormSelectedImageActivity.FormSelectedImageCallBack() {
        @Override
        public void onFormSelectedSelectedImage(List<LocalMedia> localMediaList) {
            // Joins the local file paths with commas into the same shape that the edit handler
            // splits on.
            String strings = "";
            for (LocalMedia item : localMediaList) {
                if (strings.equals("")) {
                    strings = strings + item.getPath();
                } else {
                    strings = strings + ","+item.getPath();
                }
            }
            FormSection section = mSectionList.get(currentSelectedPosion);
            FormDataBean.FormItem formItem = section.t;
            // Only imageUrls is replaced; the value and content text built at load time are left
            // as they were.
            formItem.setImageUrls(strings);
            mAdapter.setData(currentSelectedPosion,section);
        }
    };

    public FormMedicationActivity.FormMedicationCallBack mFormMedicationCallBack = new FormMedicationActivity.FormMedicationCallBack() {
        @Override
        public void formMedicationCallBack(List<List<FormMedicationValueItem>> list) {
            FormSection section = mSectionList.get(currentSelectedPosion);
            FormDataBean.FormItem formItem = section.t;
            // Stores the medication plan rows as a list of rows, each a list of value items.
            formItem.setValueList(list);
            mAdapter.setData(currentSelectedPosion,section);
        }
    };

    public FormSpecimenDetailsActivity.FormSpecimenDetailsCallBack mFormSpecimenDetailsCallBack = new FormSpecimenDetailsActivity.FormSpecimenDetailsCallBack() {
        @Override
        public void formSpecimenDetailsCallBack(List<List<FormMedicationValueItem>> list) {
            FormSection section = mSectionList.get(currentSelectedPosion);
            FormDataBean.FormItem formItem = section.t;
            // Stores the specimen rows in the same list-of-lists shape as the medication plan.
            formItem.setValueList(list);
            mAdapter.setData(currentSelectedPosion,section);
        }
    };

    public FormInputRadioActivity.FormInputRadioCallBack mFormInputRadioCallBack = new FormInputRadioActivity.FormInputRadioCallBack() {
        @Override
        public void formInputRadioCallBack(FormRadioItem item) {
            FormSection section = mSectionList.get(currentSelectedPosion);
            FormDataBean.FormItem formItem = section.t;
            // The option name becomes the value and its id the project id.
            formItem.setValue(item.getName());
            formItem.setProjectId(item.getId());
            List<FormValueCheck> list = new ArrayList<>();
            FormValueCheck valueCheck = new FormValueCheck();
            valueCheck.setContent(item.getValue());
            list.add(valueCheck);
            // Replaces any saved valueCheck entries with one entry that holds the text typed for
            // this option.
            formItem.setValueCheck(list);
            mAdapter.setData(currentSelectedPosion,section);
        }
    };

    public FormUnitRadioActivity.FormUnitRadioCallBack mFormUnitRadioCallBack = new FormUnitRadioActivity.FormUnitRadioCallBack() {
        @Override
        public void formUnitRadioCallBack(FormRadioItem item) {
            FormSection section = mSectionList.get(currentSelectedPosion);
            FormDataBean.FormItem formItem = section.t;
            // A typed value is kept only when the chosen unit is the one named "其他"; any other
            // choice clears it.
            if ("其他".equals(item.getName())) {
                formItem.setUnitOtherValue(item.getValue());
            } else {
                formItem.setUnitOtherValue(null);
            }

            formItem.setUnitValue(item.getName());
            // radio form item更新
            List<FormRadioItem> options = formItem.getOptions();
            // Updates the matching option's selected flag and value. When a different unit is
            // chosen, the option named "其他" has its typed value cleared.
            for(FormRadioItem o : options) {
                if (o.getName().equals(item.getName())) {
                    o.setSelected(item.isSelected());
                    o.setValue(item.getValue());
                } else if (o.getName().equals("其他")) {
                    o.setValue(null);
                    formItem.setUnitOtherValue(null);
                }
            }


            mAdapter.setData(currentSelectedPosion,section);
        }
    };

    /**
     * Replaces the questions, fills in display text from saved answers, rebuilds mSectionList and
     * hands it to the adapter. The questions are changed in place, so the caller's objects carry
     * the new flags and text.
     */
    public void setDataBeanList(List<FormDataBean> dataBeanList) {
        this.dataBeanList = dataBeanList;

        for (FormDataBean databean : dataBeanList) {
            for (FormDataBean.FormItem question : databean.getQuestions()) {
                // Takes the current mIsEdit, so setmIsEdit must be called before this method.
                question.setEdit(mIsEdit);

                String value = "";

                // value collects text across all of a question's valueCheck entries, so the
                // setters inside see the list built so far.
                for (FormValueCheck valueCheck : question.getValueCheck()) {

                    // Images are joined URLs. After the loop the value holds a count label with
                    // the number of URLs, for example 3 for three entries, and the content is
                    // built from the URL list.
                    if (question.getType() == 7) {
                        // 如果是多张图片,url相联，且以"，"分开
                        if (value.equals("")) {
                            value = value + valueCheck.getUrl();
                        } else {
                            value = value + ","+ valueCheck.getUrl();
                        }
                        question.setImageUrls(value);

                        if (!TextUtils.isEmpty(question.getImageUrls())) {
                            String[] imagesString = question.getImageUrls().split(",");
                            List<String> list = Arrays.asList(imagesString);
                            if (imagesString.length > 0) {
                                question.setValue("已选择"+ imagesString.length +"张");
                                question.setContent(FormStringUtils.getContentAddImageUrl(list));
                            } else {
                                question.setContent("");
                            }
                        }
                    }


                    // Checkbox answers are joined with commas, and the content is wrapped in
                    // brackets, for example "A" and "B" give value "A,B" and content "[A,B]".
                    if (question.getType() == 6) {
                        if (value.equals("")) {
                            value = value + valueCheck.getContent();
                        } else {
                            value = value + ","+ valueCheck.getContent();
                        }

                        if (!TextUtils.isEmpty(value)) {
                            question.setContent("[" + value + "]");
                            question.setValue(value);
                        }
                    }

                    if (question.getType() == 12) {
                        // Each entry overwrites the content, so the last valueCheck entry wins.
                        question.setContent(valueCheck.getContent());
                    }

                }

                // Types 10 and 8 get their content from the saved list of lists rather than from
                // valueCheck.
                if (question.getType() == 10 || question.getType() == 8) {
                    // 用药方案、标本详情
                    question.setContent(FormStringUtils.getContentValue(question.getValueList()));
                }

            }
        }

        mSectionList = initList();
        // The size is read again on every pass, so rows inserted below are visited too, and a type
        // 5 sub-question can open its own saved sub-questions.
        for (int i = 0; i < mSectionList.size() ; i ++) {
            FormSection section = mSectionList.get(i);
            if (!section.isHeader) {
                FormDataBean.FormItem formItem = section.t;
                // radio type
                if (formItem.getType() == 5) {
                    // 展开已选项的子问题
                    int index = mSectionList.indexOf(section);
                    List<FormRadioItem> list =  formItem.getOptions();
                    for (FormRadioItem item : list) {
                        if (item.getOptionQuestions().size() > 0 ) {
                            for (int m = 0; m < item.getOptionQuestions().size() ; m++) {
                                FormDataBean.FormItem newformItem = item.getOptionQuestions().get(m);
                                // Sub-questions are inserted only for the option whose name equals
                                // the saved value. An unanswered row inserts none.
                                if (item.getName().equals(formItem.getValue())) {
                                    FormSection formSection = new FormSection(newformItem);
                                    index = index + 1;
                                    // Marks the row as open so a later radio choice removes these
                                    // rows before inserting new ones.
                                    formItem.setRecordIsAdd(true);
                                    mSectionList.add(index,formSection);
                                }

                            }
                        } else if (item.getName().equals(formItem.getValue())) {
                            // The saved answer is an option without sub-questions, so the row is
                            // marked closed.
                            formItem.setRecordIsAdd(false);
                        }
                    }
                }
            }
        }

        // The adapter is given the rebuilt rows, whose order the callbacks rely on when they index
        // mSectionList.
        mAdapter.setNewData(mSectionList);
    }

    public List<FormDataBean> getDataBeanList() {
        // Returns the list last passed to setDataBeanList, including the flags and display text
        // written into its questions.
        return dataBeanList;
    }

    public void setmIsEdit(boolean mIsEdit) {
        // Affects only questions passed to setDataBeanList after this call.
        this.mIsEdit = mIsEdit;
    }

    public boolean ismIsEdit() {
        return mIsEdit;
    }

}
