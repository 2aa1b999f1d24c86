/*
 * Shows and edits the signed-in user's profile: loaddata fetches "user/userInfo", fills the text
 * rows and avatar, and copies every field into PreferenceApp. Most rows open a separate editor
 * activity with the row's current text, and any EditDataEvent received later reloads the whole
 * profile. Birthday and sex are edited on this screen: each writes its new value to PreferenceApp
 * first and then calls doUserInfo, which posts to "user/doUserInfo". The avatar goes through
 * camera or album, then a crop started by FileUtils.startPhotoZoom with REQ_ZOOM, then a re-saved
 * bitmap uploaded to "user/doUserPhoto". The imgPath and outputUri fields carry state between
 * these onActivityResult calls, and imgPath is also kept across activity recreation.
 */
package com.galtatix.media.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.galtatix.media.R;
import com.galtatix.media.base.BaseActivity;
import com.galtatix.media.bean.UserInfoBean;
import com.galtatix.media.event.EditDataEvent;
import com.galtatix.media.http.HttpManager;
import com.galtatix.media.listener.PermissionListener;
import com.galtatix.media.util.AjaxParam;
import com.galtatix.media.util.FileUtils;
import com.galtatix.media.util.GsonUtil;
import com.galtatix.media.util.ImageTools;
import com.galtatix.media.util.MyLogUtils;
import com.galtatix.media.util.OkHttpUtil;
import com.galtatix.media.util.PreferenceApp;
import com.galtatix.media.util.UIUtils;
import com.galtatix.media.view.CircleImageView;
import com.galtatix.media.view.wheelview.MyDateTimePickerDlg;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import net.tsz.afinal.http.AjaxParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class EditDataActivity extends BaseActivity{
    /**
     * View references are bound by findViewById in initData and are null before it runs, so
     * nothing may touch them earlier.
     */
    CircleImageView iv_logo;
    TextView tv_username;
    TextView tv_sex;
    TextView tv_birth;
    TextView tv_address;
    TextView tv_email;
    TextView tv_hospital_level;
    TextView tv_section;
    TextView tv_professional;
    LinearLayout ll_nickname;
    LinearLayout ll_address;
    LinearLayout ll_brth;
    LinearLayout ll_email;
    LinearLayout ll_grade,ll_selcct_sex,ll_subscribe,ll_jobtitle;
    RelativeLayout navigation_left;
    TextView tv_work_address;
    LinearLayout ll_edit_work;
    private DisplayImageOptions options;
    private PermissionListener permissionListener;

    {
        // An instance initializer runs before any constructor body, so options is ready as soon as
        // the activity exists; stub, empty-URI and failure images are all image_not_loading,
        // cached in memory and on disk.
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.image_not_loading)
                .showImageForEmptyUri(R.drawable.image_not_loading)
                .showImageOnFail(R.drawable.image_not_loading).cacheInMemory(true).cacheOnDisc(true)
                .build();
    }

    @Override
    protected int initLayoutRes() {
        return R.layout.activity_editdata;
    }

    @Override
    protected void initData() {
        // Registration lets onEvent reload the profile; it is paired with unregister in onDestroy,
        // and EventBus throws if the same subscriber is registered twice.
        EventBus.getDefault().register(this);
        // Tapping the avatar opens the bottom sheet for choosing camera or album.
        iv_logo= (CircleImageView) findViewById(R.id.iv_logo);
        iv_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhoteDialog();

            }
        });
        tv_username= (TextView) findViewById(R.id.tv_username);
        tv_sex= (TextView) findViewById(R.id.tv_sex);
        tv_birth= (TextView) findViewById(R.id.tv_birth);
        tv_address= (TextView) findViewById(R.id.tv_address);
        tv_work_address= (TextView) findViewById(R.id.tv_work_address);
        tv_email= (TextView) findViewById(R.id.tv_email);
        tv_hospital_level= (TextView) findViewById(R.id.tv_hospital_level);
        tv_section= (TextView) findViewById(R.id.tv_section);
        tv_professional= (TextView) findViewById(R.id.tv_professional);

        ll_grade= (LinearLayout) findViewById(R.id.ll_grade);
        ll_grade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row passes its trimmed displayed text to its editor under its own key
                // ("hospital_level", "nickname", "address", "work_address", "user_email",
                // "professional", "section"), so the editor can start from the current value.
                Intent intent = new Intent(EditDataActivity.this, GradeActivity.class);
                intent.putExtra("hospital_level", tv_hospital_level.getText().toString().trim());
                startActivity(intent);
            }
        });
        ll_nickname= (LinearLayout) findViewById(R.id.ll_nickname);
        ll_nickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditDataActivity.this, EditNickNameActivity.class);
                intent.putExtra("nickname", tv_username.getText().toString().trim());
                startActivity(intent);
            }
        });
        ll_address= (LinearLayout) findViewById(R.id.ll_address);
        ll_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditDataActivity.this, EditAddressActivity.class);
                intent.putExtra("address", tv_address.getText().toString().trim());
                startActivity(intent);
            }
        });
        // The birthday row is bound here, but its click listener is attached further down, after
        // the subscribe row.
        ll_brth= (LinearLayout) findViewById(R.id.ll_brth);
        ll_edit_work= (LinearLayout) findViewById(R.id.ll_edit_work);
        ll_edit_work.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditDataActivity.this, EditWorkActivity.class);
                intent.putExtra("work_address", tv_work_address.getText().toString().trim());
                startActivity(intent);
            }
        });
        ll_email= (LinearLayout) findViewById(R.id.ll_email);
        ll_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditDataActivity.this, EditEmailActivity.class);
                intent.putExtra("user_email", tv_email.getText().toString().trim());
                startActivity(intent);
            }
        });
        ll_jobtitle= (LinearLayout) findViewById(R.id.ll_jobtitle);
        ll_jobtitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditDataActivity.this, JobTitleActivity.class);
                intent.putExtra("professional", tv_professional.getText().toString().trim());
                startActivity(intent);
            }
        });
        navigation_left= (RelativeLayout) findViewById(R.id.navigation_left);
        navigation_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back area only finishes the activity; edits have already been sent as they
                // were made.
                finish();
            }
        });
        ll_subscribe= (LinearLayout) findViewById(R.id.ll_subscribe);
        ll_subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditDataActivity.this, SubscribeActivity.class);
                intent.putExtra("section", tv_section.getText().toString().trim());
                startActivity(intent);
            }
        });
        ll_brth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the picker with years limited to 1900 through 2030; the flags are passed
                // to MyDateTimePickerDlg as they stand.
                MyDateTimePickerDlg.instance(true, false, false, 1900, 2030).show(getSupportFragmentManager(), null);
                // The callback is set through a static setter after show, and the anonymous
                // listener holds this activity, which is why onDestroy clears it with null.
                MyDateTimePickerDlg.setmCallBack(new MyDateTimePickerDlg.OnDateTimeSetListener() {
                    @Override
                    public void onDateTimeSet(int year, int monthOfYear, int dayOfMonth, int hour, int minute) {
                        // The picker's values are formatted without being shifted, with two-digit
                        // padding; for example year 1990, month 3, day 7 gives "1990/03/07".
                        String mSelectTime = String.format("%d/%02d/%02d", year,monthOfYear,dayOfMonth);
                         tv_birth.setText(mSelectTime);
                        // Stored before doUserInfo runs, so the upload built from the user info
                        // parameters already has the new birthday.
                        PreferenceApp.getInstance().setStringValue("birthday", mSelectTime);
                        doUserInfo();
                    }
                    @Override
                    public void onDateTimeCancel() {

                    }
                });
            }
        });
        ll_selcct_sex= (LinearLayout) findViewById(R.id.ll_selcct_sex);
        ll_selcct_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
        // Loaded last, after every view is bound, because the success callback writes into those
        // views.
        loaddata();
    }

    /**
     * Builds a bottom sheet from alertdialog_select_phote; the window is styled after show() with
     * bottom gravity, no padding and full width.
     */
    private void showPhoteDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // A ColorDrawable of 0 is fully transparent, so only the custom layout is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog_select_phote);
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(null);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView tv_take_phote = (TextView) window.findViewById(R.id.tv_take_phote);
        TextView tv_select_phote = (TextView) window.findViewById(R.id.tv_select_phote);
        tv_take_phote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Each capture gets a fresh path stored in imgPath, so onActivityResult can find
                // the photo and onSaveInstanceState can keep it if the activity is recreated while
                // the camera is open.
                imgPath = FileUtils.generateImgePathInStoragePath();
                openCamera(imgPath);
            }
        });
        TextView tv_cancel = (TextView) window.findViewById(R.id.tv_cancel);
        tv_select_phote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                //从图库获取照片
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, REQ_ALBUM);
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    /**
     * Request codes that route onActivityResult: camera capture, album pick, and the crop step
     * that both of them lead into.
     */
    public static final int REQ_TAKE_PHOTO=100;
    public static final int REQ_ALBUM=101;
    public static final int REQ_ZOOM=102;
    /**
     * Path of the camera original; it is null after an album pick, so the REQ_ZOOM step deletes
     * only camera originals.
     */
    private String imgPath;//存储的路径
    /**
     * File URI the crop step writes into; REQ_ZOOM decodes the avatar from here.
     */
    private Uri outputUri;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only RESULT_OK is handled; a cancelled camera, album or crop leaves imgPath and
        // outputUri unchanged.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    // The camera wrote to imgPath; a second generated path receives the cropped
                    // copy, and both files exist until the crop result arrives.
                    case REQ_TAKE_PHOTO: {
                        File srcFile = new File(imgPath);
                        String outPutPath = FileUtils.generateImgePathInStoragePath();
                        File outPutFile = new File(outPutPath);
                        outputUri = Uri.fromFile(outPutFile);
                        FileUtils.startPhotoZoom(EditDataActivity.this, srcFile, outPutFile, REQ_ZOOM);
                        break;
                    }
                    case REQ_ALBUM:
                         if (data != null) {
                             Uri sourceUri = data.getData();
                             String[] proj = {MediaStore.Images.Media.DATA};
                             // Resolves the picked content URI to a file path through the
                             // MediaStore DATA column.
                             Cursor cursor = this.managedQuery(sourceUri,
                                     proj, null, null, null);
                             // A null or empty cursor means the picked image cannot be resolved;
                             // break leaves only the inner switch, and the outer break follows.
                             if (cursor == null || !cursor.moveToFirst()) {
                                 UIUtils.showToast("选择图片发生错误，图片可能已经移位或删除");
                                 break;
                             }
                             int column_index = cursor
                                     .getColumnIndex(MediaStore.Images.Media.DATA);
                             // 最后根据索引值获取图片路径
                             String pickedPath = column_index < 0 ? null : cursor.getString(column_index);
                             if (pickedPath == null) {
                                 UIUtils.showToast("选择图片发生错误，图片可能已经移位或删除");
                                 break;
                             }
                             // Cleared so the later REQ_ZOOM step does not delete the user's own
                             // gallery image, which now serves as the crop source.
                             imgPath = null;

                             File srcFile = new File(pickedPath);
                             String outPutPath = FileUtils.generateImgePathInStoragePath();
                             File outPutFile = new File(outPutPath);
                             outputUri = Uri.fromFile(outPutFile);
                             FileUtils.startPhotoZoom(EditDataActivity.this, srcFile, outPutFile, REQ_ZOOM);
                         }
                        break;
                    case REQ_ZOOM:
                        // A crop result with null data only shows the error toast; with data but a
                        // null outputUri nothing happens.
                        if(data != null){
                            if (outputUri != null) {
                                Bitmap bm = ImageTools.decodeUriAsBitmap(outputUri);
                                // Removes the camera original once the crop exists; after an album
                                // pick imgPath is null and no file is deleted.
                                File temFile = imgPath == null ? null : new File(imgPath);
                                if (temFile != null && temFile.exists()) {
                                    temFile.delete();
                                }
                                // The decoded crop is saved again at quality 100, and that new
                                // file becomes both the "file" upload part and scaleImgPath.
                                scaleImgPath = FileUtils.saveBitmapByQuality(bm, 100);
                                AjaxParams params = new AjaxParams();
                                try {
                                    params.put("file", new File(scaleImgPath));
                                    loadpgotedata(params);
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }

                            }
                        }else{
                            UIUtils.showToast("选择图片发生错误，图片可能已经移位或删除");
                        }
                        break;
                }
                break;
            default:
                break;
        }
    }
    private boolean isPhtotUpload;
    /**
     * Local path of the last re-saved avatar; loadpgotedata writes it to the user_photo preference
     * after a successful upload.
     */
    private String scaleImgPath;
    /**
     * Shows a progress dialog and uploads the avatar; the callback dismisses the dialog first, so
     * it closes even when the response has no "code" or is not 0.
     */
    private  void loadpgotedata(AjaxParams params){
        showDialog("头像上传中...");
        HttpManager.RequestUpload(EditDataActivity.this,"user/doUserPhoto", params, new OkHttpUtil.Callback() {
            @Override
            public void callback(JSONObject data) {
                MyLogUtils.info("result:" + data.toString());
                dialogCancel();
                if (data.has("code")) {
                    int code;
                    try {
                        code = data.getInt("code");
                        if (code == 0) {
                            // Since user_photo has just been set to scaleImgPath, the server's
                            // avatar URL is loaded only when that path is empty or its file no
                            // longer exists.
                            PreferenceApp.getInstance().setStringValue("user_photo",scaleImgPath);
                            // A missing data or avatar field throws JSONException after the
                            // preference write, so user_photo is updated but the image view is not
                            // refreshed.
                            String avatar= data.getJSONObject("data").getString("avatar");
                            if(TextUtils.isEmpty(PreferenceApp.getInstance().stringValue("user_photo"))){
                                Glide.with(EditDataActivity.this).load(avatar).placeholder(R.drawable.image_not_loading)
                                        .error( R.drawable.image_not_loading)
                                        .into(iv_logo);
                            }else{
                                File   headFile=new File(PreferenceApp.getInstance().stringValue("user_photo"));
                                if(headFile.exists()){
                                    Glide.with(EditDataActivity.this).load(headFile)
                                            .placeholder(R.drawable.image_not_loading)
                                            .error(R.drawable.image_not_loading)
                                            .into(iv_logo);
                                }else{
                                    Glide.with(EditDataActivity.this).load(avatar).placeholder(R.drawable.image_not_loading)
                                            .error( R.drawable.image_not_loading)
                                            .into(iv_logo);
                                }

                            }

                        } else {
                            UIUtils.showToast("上传失败");
                        }
                    } catch (JSONException e) {
                        MyLogUtils.info("json异常："+e.getMessage());
                        e.printStackTrace();
                    }
                }

            }
        });
    }
    /**
     * From API 24 a file URI handed to another app throws FileUriExposedException, so a
     * FileProvider content URI with authority package name + ".fileprovider" is used there, and a
     * plain file URI below that.
     */
    private void openCamera(String imgPath) {
        File imgFile=new File(imgPath);
        Uri imgUri;
        if (Build.VERSION.SDK_INT >= 24) {
            imgUri = FileProvider.getUriForFile(this, UIUtils.getPackageName() + ".fileprovider",imgFile);
        } else {
            imgUri = Uri.fromFile(imgFile);
        }
        Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
        startActivityForResult(intent, REQ_TAKE_PHOTO);
    }
    /**
     * GETs "user/userInfo" with no parameters and parses the body with Gson into UserInfoBean;
     * only code 0 updates the screen, and onFailure does nothing.
     */
    private void loaddata(){
        try {
            HttpManager.RequestByGet(EditDataActivity.this, "user/userInfo",new HashMap<>(), new OkHttpUtil.HttpCallBack() {
                @Override
                public void onSuccss(String json) {
                    MyLogUtils.info("result:" + json);
                    UserInfoBean bean = new Gson().fromJson(json, UserInfoBean.class);
                    if (bean.getCode() == 0) {
                        UserInfoBean.DataBean dtaBean = bean.getData();
                        tv_username.setText(dtaBean.getUser_nickname());
                        // Sex 1 shows 男 and 2 shows 女; any other value leaves tv_sex as it was,
                        // though the raw value is still stored below.
                        if(dtaBean.getSex()==1){
                            tv_sex.setText("男");
                        }else if(dtaBean.getSex()==2){
                            tv_sex.setText("女");
                        }
                        tv_birth.setText(dtaBean.getBirthday());
                        tv_address.setText(dtaBean.getAddress());
                        tv_work_address.setText(dtaBean.getUnit_address());
                        tv_email.setText(dtaBean.getUser_email());
                        tv_hospital_level.setText(dtaBean.getHospital_level());
                        tv_section.setText(dtaBean.getSection());
                        tv_professional.setText(dtaBean.getProfessional());
                        // The avatar prefers the locally saved user_photo file when its path is
                        // set and the file exists, and otherwise falls back to the server's
                        // user_photo URL.
                        if(TextUtils.isEmpty(PreferenceApp.getInstance().stringValue("user_photo"))){
                            Glide.with(EditDataActivity.this).load(dtaBean.getUser_photo()).placeholder(R.drawable.image_not_loading)
                                    .error( R.drawable.image_not_loading)
                                    .into(iv_logo);
                        }else{
                            File   headFile=new File(PreferenceApp.getInstance().stringValue("user_photo"));
                            if(headFile.exists()){
                                Glide.with(EditDataActivity.this).load(new File(PreferenceApp.getInstance().stringValue("user_photo")))
                                        .placeholder(R.drawable.image_not_loading)
                                        .error(R.drawable.image_not_loading)
                                        .into(iv_logo);
                            }else{
                                Glide.with(EditDataActivity.this).load(dtaBean.getUser_photo()).placeholder(R.drawable.image_not_loading)
                                        .error( R.drawable.image_not_loading)
                                        .into(iv_logo);
                            }

                        }

                        // Every server value is mirrored into PreferenceApp, so a later doUserInfo
                        // from a birthday or sex edit sends the other fields as they currently
                        // are.
                        PreferenceApp.getInstance().setIntValue("sex",dtaBean.getSex());
                        PreferenceApp.getInstance().setStringValue("user_email",dtaBean.getUser_email());
                        PreferenceApp.getInstance().setStringValue("unit_address",dtaBean.getUnit_address());
                        PreferenceApp.getInstance().setStringValue("address",dtaBean.getAddress());
                        PreferenceApp.getInstance().setStringValue("birthday",dtaBean.getBirthday());
                        PreferenceApp.getInstance().setStringValue("user_nickname",dtaBean.getUser_nickname());
                        PreferenceApp.getInstance().setStringValue("hospital_level",dtaBean.getHospital_level());
                        PreferenceApp.getInstance().setStringValue("section",dtaBean.getSection());
                        PreferenceApp.getInstance().setStringValue("professional",dtaBean.getProfessional());
                    }
                }

                @Override
                public void onFailure(String error) {
                }
            });

        }catch (Exception e) {
            // Only exceptions thrown while starting the request are caught here; errors inside the
            // callback are not.
            e.printStackTrace();
        }
    }

    /**
     * Bottom sheet for sex: each choice stores 1 or 2 under "sex", calls doUserInfo, and then
     * updates the label; cancel only dismisses.
     */
    private void showDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog_select_sex);
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(null);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView tv_man = (TextView) window.findViewById(R.id.tv_man);
        TextView tv_woman = (TextView) window.findViewById(R.id.tv_woman);
        tv_woman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value is written before doUserInfo in both branches, which the upload relies
                // on; only the moment of dismissal differs between them.
                PreferenceApp.getInstance().setIntValue("sex",2);
                if (dialog != null) {
                    dialog.dismiss();
                }
                doUserInfo();
                tv_sex.setText("女");


            }
        });
        TextView tv_cancel = (TextView) window.findViewById(R.id.tv_cancel);
        tv_man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                PreferenceApp.getInstance().setIntValue("sex",1);
                doUserInfo();
                tv_sex.setText("男");

            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
    }
    /**
     * Writes bmp as a full-quality JPEG named by the current time in milliseconds into a "galtatix"
     * folder on external storage, adds it to the gallery, stores its path as user_photo, then
     * saves the profile. mkdir creates only that one folder level.
     */
    public void saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory(), "galtatix");
        // mkdir creates one level only, and its result is not checked; a failure shows up as
        // FileNotFoundException below.
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // Files are named by millisecond timestamp, so two saves in the same millisecond share a
        // name.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // Quality 100 is the highest JPEG quality; the stream is flushed and closed before the
            // file is published.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        try {
            // insertImage copies the file into the MediaStore image collection with fileName as
            // its title and no description; if it throws FileNotFoundException, the preference
            // write and the profile save are both skipped.
            android.provider.MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
            PreferenceApp.getInstance().setStringValue("user_photo",file.toString());
            AjaxParams params = new AjaxParams();
            AjaxParam.putAjaxParmsByUserInfo(params);
            doUserInfo();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }



    /**
     * Builds parameters with AjaxParam.putAjaxParmsByUserInfo, logs them as JSON, and posts them
     * to "user/doUserInfo"; code 0 shows a success toast, any other code a failure toast, and a
     * response without "code" shows nothing.
     */
    private void doUserInfo(){
        AjaxParams params = new AjaxParams();
        AjaxParam.putAjaxParmsByUserInfo(params);
        MyLogUtils.info("输入参数：" + GsonUtil.toJson(params));
        HttpManager.RequestUpload(EditDataActivity.this,"user/doUserInfo", params, new OkHttpUtil.Callback() {
            @Override
            public void callback(JSONObject data) {
                if (data.has("code")) {
                    int code;
                    try {
                        code = data.getInt("code");
                        if (code == 0) {
                            Toast.makeText(EditDataActivity.this, "资料编辑成功", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(EditDataActivity.this, "资料编辑失败", Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistering matches the register in initData, and clearing the static picker callback
        // drops its hold on this activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        MyDateTimePickerDlg.setmCallBack(null);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only imgPath is saved, so a camera result that arrives after recreation can still find
        // the photo it took.
        outState.putString("imgPath", imgPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Called only when saved state exists; if the key is absent, getString returns null.
        imgPath = savedInstanceState.getString("imgPath");
    }
    /**
     * Delivered on the main thread, so loaddata can be started directly; every EditDataEvent
     * reloads the full profile and the avatar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EditDataEvent event) {
        loaddata();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


}
