/*
 * Android screen for a project's authentication form, where a user fills in area, hospital,
 * department, job title and a photographed statement, then submits it. Each user action goes
 * through the attached presenter, which answers through the View callbacks further down. Shared
 * fields tie the flow together: mSelectedSearchText and mHospitalBean link the hospital search to
 * the chosen result, and mCurrrentImageUrl is filled from saved data or from an upload.
 * saveProjectInfo checks all of this state before sending. A success code opens the result screen.
 */
package com.galtatix.media.world.home.apply.project;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melnovio.itooler.iStatusBar;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.galtatix.media.BaseSwipeActivity;
import com.galtatix.media.R;
import com.galtatix.media.activity.GuideActivity;
import com.galtatix.media.comm.API;
import com.galtatix.media.beans.ProvinceDataBean;
import com.galtatix.media.tooler.KeybordUtil;
import com.galtatix.media.tooler.SPUtil;
import com.galtatix.media.utils.ValidatorUtil;
import com.galtatix.media.widget.dialog.loading.LoadingDialog;
import com.galtatix.media.widget.edittext.ClearEditText;
import com.galtatix.media.world.WorldHomeSelectedEntity;
import com.galtatix.media.world.customUI.EditTextDialog;
import com.galtatix.media.world.customUI.WorldPdfActivity;
import com.galtatix.media.world.form.utils.AssetsJsonUtils;
import com.galtatix.media.world.home.apply.WorldApplyBean;
import com.galtatix.media.world.home.apply.WorldAuthResultActivity;
import com.galtatix.media.world.utils.WorldToastUtils;
import com.galtatix.media.world.utils.network.FastJsonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * @Description: 项目认证
 */
public class WorldProjectAuthActivity extends BaseSwipeActivity implements WorldProjectAuthContract.View {

    /**
     * Created and attached in initView; initData already calls getProjectAuthInfo on it, so
     * initView has to run before initData.
     */
    private WorldProjectAuthPresenter mPresenter;

    /**
     * 返回按钮
     */
    private ImageButton mBackButton;

    /**
     * 下一步提交按钮
     */
    private Button mSubmitButton;

    /**
     * 区域，科室，职称输入框
     */
    private EditText mAreaEditView, mOfficeEditView, mProfessionalEditView;

    /**
     * 医院输入框
     */
    private ClearEditText mHospitalEditView;

    /**
     * 上传声明书区域
     */
    private LinearLayout mUpImageLayout;

    /**
     * 上传声明书ImageView,TextView
     */
    private ImageView mUpImageImageView;
    private TextView mUpImageTextView;

    /**
     * 搜索到的医院RecyclerView
     */
    private RecyclerView mHospitalRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private WorldProjectHospitalAdapter mHospitalAdapter;

    /**
     * 获取声明书按钮
     */
    private Button mSmButton;

    /**
     * ScrollView
     */
    private NestedScrollView mScrollView;

    /**
     * 弹出层Dialog
     */
    private EditTextDialog mDialog;
    private TextView statementText;

    /**
     * 申请传递的参数，项目ID,项目申请信息
     */
    private String projectId;
    /**
     * Read from the "project" extra; on submit only its project id is sent.
     */
    private WorldHomeSelectedEntity homeItem;
    /**
     * Read from the "item" extra; after a successful save it gets check key "4" and is passed on
     * to the result screen.
     */
    private WorldApplyBean mApplyBean;

    @Override
    protected int initLayout() {
        return R.layout.activity_world_project_auth;
    }

    @Override
    protected void initView() {
        iStatusBar.INSTANCE.darkMode(this);
        mPresenter = new WorldProjectAuthPresenter();
        // Attaching this activity lets the presenter deliver results through the
        // WorldProjectAuthContract.View methods below.
        mPresenter.attachView(this);
        mAreaEditView = findViewById(R.id.form_require_hospital_area_content);
        // Area, department and job title open pickers on tap through one shared listener; only the
        // hospital field takes typed text.
        mAreaEditView.setOnClickListener(editTextOnClickListener);
        mOfficeEditView = findViewById(R.id.form_require_office_content);
        mOfficeEditView.setOnClickListener(editTextOnClickListener);
        mHospitalEditView = findViewById(R.id.form_require_hospital_content);
        mProfessionalEditView = findViewById(R.id.form_require_jobtitle_content);
        mProfessionalEditView.setOnClickListener(editTextOnClickListener);
        mUpImageImageView = findViewById(R.id.project_auth_upimage_imageview);
        mUpImageTextView = findViewById(R.id.project_auth_upimage_textview);
        mUpImageLayout = findViewById(R.id.project_auth_upimage_layout);
        mBackButton = findViewById(R.id.project_auth_back_button);
        mSubmitButton = findViewById(R.id.project_auth_next_button);
        mBackButton.setOnClickListener(onClick);
        mSubmitButton.setOnClickListener(onClick);
        mUpImageLayout.setOnClickListener(upImageOnClick);
        mScrollView = findViewById(R.id.project_auth_scrollview);
        mSmButton = findViewById(R.id.project_auth_get_sm_button);
        mSmButton.setOnClickListener(onClick);
        mHospitalRecyclerView = findViewById(R.id.project_auth_hospital_recyclerview);
        mLayoutManager = new LinearLayoutManager(_mActivity);
        mHospitalRecyclerView.setLayoutManager(mLayoutManager);
        mHospitalAdapter = new WorldProjectHospitalAdapter(R.layout.adpter_world_hospital_item);
        mHospitalRecyclerView.setAdapter(mHospitalAdapter);
        // Every hospital text change either searches the server or clears the suggestion list,
        // depending on whether the text matches the last accepted name.
        mHospitalEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text equal to mSelectedSearchText comes from a list tap or from loaded auth
                // info, since both set that field before calling setText. The suggestions are
                // cleared instead of searching again.
                if (s.toString().equals(mSelectedSearchText)) {
                    mHospitalAdapter.setNewData(new ArrayList<WorldProjectAuthHospitalBean>());
                } else {
                    mSelectedSearchText = s.toString();
                    // Any other edit drops the chosen hospital by replacing the bean with one that
                    // has no id. Submit then fails until a result is tapped again. For example,
                    // choosing a hospital and then typing one more character resets the bean and
                    // searches for the new text.
                    mHospitalBean = new WorldProjectAuthHospitalBean();
                    // An empty field sends no search and clears the list.
                    if (!TextUtils.isEmpty(s.toString())) {
                        HashMap<String, Object> parmes = new HashMap<>();
                        parmes.put("centerName", s.toString());
                        mPresenter.getHospitalList(parmes);
                    } else {
                        mHospitalAdapter.setNewData(new ArrayList<WorldProjectAuthHospitalBean>());
                    }
                }

            }
        });
        mHospitalAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes mHospitalBeanList, which showHospitalData keeps as the same
                // list the adapter shows.
                mHospitalBean = mHospitalBeanList.get(position);
                // Set before setText so the watcher sees matching text and clears the list instead
                // of starting a new search.
                mSelectedSearchText = mHospitalBean.getCenterName();
                mHospitalEditView.setText(mHospitalBean.getCenterName());
                KeybordUtil.closeKeybord(mHospitalEditView, _mContext);
                // Clearing the list and handing it back to the adapter hides the suggestions once
                // a hospital is chosen.
                mHospitalBeanList.clear();
                mHospitalAdapter.setNewData(mHospitalBeanList);
            }
        });

        // Touching the scroll area hides the keyboard. Returning false leaves the touch for normal
        // scrolling.
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mScrollView != null) {
                    KeybordUtil.hideSoftInput(mScrollView, _mActivity);
                }
                return false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 909 is the request code the upload area passes to PictureSelector when it opens the
        // camera.
        if (resultCode == RESULT_OK && requestCode == 909) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            for (LocalMedia localMedia : selectList) {
                // The compressed path is used because the camera request turns compression on.
                final String path = localMedia.getCompressPath();
                File file = new File(path);
                // The upload result comes back later through showSaveAuthImageInfo. The preview
                // below loads the local file and does not wait for that result.
                mPresenter.savaProjectAuthImage(file);
                Glide.with(_mActivity)
                        .asBitmap()
                        .load(file)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                // The photo becomes the background of the upload area, and the
                                // hint icon and text are hidden.
                                Drawable drawable = new BitmapDrawable(resource);
                                mUpImageLayout.setBackground(drawable);
                                mUpImageImageView.setVisibility(View.GONE);
                                mUpImageTextView.setVisibility(View.GONE);
                            }
                        });
            }
        }

    }

    /**
     * 所在地区
     */
    private List<String> provinceItems = new ArrayList<>();
    private List<List<String>> cityItems = new ArrayList<>();

    /**
     * 医院
     */
    private List<WorldProjectAuthHospitalBean> mHospitalBeanList = new ArrayList<>();

    /**
     * 科室
     */
    private List<String> officeFirstItems = new ArrayList<>();
    private List<List<String>> officeSecondItems = new ArrayList<>();


    /**
     * 职称
     */
    private List<String> professionalItems = new ArrayList<>();

    /**
     * 解析所在区域数据
     */
    private void parseAreaData() {
        // Both lists are cleared because this runs on every tap of the area field; otherwise
        // provinces would be appended again each time.
        provinceItems.clear();
        cityItems.clear();
        String jsonStr = AssetsJsonUtils.getJosn("json/province.json", _mContext);
        List<ProvinceDataBean> list = FastJsonUtils.getArray(jsonStr, ProvinceDataBean.class);
        // Provinces and their city lists are added in the same loop, so cityItems.get(i) always
        // holds the cities of provinceItems.get(i).
        for (ProvinceDataBean dataBean : list) {
            provinceItems.add(dataBean.getName());
            List<String> cityList = new ArrayList<>();
            for (ProvinceDataBean.CityDataBean cityDataBean : dataBean.getCity()) {
                cityList.add(cityDataBean.getName());
            }
            cityItems.add(cityList);
        }
    }

    private void showAreaPickerView() {
        OptionsPickerView optionsPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 picks the province and options2 a city within it. For example, (0, 2)
                // gives the first province's third city, and the field shows province and city
                // joined with no separator.
                String tx = provinceItems.get(options1) + cityItems.get(options1).get(options2);
                mAreaEditView.setText(tx);
                // City and province are also kept separately because submit sends them as separate
                // values.
                currentCity = cityItems.get(options1).get(options2);
                currentProvince = provinceItems.get(options1);
            }
        }).setTitleText("城市选择").build();
        optionsPickerView.setPicker(provinceItems, cityItems);
        optionsPickerView.show();
    }

    /**
     * 科室
     */
    private void showOfficePickerView() {
        OptionsPickerView optionsPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Only the second-level department is stored and shown. For example, (1, 0) picks
                // the surgical group's first entry, 普外科; the group name is not kept.
                mCurrentOffice = officeSecondItems.get(options1).get(options2);
                mOfficeEditView.setText(mCurrentOffice);
            }
        }).setTitleText("选择科室").build();
        optionsPickerView.setPicker(officeFirstItems, officeSecondItems);
        optionsPickerView.show();
    }

    /**
     * 职称
     */
    private void showProfessionalPickerView() {
        OptionsPickerView optionsPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Job title is a single-level picker, so only options1 matters.
                mCurrentProfessional = professionalItems.get(options1);
                mProfessionalEditView.setText(mCurrentProfessional);
            }
        }).setTitleText("选择职称").build();
        optionsPickerView.setPicker(professionalItems);
        optionsPickerView.show();
    }

    /**
     * 上传图片
     */
    public View.OnClickListener upImageOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.project_auth_upimage_layout:
                    // Opens the camera for a single image rather than the gallery. The compressed
                    // result returns to onActivityResult with code 909.
                    PictureSelector.create(_mActivity)
                            .openCamera(PictureMimeType.ofImage())
                            .compress(true)
                            .forResult(909);
                    break;
            }
        }
    };

    /**
     * editTextOnClickListener
     */
    public View.OnClickListener editTextOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The checks compare view ids. Each check is independent, but one click matches at
            // most one field.
            if (v.getId() == mAreaEditView.getId()) {
                parseAreaData();
                showAreaPickerView();
            }
            if (v.getId() == mOfficeEditView.getId()) {
                showOfficePickerView();
            }
            if (v.getId() == mProfessionalEditView.getId()) {
                showProfessionalPickerView();
            }
        }
    };

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Both extras are cast without null checks. homeItem and mApplyBean are dereferenced later
        // on submit and on success.
        mApplyBean = (WorldApplyBean) getIntent().getSerializableExtra("item");
        homeItem = (WorldHomeSelectedEntity) getIntent().getSerializableExtra("project");
        // Without a token the user is sent to the guide screen; the office and title lists are
        // filled either way, so those pickers always have items to show.
        if (TextUtils.isEmpty(SPUtil.Token())) {
            startActivity(new Intent(_mActivity, GuideActivity.class));
        } else {
            mPresenter.getProjectAuthInfo(SPUtil.Token());
        }
        // The three department groups are added to officeSecondItems in the same order as
        // officeFirsts, so picker index options1 selects the matching sub-list.
        String[] officeFirsts = {"内科", "外科", "其他科室"};
        String[] nOfficeSeconds = {"心内科", "呼吸科", "消化科", "内分泌科", "肾内科", "血液科", "神经内科", "感染科", "其他"};
        String[] wOfficeSeconds = {"普外科", "骨科", "神经外科", "泌尿外科", "心胸外科", "其他"};
        String[] otherOfficeSeconds = {"全科", "妇产科", "儿科", "重症监护", "急诊科", "麻醉", "眼科", "五官科", "皮肤科", "精神心理科", "其他"};
        List<String> nList = Arrays.asList(nOfficeSeconds);
        List<String> wList = Arrays.asList(wOfficeSeconds);
        List<String> otherList = Arrays.asList(otherOfficeSeconds);
        // Arrays.asList gives fixed-size lists backed by these arrays. They are only read by the
        // pickers.
        officeFirstItems = Arrays.asList(officeFirsts);
        officeSecondItems.add(nList);
        officeSecondItems.add(wList);
        officeSecondItems.add(otherList);
        String[] professionalArray = {"主任医师", "副主任医师", "主治医师", "住院医师", "实习医生", "其他"};
        professionalItems = Arrays.asList(professionalArray);
    }

    @Override
    protected void onClickLoad() {

    }


    /**
     * Holds the hospital name last accepted from a tap or from loaded data, or the last text
     * searched. The text watcher compares against it to tell programmatic updates from typing.
     */
    private String mSelectedSearchText = "";


    public View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.project_auth_back_button:
                    onBackPressed();
                    break;
                case R.id.project_auth_get_sm_button:
                    // A new dialog is built on each tap, and the save and cancel callbacks use
                    // this field to reach it.
                    mDialog = new EditTextDialog(_mContext);
                    mDialog.setSave("获取");
                    mDialog.setCancel("关闭");
                    mDialog.setTitle("获取声明书");
                    mDialog.setMessage("查看项目说明书");
                    mDialog.setPlaceholdEdit("请输入邮箱");
                    mDialog.setEdit(true);
                    mDialog.show();
                    // Makes the tail of the dialog message a link to the statement PDF. Its length
                    // is taken from "查看项目声明书".
                    callService(mDialog.getMessage().toString(), "查看项目声明书", mDialog.getMessageTv());
                    mDialog.setOnClickBottomListener(new EditTextDialog.OnClickBottomListener() {
                        @Override
                        public void onSaveClick() {
                            KeybordUtil.hideSoftInput(_mActivity);
                            EditText contentEditText = mDialog.getEditText();
                            // Checks run in order (empty, email format, login) and stop at the
                            // first failure with a toast. The dialog stays open until a valid
                            // request is sent.
                            if (TextUtils.isEmpty(contentEditText.getText().toString())) {
                                WorldToastUtils.showShort("请输入邮箱");
                            } else if (!ValidatorUtil.isEmail(contentEditText.getText().toString())) {
                                WorldToastUtils.showShort("邮箱格式错误");
                            } else if (TextUtils.isEmpty(SPUtil.Token())) {
                                WorldToastUtils.showShort("当前没有登录");
                            } else {
                                HashMap<String, Object> parmes = new HashMap<>();
                                // The request carries the login token and the entered email. The
                                // presenter's reply arrives in showGetStatementInfo.
                                parmes.put("token", SPUtil.Token());
                                parmes.put("mail", contentEditText.getText().toString());
                                mPresenter.getStatementInfo(parmes);
                                mDialog.dismiss();
                            }
                        }

                        @Override
                        public void onCancelClick() {
                            mDialog.dismiss();
                        }
                    });
                    break;
                case R.id.project_auth_next_button:
                    saveProjectInfo();
                    break;
            }
        }
    };


    /**
     * 发送邮件，点击关键字跳转
     */
    private void callService(String content, String lineContent, TextView textView) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
        // The span covers the last lineContent.length() characters of content. For example, with a
        // 10-character content and a 7-character link text, it spans 3 to 10. The content must be
        // at least as long as the link text, or start would be negative.
        int start = content.length() - lineContent.length();
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent();
                // The PDF location is built from the file service base URL, and the viewer gets a
                // title alongside it.
                intent.putExtra("url", API.FILE_URL + "pdf/authentication.pdf");
                intent.putExtra("title", "查看声明书");
                intent.setClass(_mContext, WorldPdfActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // The link is drawn in the app's main color and underlined so it reads as
                // clickable.
                ds.setColor(getResources().getColor(R.color.world_main_color));
                ds.setUnderlineText(true);
            }
        }, start, start + lineContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A transparent highlight stops a coloured block from flashing over the link when it is
        // tapped.
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setText(spannableStringBuilder);
        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Starts with no id. An id appears only after a suggestion tap or after showProjectAuthInfo,
     * and submit requires it.
     */
    private WorldProjectAuthHospitalBean mHospitalBean = new WorldProjectAuthHospitalBean();
    /**
     * mCurrrentImageUrl holds the statement path that submit sends as "authentication". It is
     * empty until saved info loads or an upload returns.
     */
    private String mCurrentOffice, mCurrentProfessional, mCurrrentImageUrl;
    private String currentCity, currentProvince;
    private String mCurrentHospital;

    @Override
    public void showLoading() {

    }

    @Override
    public void missLoading() {

    }

    @Override
    public void showHospitalData(List<WorldProjectAuthHospitalBean> hospitalBeanList) {
        // The field is replaced rather than copied into, so item-click positions index exactly the
        // list the adapter displays.
        mHospitalBeanList = hospitalBeanList;
        mHospitalAdapter.setNewData(mHospitalBeanList);
        mHospitalAdapter.notifyDataSetChanged();
    }

    @Override
    public void showProjectAuthInfo(WorldProjectAuthBean authBean) {
        // The area text is built like the picker's text, province followed by city.
        mAreaEditView.setText(authBean.getProvince() + authBean.getCity());
        currentCity = authBean.getCity();
        currentProvince = authBean.getProvince();
        // Set before the hospital text so the watcher treats it as an accepted choice and does not
        // search.
        mSelectedSearchText = authBean.getCenterName();
        // Copying the centre id lets the saved hospital pass the submit check without tapping a
        // suggestion again.
        mHospitalBean.setId(authBean.getCenterId());
        mHospitalBean.setCenterName(authBean.getCenterName());
        mHospitalEditView.setText(authBean.getCenterName());
        mOfficeEditView.setText(authBean.getDepartment());
        mCurrentOffice = authBean.getDepartment();
        mProfessionalEditView.setText(authBean.getProfessional());
        mCurrentProfessional = authBean.getProfessional();
        mCurrrentImageUrl = authBean.getStatement();
        // The server stores a path relative to the file service, and mCurrrentImageUrl keeps that
        // relative form; the same field later takes the upload result.
        String imagePath = API.FILE_URL + mCurrrentImageUrl;
        Glide.with(_mActivity)
                .asBitmap()
                .load(Uri.parse(imagePath))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        Drawable drawable = new BitmapDrawable(resource);
                        mUpImageLayout.setBackground(drawable);
                        mUpImageImageView.setVisibility(View.GONE);
                        mUpImageTextView.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public void showSaveAuthImageInfo(File file, String result) {
        // The presenter's upload result replaces any path loaded earlier, so submit sends the
        // newest statement.
        mCurrrentImageUrl = result;
    }

    @Override
    public void showSaveLoding() {
        // Non-cancelable loading dialog for saving. dismissSaveLoading closes it through the same
        // context.
        LoadingDialog.with(_mContext)
                .setCanceled(false)
                .setOrientation(1)
                .setMessage("正在保存...")
                .show();
    }

    @Override
    public void dismissSaveLoading() {
        LoadingDialog.with(_mContext).dismiss();
    }

    @Override
    public void showGetStatement() {
        // Same loading dialog as for saving, with a sending message, shown while the statement
        // email request runs.
        LoadingDialog.with(_mContext)
                .setCanceled(false)
                .setOrientation(1)
                .setMessage("正在发送...")
                .show();
    }

    @Override
    public void dismissStatement() {
        LoadingDialog.with(_mContext).dismiss();
    }

    @Override
    public void showGetStatementInfo(JSONObject object) {
        // The server message is shown whatever the outcome; no code is checked here.
        WorldToastUtils.showLong(object.get("message").toString());
    }

    @Override
    public void showSaveProjectAuthInfo(JSONObject object) {
        // The code is compared as the string "200". Any other code leaves the user on this screen
        // with no message.
        String code = object.get("code").toString();
        if (code.equals("200")) {
            Intent intent = new Intent();
            intent.setClass(_mActivity, WorldAuthResultActivity.class);
            // The check key is set on the bean from the launching intent before it goes to the
            // result screen.
            mApplyBean.setCheckKey("4");
            intent.putExtra("item", mApplyBean);
            startActivity(intent);
        }
    }


    /**
     * 保存项目进度
     */
    private void saveProjectInfo() {
        // Fields are checked in form order, and only the first missing one is reported. Only the
        // city is tested, because the province is always set together with it.
        if (TextUtils.isEmpty(currentCity)) {
            WorldToastUtils.showShort("选择所在地区");
        } else if (TextUtils.isEmpty(mSelectedSearchText) || mHospitalBean.getId() == null) {
            WorldToastUtils.showShort("选择医院");
        } else if (TextUtils.isEmpty(mCurrentOffice)) {
            WorldToastUtils.showShort("选择科室");
        } else if (TextUtils.isEmpty(mCurrentProfessional)) {
            WorldToastUtils.showShort("选择职称");
        } else if (TextUtils.isEmpty(mCurrrentImageUrl)) {
            WorldToastUtils.showShort("请上传声明书");
        } else if (TextUtils.isEmpty(SPUtil.Token())) {
            WorldToastUtils.showShort("请重新登录");
        } else {
            // Field names sent to the server: token, projectId, centerId, department, userLevel,
            // authentication, city and province. The presenter reports back through
            // showSaveProjectAuthInfo.
            HashMap<String, Object> parames = new HashMap<>();
            parames.put("token", SPUtil.Token());
            parames.put("projectId", homeItem.getProjectId());
            // The check above requires an id in mHospitalBean, which only an item tap or the
            // loaded auth info sets.
            parames.put("centerId", mHospitalBean.getId());
            parames.put("department", mCurrentOffice);
            parames.put("userLevel", mCurrentProfessional);
            parames.put("authentication", mCurrrentImageUrl);
            parames.put("city", currentCity);
            parames.put("province", currentProvince);
            mPresenter.saveProjectAuthInfo(parames);
        }
    }
}
