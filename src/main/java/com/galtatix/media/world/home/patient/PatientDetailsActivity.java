/*
 * Shows one patient's header (name, enrollment status, serial number, note) above a tab pager of
 * detail fragments, and lets the user edit the note. initData reads either a full patient model or
 * only an id from the intent, plus the project, then asks the presenter for the project's header
 * list. showHeadInfo builds two fixed tabs and then one tab per header entry. Each of those is a
 * basic-info or complication fragment, chosen by the entry's is_bfz flag. Note edits go from the
 * mark button's popup menu to an edit dialog and then to presenter.savePatientNote. On success the
 * screen shows the text it kept and fires the static callback.
 */
package com.galtatix.media.world.home.patient;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melnovio.itooler.iStatusBar;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.BaseFragment;
import com.galtatix.media.BaseSwipeActivity;
import com.galtatix.media.R;
import com.galtatix.media.utils.ToastUtils;
import com.galtatix.media.widget.dialog.loading.LoadingDialog;
import com.galtatix.media.world.WorldHomeSelectedEntity;
import com.galtatix.media.world.customUI.EditTextDialog;
import com.galtatix.media.world.home.patient.patientdetails.OtherShowFragment;
import com.galtatix.media.world.home.patient.patientdetails.basicinfo.BasicInfoShowFragment;
import com.galtatix.media.world.home.patient.patientdetails.complication.ComplicationFragment;
import com.galtatix.media.world.home.patient.patientdetails.criteria.CriteriaShowFragment;
import com.galtatix.media.world.home.patient.patientdetails.follow.FollowShowFragment;
import com.galtatix.media.world.home.patient.patientlist.PatientListModel;
import com.galtatix.media.world.utils.WorldToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 患者信息页面
 */
public class PatientDetailsActivity extends BaseSwipeActivity implements PatientDetailsContract.View {
    private ImageButton mBackButton;
    private ImageButton mMarkButton;
    private TextView mNameTextView;
    private TextView mStatusTextView;
    private TextView mNumberTextView;
    private TextView mNotesTextView;//備註
    private TabLayout mtabLayout;
    private ViewPager mPager;
    /**
     * Titles and fragments are added in the same order, so the adapter can pair them by index.
     * showHeadInfo only appends, so a second call would add a further copy of every tab.
     */
    private List<BaseFragment> mFragementList = new ArrayList<>();
    private PatientDetilsFragmentAdapter mAdpter;
    private CriteriaShowFragment criteriaShowFragment;    //入選標準
    private FollowShowFragment followShowFragment;      //隨访記錄
    private OtherShowFragment otherShowFragment;      //其他
    private BasicInfoShowFragment basicInfoShowFragment;      //基本信息
    private PatientListModel mPatientItem;    //患者详情
    private WorldHomeSelectedEntity homeItem; //项目详情
    private PatientDetailsPresent mPresent;
    /**
     * Comes from the patient model when one was passed, otherwise from the id extra; every child
     * fragment and the note save use it.
     */
    private String mPatientId;
    /**
     * Holds the note text at submit time so the success handler can show it without reading the
     * server response.
     */
    private String mCurrentMark;  //备注


    /**
     * Static, so one listener is shared by every instance of this screen and stays set until
     * replaced; it is only invoked after a successful note save, and only when not null.
     */
    public static PatientDetailsCallBack callBack;
    public static void setCallBack(PatientDetailsCallBack callBack) {
        PatientDetailsActivity.callBack = callBack;
    }
    public static PatientDetailsCallBack getCallBack(){
        return callBack;
    }
    public interface PatientDetailsCallBack{
        void refreshPatientDatails();
    }


    @Override
    protected int initLayout() {
        return R.layout.activity_patient_details;
    }

    @Override
    protected void initView() {
        iStatusBar.INSTANCE.darkMode(this);
        mPresent = new PatientDetailsPresent();
        mPresent.attachView(this);
        mBackButton = findViewById(R.id.patient_details_back_button);
        mBackButton.setOnClickListener(mButtonClick);
        mMarkButton = findViewById(R.id.patient_details_mark__button);
        mMarkButton.setOnClickListener(mButtonClick);
        mNameTextView = findViewById(R.id.patient_details_name);
        mStatusTextView = findViewById(R.id.patient_details_status);
        mNumberTextView = findViewById(R.id.patient_details_number);
        mNotesTextView = findViewById(R.id.patient_details_notes);
        mtabLayout = findViewById(R.id.patient_details_tabLayout);
    }

    @Override
    protected void initData(Bundle bundle) {
        // Intent keys are "patient" for the model, "petientId" (spelled as is) for a bare id, and
        // "project" for the project entity.
        PatientListModel listModel = (PatientListModel) getIntent().getSerializableExtra("patient");
        if (listModel != null) {
            mPatientItem = listModel;
            mPatientId = mPatientItem.getId();
        } else {
            mPatientId = getIntent().getStringExtra("petientId");
        }
        // The project extra is used without a null check when the header request is sent, so
        // callers must always pass it.
        homeItem = (WorldHomeSelectedEntity) getIntent().getSerializableExtra("project");
        // only an id may be passed, without the patient model
        if (listModel != null) {
            mNameTextView.setText(listModel.getPatientName());
            // A pstatus of 1 keeps the layout's default styling with the enrolled label; any other
            // value gets the not-enrolled label in white on a red rounded background.
            if (listModel.getPstatus() == 1) {//入选
                mStatusTextView.setText("已入选");
            } else {
                mStatusTextView.setText("未入选");
                mStatusTextView.setTextColor(getResources().getColor(R.color.white));
                mStatusTextView.setBackgroundResource(R.drawable.rect_radio_2dp_world_red_shape);
            }
            // For example, a subNum of 12 shows as "序号 12".
            mNumberTextView.setText("序号 " + listModel.getSubNum());
            mNotesTextView.setText(listModel.getNotes());
        }
        // Answered asynchronously through showHeadInfo, which is where the tabs and pager are
        // created.
        mPresent.getHeadInfo(homeItem.getProjectId());
    }

    /**
     * For example, a head list of A (is_bfz 0) then B (is_bfz 1) gives tabs 入选标准, 随访记录, A, B,
     * backed by Criteria, Follow, BasicInfo and Complication fragments in that order.
     */
    @Override
    public void showHeadInfo(List<PatientHeadListDataBean> HeadList) {
        //先码域名称的tab
        List<String> nameList = new ArrayList<>();
        nameList.add("入选标准");
        nameList.add("随访记录");
        //先码入选标准的fragment
        criteriaShowFragment = new CriteriaShowFragment();
        criteriaShowFragment.setmHomeItem(homeItem);
        criteriaShowFragment.setmPatientId(mPatientId);
        //写入随访记录的fragment
        followShowFragment = new FollowShowFragment();
        followShowFragment.setmPatientId(mPatientId);
        followShowFragment.setmHomeItem(homeItem);

        mFragementList.add(criteriaShowFragment);
        mFragementList.add(followShowFragment);

        for (PatientHeadListDataBean dataBean : HeadList) {
            nameList.add(dataBean.getName());
            // Only 0 means basic information; any other value builds a complication fragment.
            if (dataBean.getIs_bfz() == 0) {//判断是基本信息还是并发症
                // A local variable is declared here, so the basicInfoShowFragment field is not
                // assigned by this loop.
                BasicInfoShowFragment basicInfoShowFragment = new BasicInfoShowFragment();
                basicInfoShowFragment.setmHomeItem(homeItem);
                basicInfoShowFragment.setmPatientId(mPatientId);
                basicInfoShowFragment.setmTitleItem(dataBean);
                mFragementList.add(basicInfoShowFragment);
            } else {
                ComplicationFragment complicationFragment = new ComplicationFragment();
                complicationFragment.setmHomeItem(homeItem);
                complicationFragment.setmPatientId(mPatientId);
                complicationFragment.setmTitleItem(dataBean);
                mFragementList.add(complicationFragment);
            }
        }

        // The pager is looked up only now, once data exists. setupWithViewPager creates one tab
        // per adapter page and takes its label from the adapter's page titles.
        mAdpter = new PatientDetilsFragmentAdapter(getSupportFragmentManager(), mFragementList, nameList);
        mPager = findViewById(R.id.patient_details_pager);
        mPager.setAdapter(mAdpter);
        mtabLayout.setupWithViewPager(mPager);
    }

    /**
     * Runs only after the presenter has dismissed the progress dialog; the callback lets another
     * screen reload its patient data.
     */
    @Override
    public void showSavePatientNoteInfo(JSONObject jsonObject) {
        WorldToastUtils.showLong("保存成功");
        mNotesTextView.setText(mCurrentMark);
        if(callBack!=null){
            callBack.refreshPatientDatails();
        }

    }

    /**
     * Opened by the presenter just before the save request. It cannot be cancelled by the user, so
     * it stays until the presenter dismisses it on success or error.
     */
    @Override
    public void showSavePatientNoteView() {
        LoadingDialog.with(_mContext)
                .setCanceled(false)
                .setOrientation(LinearLayout.VERTICAL)
                .setMessage("正在保存...")
                .show();
    }

    @Override
    public void dismissSabePatientNoteView() {
        LoadingDialog.with(_mContext)
                .dismiss();
    }

    public View.OnClickListener mButtonClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.patient_details_back_button) {
                onBackPressed();
            } else if (v.getId() == R.id.patient_details_mark__button) {
                // The menu is anchored to the tapped mark button and rebuilt on every tap.
                PopupMenu popupMenu = new PopupMenu(_mContext, v);
                popupMenu.setGravity(Gravity.CENTER);
                popupMenu.getMenuInflater().inflate(R.menu.patient_details_mark_menu,
                        popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // The note item opens an editable dialog; any other menu item opens a
                        // one-button notice about the consent form.
                        if (item.getItemId() == R.id.mark_details_item) {
                            EditTextDialog dialog = new EditTextDialog(_mContext);
                            dialog.setMessage("备注不超过20个字符");
                            dialog.setTitle("请输入备注");
                            dialog.setEdit(true);
                            dialog.setPlaceholdEdit("填写备注");
                            dialog.setOnClickBottomListener(new EditTextDialog.OnClickBottomListener() {
                                @Override
                                public void onSaveClick() {
                                    // Length is checked before emptiness: 21 characters are
                                    // rejected, 20 are accepted, and an empty field gets the
                                    // "enter content" toast.
                                    if (dialog.getEditText().getText().length() > 20) {
                                        ToastUtils.showSingleToast("备注不能超过20个字符");
                                    } else if (TextUtils.isEmpty(dialog.getEditText().getText())) {
                                        ToastUtils.showSingleToast("请输入内容");
                                    } else {
                                        HashMap<String, Object> map = new HashMap<>();
                                        // The map receives the editor's text object itself, while
                                        // mCurrentMark below keeps a String copy.
                                        map.put("notes", dialog.getEditText().getText());
                                        map.put("id", mPatientId);
                                        // Saved before the request so that showSavePatientNoteInfo
                                        // can display exactly what was submitted.
                                        mCurrentMark = dialog.getEditText().getText().toString();
                                        mPresent.savePatientNote(map);
                                        // The edit dialog closes right after submitting; the
                                        // loading dialog opened by the presenter covers the wait.
                                        dialog.dismiss();
                                    }
                                }

                                @Override
                                public void onCancelClick() {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        } else {
                            EditTextDialog dialog = new EditTextDialog(_mContext);
                            dialog.setTitle("待患者确认知情同意书");
                            dialog.setMessage("知情同意书每三天可以发送一次");
                            dialog.setEdit(false);
                            // A single "知道了" button is shown, and both button callbacks only close
                            // the dialog.
                            dialog.setSingle(true);
                            dialog.setSave("知道了");
                            dialog.setOnClickBottomListener(new EditTextDialog.OnClickBottomListener() {
                                @Override
                                public void onSaveClick() {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onCancelClick() {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                        // Returning false reports the click as not consumed to PopupMenu; the
                        // dialogs are already shown by then.
                        return false;
                    }
                });
                popupMenu.show();
            }
        }
    };

    @Override
    public void showLoading() {

    }

    @Override
    public void missLoading() {

    }

    @Override
    protected void onClickLoad() {

    }
}
