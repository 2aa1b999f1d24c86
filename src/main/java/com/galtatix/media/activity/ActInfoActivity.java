/*
 * Lets the user view and edit a profile: initView binds the fields and a presenter, initData asks
 * the presenter for user info, and Show_UserInfo fills the views and wires pickers for level,
 * title and department from the option lists it receives. Simple fields either open
 * ActEditActivity or WorkUnitUpdateActivity for a result, or pick a value in a dialog and save it
 * at once through the presenter. Changing the avatar chains activity results: album or camera
 * first, then a square crop into _CutFile, then a local preview and an upload. Leaving the screen
 * posts a MineEvent.
 */
package com.galtatix.media.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melnovio.itooler.tooler.iFileer;
import cn.melnovio.itooler.tooler.iLogger;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.galtatix.media.BaseSwipeActivity;
import com.galtatix.media.R;
import com.galtatix.media.GaltaTixBase;
import com.galtatix.media.contract.ActInfoContract;
import com.galtatix.media.presenter.ActInfoPresenter;
import com.galtatix.media.tooler.SPUtil;
import com.galtatix.media.utils.Format;
import com.galtatix.media.utils.PhotoUtils;
import com.galtatix.media.utils.event.MineEvent;
import com.galtatix.media.widget.dialog.BaseDialogClickListener;
import com.galtatix.media.widget.dialog.RankDialog;
import com.galtatix.media.widget.dialog.birthday.BirthdayDailog;
import com.galtatix.media.widget.dialog.loading.LoadingDialog;
import com.galtatix.media.widget.dialog.office.OfficeDialog;

import java.io.File;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class ActInfoActivity extends BaseSwipeActivity implements ActInfoContract.View
{

    /**
     * Created and attached in initView, so initData and every click handler rely on initView
     * having run first.
     */
    private ActInfoPresenter mPresenter;

    private RoundedImageView mHeader;
    private TextView mNickNameText;
    private TextView mSexText;
    private TextView mBirthdayText;
    private TextView mEmailText;
    private TextView mWorkUnitText;
    private TextView mWorkadresText;
    private TextView mAddressText;

    /**
     * Row group shown only when the work unit type is the hospital label; the level, department
     * and title rows below belong to it.
     */
    private LinearLayout infoHospital;
    private TextView infoLevel;
    private TextView infoSection;
    private TextView infoProfessional;

    /**
     * Sex code from the server; 1 and 2 map to the two labels, and the sex picker compares against
     * it so an unchanged choice is not saved again.
     */
    private int mSexValue;

    /**
     * Distinct request codes let onActivityResult tell album, camera, crop and edit-screen results
     * apart; RESULT_EDIT_INFO is public and shared by both click listeners.
     */
    private static final int RESULT_OPEN_ALBUM = 0x3E9;
    private static final int RESULT_OPEN_CAMERA = 0x3EA;
    private static final int RESULT_OPEN_CUTTING = 0x3EB;
    public static final int RESULT_EDIT_INFO = 0x3EC;

    /**
     * Crop output file, created when an album or camera result arrives and read back when the crop
     * result arrives, so it must persist between those two callbacks.
     */
    private File _CutFile;
    /**
     * Camera output URI kept from launching the camera until its result, where it becomes the crop
     * source.
     */
    private Uri _CameraUri;

    private String _CutFilePath;

    @Override
    protected int initLayout()
    {
        return R.layout.activity_act_info;
    }

    @Override
    protected void initView()
    {
        _initToolbar("编辑资料");

        mPresenter = new ActInfoPresenter();
        mPresenter.attachView(this);

        mHeader = (RoundedImageView) findViewById(R.id.info_header);
        mNickNameText = (TextView) findViewById(R.id.info_nickname);
        mSexText = (TextView) findViewById(R.id.info_sex);
        mBirthdayText = (TextView) findViewById(R.id.info_birthday);
        mEmailText = (TextView) findViewById(R.id.info_email);
        mWorkUnitText = (TextView) findViewById(R.id.info_workunit);
        mWorkadresText = (TextView) findViewById(R.id.info_workadres);
        mAddressText = (TextView) findViewById(R.id.info_address);

        // All rows except the work unit share mOnClick; the work unit goes through mSubOnClick
        // because it opens a different screen and passes its current text.
        mHeader.setOnClickListener(mOnClick);
        mNickNameText.setOnClickListener(mOnClick);
        mSexText.setOnClickListener(mOnClick);
        mBirthdayText.setOnClickListener(mOnClick);
        mEmailText.setOnClickListener(mOnClick);
        mWorkUnitText.setOnClickListener(mSubOnClick);
        mWorkadresText.setOnClickListener(mOnClick);
        mAddressText.setOnClickListener(mOnClick);

        // These rows get their click listeners later in Show_UserInfo, once the option lists are
        // known.
        infoHospital = (LinearLayout) findViewById(R.id.info_hospital);
        infoLevel = (TextView) findViewById(R.id.info_level);
        infoSection = (TextView) findViewById(R.id.info_section);
        infoProfessional = (TextView) findViewById(R.id.info_professional);

    }

    /**
     * Dispatches by view id; the ActEditActivity intent is built on every click, but only the
     * nickname, email, work address and address rows use it, each naming the field to edit through
     * EDIT_TYPE.
     */
    public View.OnClickListener mOnClick = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            Intent intent = new Intent(_mContext, ActEditActivity.class);

            switch (v.getId())
            {
                case R.id.info_header:
                    // Offers the avatar sources from Format._FormatRankCamera and branches on the
                    // chosen item's name label: the album label opens the gallery, the camera
                    // label shoots into a new jpg under the images folder.
                    RankDialog._GetInstance(_mContext).initView(Format._FormatRankCamera())
                            .initItemClickListener(new BaseDialogClickListener()
                            {
                                @Override
                                public void onItemClick(JSONObject data)
                                {
                                    String mStr = data.getString("name");
                                    switch (mStr)
                                    {
                                        case "从相册选择":
                                            PhotoUtils.openPic(ActInfoActivity.this, RESULT_OPEN_ALBUM);
                                            break;
                                        case "拍照":
                                            // A random UUID name keeps each shot from overwriting
                                            // an earlier one.
                                            File _CameraFile = new File(iFileer.INSTANCE.isFilePath("images") + UUID.randomUUID().toString() + ".jpg");
                                            _CameraUri = Uri.fromFile(_CameraFile);
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                _CameraUri = FileProvider.getUriForFile(ActInfoActivity.this, getPackageName() + ".FileProvider", _CameraFile);
                                            }
                                            PhotoUtils.takePicture(ActInfoActivity.this, _CameraUri, RESULT_OPEN_CAMERA);
                                            break;
                                    }
                                }
                            }).show();

                    break;
                case R.id.info_nickname:
                    intent.putExtra("EDIT_TYPE", "user_nickname");
                    startActivityForResult(intent, RESULT_EDIT_INFO);
                    break;
                case R.id.info_sex:

                    // The options come from Format._FormatRankSex with the current code passed in;
                    // the chosen value is saved only when it differs, e.g. current 1, pick 2 shows
                    // the second label and saves sex as "2".
                    RankDialog._GetInstance(_mContext).initView(Format._FormatRankSex(mSexValue))
                            .initItemClickListener(new BaseDialogClickListener()
                            {
                                @Override
                                public void onItemClick(JSONObject data)
                                {
                                    int mValue = data.getIntValue("value");
                                    if (mSexValue != mValue)
                                    {
                                        mSexValue = mValue;
                                        // Any value other than 1 shows the second label.
                                        mSexText.setText(mSexValue == 1 ? "男" : "女");
                                        mPresenter.Save_Userinfo("sex", mSexValue + "");
                                    }
                                }
                            }).show();

                    break;
                case R.id.info_birthday:
                    // The picked birthday string is shown and saved as is, even when it equals the
                    // current one.
                    BirthdayDailog._GetInstance(_mContext).initView()
                            .initItemClickListener(new BaseDialogClickListener()
                            {
                                @Override
                                public void onItemClick(JSONObject data)
                                {
                                    String mSelectTime = data.getString("birthday");
                                    mBirthdayText.setText(mSelectTime);
                                    mPresenter.Save_Userinfo("birthday", mSelectTime);

                                }
                            }).show();

                    break;
                case R.id.info_email:
                    intent.putExtra("EDIT_TYPE", "user_email");
                    startActivityForResult(intent, RESULT_EDIT_INFO);

                    break;
                case R.id.info_workadres:

                    intent.putExtra("EDIT_TYPE", "unit_address");
                    startActivityForResult(intent, RESULT_EDIT_INFO);
                    break;

                case R.id.info_address:

                    intent.putExtra("EDIT_TYPE", "address");
                    startActivityForResult(intent, RESULT_EDIT_INFO);

                    break;
            }
        }
    };

    /**
     * Separate listener for the work unit row: it passes the trimmed current text as workUnit to
     * WorkUnitUpdateActivity and reuses RESULT_EDIT_INFO, so its return goes through the same
     * reload path in onActivityResult.
     */
    public View.OnClickListener mSubOnClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Intent intent = new Intent();
            switch (v.getId())
            {
                case R.id.info_workunit: {
                    String workUnit = mWorkUnitText.getText().toString().trim();
                    intent.setClass(_mContext, WorkUnitUpdateActivity.class);
                    intent.putExtra("workUnit", workUnit);
                    startActivityForResult(intent, RESULT_EDIT_INFO);
                }
                break;
            }
        }
    };

    @Override
    protected void initData(Bundle savedInstanceState)
    {

        // The views stay empty until Show_UserInfo is called with the loaded data.
        mPresenter.Get_Userinfo();
    }

    /**
     * Fills every field from userInfo and rebuilds the level, title and department pickers; user
     * info is requested again after edit-screen returns, so this may run more than once, and
     * setOnClickListener replaces the earlier listeners.
     */
    @Override
    public void Show_UserInfo(JSONObject userInfo, JSONObject jobInfo, JSONObject sectionInfo)
    {

        iLogger.INSTANCE.e(userInfo.toString());
        String userPhoto = userInfo.getString("user_photo");
        // A header path stored after a crop takes priority over user_photo, so the locally cropped
        // avatar is shown whenever one is stored.
        final String handerPath = SPUtil.handerPath();
        if (TextUtils.isEmpty(handerPath))
        {
            ImageLoader.getInstance().displayImage(userPhoto, mHeader, GaltaTixBase.iImageOptions);
        }
        else
        {

            ImageLoader.getInstance().displayImage(handerPath, mHeader, GaltaTixBase.iImageOptions);
        }
        mNickNameText.setText(userInfo.getString("user_nickname"));
        // Codes other than 1 and 2 leave the sex text as it was.
        mSexValue = userInfo.getIntValue("sex");
        if (mSexValue == 1)
        {mSexText.setText("男");}
        else if (mSexValue == 2)
        {mSexText.setText("女");}
        mBirthdayText.setText(userInfo.getString("birthday"));
        mEmailText.setText(userInfo.getString("user_email"));
        String hospitalType = userInfo.getString("hospital_type");
        mWorkUnitText.setText(hospitalType);
        // Only the hospital type shows hospital_name in the work address row and reveals the
        // hospital rows; any other type, including empty, shows unit_address and hides them.
        if (!TextUtils.isEmpty(hospitalType)&&hospitalType.equals("医院"))
        {
            mWorkadresText.setText(userInfo.getString("hospital_name"));
            infoHospital.setVisibility(View.VISIBLE);
        }
        else
        {
            mWorkadresText.setText(userInfo.getString("unit_address"));
            infoHospital.setVisibility(View.GONE);
        }

        mAddressText.setText(userInfo.getString("address"));

        String mLevelText = userInfo.getString("hospital_level");
        infoLevel.setText(mLevelText);

        String mJobText = userInfo.getString("professional");
        infoProfessional.setText(mJobText);

        // Joins the two department levels with " - ": office A with second_office B gives "A - B",
        // only A gives "A", and only B gives " - B".
        String mSectionOne = userInfo.getString("office");
        String mSectionTwo = userInfo.getString("second_office");
        String mSectionInfo = "";
        if (!TextUtils.isEmpty(mSectionOne))
        { mSectionInfo = mSectionOne + ""; }
        if (!TextUtils.isEmpty(mSectionTwo))
        { mSectionInfo = mSectionInfo + " - " + mSectionTwo; }

        infoSection.setText(mSectionInfo);

        iLogger.INSTANCE.e(jobInfo.toString());
        // Scans the list for the entries named step_1, used for levels, and step_2, used for
        // titles; if a name repeats, the last match wins.
        JSONArray mArray = jobInfo.getJSONArray("list");
        JSONObject mLevelItem = new JSONObject();
        JSONObject mJobItem = new JSONObject();

        for (int i = 0; i < mArray.size(); i++)
        {
            JSONObject iItem = mArray.getJSONObject(i);
            if (iItem.getString("name").equals("step_1"))
            {

                mLevelItem = iItem;
            }
            if (iItem.getString("name").equals("step_2"))
            {

                mJobItem = iItem;
            }
        }

        //处理级别
        List<String> mLevelData = JSONObject.parseArray(mLevelItem.getString("value"), String.class);
        // Each step_1 value, a JSON string array, becomes a picker item with a name and a color
        // key; the current hospital_level gets Cor_1495EB and the rest Cor_333333, so the current
        // choice stands out.
        final JSONArray mLevelArray = new JSONArray();
        for (String mLevel : mLevelData)
        {

            JSONObject iLevel = new JSONObject();
            iLevel.put("name", mLevel);

            if (TextUtils.equals(mLevelText, mLevel))
            {
                iLevel.put("color", "Cor_1495EB");
            }
            else
            {
                iLevel.put("color", "Cor_333333");
            }

            mLevelArray.add(iLevel);
        }

        // The picker shows the array captured above; a pick updates the text and saves
        // hospital_level at once.
        infoLevel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                RankDialog._GetInstance(_mContext).initView(mLevelArray, false)
                        .initItemClickListener(new BaseDialogClickListener()
                        {
                            @Override
                            public void onItemClick(JSONObject data)
                            {
                                String mStr = data.getString("name");
                                iLogger.INSTANCE.e(mStr);
                                infoLevel.setText(mStr);
                                mPresenter.Save_Userinfo("hospital_level", mStr + "");
                            }
                        }).show();

            }
        });

        //处理职称
        List<String> mJobData = JSONObject.parseArray(mJobItem.getString("value"), String.class);
        // Title items are built the same way from step_2, with the current professional value
        // getting the highlight color.
        final JSONArray mJobArray = new JSONArray();

        for (String mJob : mJobData)
        {
            JSONObject iJob = new JSONObject();
            iJob.put("name", mJob);

            if (TextUtils.equals(mJobText, mJob))
            {
                iJob.put("color", "Cor_1495EB");
            }
            else
            {
                iJob.put("color", "Cor_333333");
            }

            mJobArray.add(iJob);

        }

        // A picked title updates the text and saves professional at once.
        infoProfessional.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                RankDialog._GetInstance(_mContext).initView(mJobArray, false)
                        .initItemClickListener(new BaseDialogClickListener()
                        {
                            @Override
                            public void onItemClick(JSONObject data)
                            {
                                String mStr = data.getString("name");
                                iLogger.INSTANCE.e(mStr);
                                infoProfessional.setText(mStr);

                                mPresenter.Save_Userinfo("professional", mStr + "");

                            }
                        }).show();

            }
        });
        iLogger.INSTANCE.e(sectionInfo.toString());

        // Empty departments fall back to fixed defaults only as the dialog's initial selection;
        // the displayed text stays as computed above.
        if (TextUtils.isEmpty(mSectionOne))
        { mSectionOne = "内科"; }

        if (TextUtils.isEmpty(mSectionTwo))
        { mSectionTwo = "感染科"; }

        // Final copies let the anonymous listener capture the possibly defaulted values.
        final String finalMSectionOne = mSectionOne;
        final String finalMSectionTwo = mSectionTwo;
        infoSection.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The dialog gets the whole sectionInfo plus the initial pair; the chosen
                // section_one and section_two are shown joined by " - " and saved together through
                // Save_SectionInfo.
                OfficeDialog._GetInstance(_mContext).initView(sectionInfo,
                        finalMSectionOne, finalMSectionTwo)
                        .initItemClickListener(new BaseDialogClickListener()
                        {
                            @Override
                            public void onItemClick(JSONObject data)
                            {
                                infoSection.setText(data.getString("section_one") + " - " + data.getString("section_two"));
                                mPresenter.Save_SectionInfo(data.getString("section_one"), data.getString("section_two"));
                                iLogger.INSTANCE.e(data.toString());

                            }
                        }).show();
            }
        });



    }

    @Override
    protected void onClickLoad()
    {
        
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent mData)
    {
        super.onActivityResult(requestCode, resultCode, mData);

        iLogger.INSTANCE.e("---->requestCode:" + requestCode);
        iLogger.INSTANCE.e("---->resultCode:" + resultCode);

        // Any non-OK result ends here; for the edit screens it first reloads user info. An OK
        // result with RESULT_EDIT_INFO reaches the default case and does nothing.
        if (resultCode != RESULT_OK)
        {
            if (requestCode == RESULT_EDIT_INFO)
            {
                mPresenter.Get_Userinfo();
            }

            return;
        }

        // Crop output is square: aspect 1 by 1 at 480 by 480 pixels.
        int output_X = 480, output_Y = 480;
        switch (requestCode)
        {
            case RESULT_OPEN_ALBUM:
                // The picked URI is turned into a file path by PhotoUtils.getPath and, from
                // Android 7, wrapped in a FileProvider URI before it goes to the crop app.
                Uri _AlbumUri = Uri.parse(PhotoUtils.getPath(this, mData.getData()));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    _AlbumUri = FileProvider.getUriForFile(this,getPackageName()+".FileProvider",new File(_AlbumUri.getPath()));
                }
                
                // Each crop writes to a new random-named jpg, kept in _CutFile for the crop
                // result.
                _CutFile = new File(iFileer.INSTANCE.isFilePath("images") + UUID.randomUUID().toString() + ".jpg");
                PhotoUtils.cropImageUri(this, _AlbumUri, Uri.fromFile(_CutFile), 1, 1, output_X, output_Y, RESULT_OPEN_CUTTING);
                break;
            case RESULT_OPEN_CAMERA:
                _CutFile = new File(iFileer.INSTANCE.isFilePath("images") + UUID.randomUUID().toString() + ".jpg");
                // Crops the photo from the URI stored when the camera was launched.
                PhotoUtils.cropImageUri(ActInfoActivity.this, _CameraUri, Uri.fromFile(_CutFile), 1, 1, output_X, output_Y, RESULT_OPEN_CUTTING);
                break;
            case RESULT_OPEN_CUTTING:
                iLogger.INSTANCE.e(_CutFile.getAbsolutePath());
                _CutFilePath = "file://" + _CutFile.getAbsolutePath();
                SPUtil.setHanderPath(_CutFilePath);

                ImageLoader.getInstance().displayImage(_CutFilePath, mHeader, GaltaTixBase.iImageOptions);
                // The preview is shown before the upload starts.
                mPresenter.Upload_Header(_CutFile);
                break;
            default:
                break;
        }
    }

    @Override
    public void showLoading()
    {
        // Non-cancelable vertical loading dialog; missLoading dismisses it through the same
        // with(_mContext) entry.
        LoadingDialog.with(_mContext)
                .setCanceled(false)
                .setOrientation(LinearLayout.VERTICAL)
                .setMessage("加载中...")
                .show();
    }

    @Override
    public void missLoading()
    {
        LoadingDialog.with(_mContext).dismiss();
    }

    @Override
    public void finish()
    {
        super.finish();

        // Posted after super.finish so MineEvent subscribers learn that the profile screen has
        // closed.
        EventBus.getDefault().post(new MineEvent("消息"));
    }
}
