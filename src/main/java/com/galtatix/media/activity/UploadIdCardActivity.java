package com.galtatix.media.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import cn.melnovio.itooler.tooler.iFileer;
import cn.melnovio.itooler.tooler.iLogger;

import com.alibaba.fastjson.JSONObject;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.galtatix.media.BaseSwipeActivity;
import com.galtatix.media.R;
import com.galtatix.media.GaltaTixBase;
import com.galtatix.media.request.GaltaTixModel;
import com.galtatix.media.request.consumer.ConsumerError;
import com.galtatix.media.request.consumer.ConsumerSuccess;
import com.galtatix.media.utils.Format;
import com.galtatix.media.utils.PhotoUtils;
import com.galtatix.media.widget.dialog.BaseDialogClickListener;
import com.galtatix.media.widget.dialog.RankDialog;
import com.galtatix.media.widget.dialog.loading.LoadingDialog;

import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.util.HashMap;
import java.util.UUID;

public class UploadIdCardActivity extends BaseSwipeActivity {

    //拍照
    private Uri _CameraIdcardFrontUri;
    /**
     * Target URIs for the camera app's photo of each side. The crop step reads the photo from here
     * rather than from the camera's result Intent, so both are kept across recreation.
     */
    private Uri _CameraIdcardBackUri;

    /**
     * Front-side request codes. The back side uses the 400x range, so onActivityResult can tell
     * the six results apart; keep every value unique.
     */
    private final static int RESULT_OPEN_ALBUM_IDCARD_FRONT = 3001;//相册
    private final static int RESULT_OPEN_CAMERA_IDCARD_FRONT = 3002;//拍照
    /**
     * Also passed to Upload_Image as the tag that says which side an upload belongs to.
     */
    private final static int RESULT_OPEN_CUTTING_IDCARD_FRONT = 3003;//裁剪

    private final static int RESULT_OPEN_ALBUM_IDCARD_BACK = 4001;//相册
    private final static int RESULT_OPEN_CAMERA_IDCARD_BACK = 4002;//拍照
    private final static int RESULT_OPEN_CUTTING_IDCARD_BACK = 4003;//裁剪

    //裁剪
    private File _CutIdcardFrontFile;
    /**
     * Destination files of the cropper, each given a new random name right before cropping starts.
     * The crop-result case dereferences this field, so it must already be set.
     */
    private File _CutIdcardBackFile;

    /**
     * Stay null until that side is cropped. Save returns them as frontPath and backPath.
     */
    private String _CutIdcardFrontFilePath;
    private String _CutIdcardBackFilePath;

    /**
     * Collects upload subscriptions so onDestroy can dispose of them all at once.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    protected int initLayout() {
        return R.layout.activity_upload_idcard;
    }

    private RoundedImageView idcard_image_front;
    private TextView idcard_btn_front;
    private RoundedImageView idcard_image_back;
    /**
     * Only the pick buttons receive clicks; the image views just show the cropped previews.
     */
    private TextView idcard_btn_back;

    @Override
    protected void initView() {
        // Logs both paths, places them in the result Intent and finishes. A side never picked, or
        // whose upload failed, goes back as null.
        _initToolbar(null, "上传身份证照片", "保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iLogger.INSTANCE.e("" + _CutIdcardFrontFilePath);
                iLogger.INSTANCE.e("" + _CutIdcardBackFilePath);
                iLogger.INSTANCE.e("点击保存");
                Intent intent = new Intent();
                intent.putExtra("frontPath", _CutIdcardFrontFilePath);
                intent.putExtra("backPath", _CutIdcardBackFilePath);
                // 6677 is the result code the calling screen must match.
                setResult(6677, intent);
                finish();
            }
        });
        // initData sets listeners on the two buttons, so these lookups have to happen first.
        idcard_image_front = (RoundedImageView) findViewById(R.id.idcard_image_front);
        idcard_btn_front = (TextView) findViewById(R.id.idcard_btn_front);
        idcard_image_back = (RoundedImageView) findViewById(R.id.idcard_image_back);
        idcard_btn_back = (TextView) findViewById(R.id.idcard_btn_back);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // After recreation, restores the URIs the camera was told to write to. Without them the
        // camera-result cases would pass a null URI to the cropper.
        if (savedInstanceState != null) {
            _CameraIdcardFrontUri = savedInstanceState.getParcelable("cameraIdcardFrontUri");
            _CameraIdcardBackUri = savedInstanceState.getParcelable("cameraIdcardBackUri");
        }
        // Both buttons share mOnClick, which branches on the view id.
        idcard_btn_front.setOnClickListener(mOnClick);
        idcard_btn_back.setOnClickListener(mOnClick);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera runs in another activity, and this one may be rebuilt before the photo
        // returns; these entries let initData recover the URIs.
        outState.putParcelable("cameraIdcardFrontUri", _CameraIdcardFrontUri);
        outState.putParcelable("cameraIdcardBackUri", _CameraIdcardBackUri);
    }

    @Override
    protected void onClickLoad() {
    }

    /**
     * Shows the choice dialog from Format._FormatRankCamera on each tap. The item's "name" decides
     * between camera and album, and unmatched names are ignored.
     */
    private View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.idcard_btn_front:
                    RankDialog._GetInstance(_mContext).initView(Format._FormatRankCamera())
                    .initItemClickListener(new BaseDialogClickListener() {
                        @Override
                        public void onItemClick(JSONObject jsonObject) {
                            String name = jsonObject.getString("name");
                            switch (name) {
                                case "拍照":
                                    // A fresh, randomly named file in the images directory
                                    // receives each photo, so no earlier shot is replaced.
                                    File _CameraFile = new File(iFileer.INSTANCE.isFilePath("images") + UUID.randomUUID().toString() + ".jpg");
                                    _CameraIdcardFrontUri = Uri.fromFile(_CameraFile);
                                    if (Build.VERSION.SDK_INT >= 24) {
                                        _CameraIdcardFrontUri = FileProvider.getUriForFile(UploadIdCardActivity.this,
                                        UploadIdCardActivity.this.getPackageName() + ".FileProvider", _CameraFile);
                                    }
                                    //拍照
                                    PhotoUtils.takePicture(UploadIdCardActivity.this, _CameraIdcardFrontUri, RESULT_OPEN_CAMERA_IDCARD_FRONT);
                                    break;
                                case "从相册选择":
                                    PhotoUtils.openPic(UploadIdCardActivity.this, RESULT_OPEN_ALBUM_IDCARD_FRONT);
                                    break;
                            }
                        }
                    }).show();
                    break;
                case R.id.idcard_btn_back:
                    // Same choices as the front button, but writing to the back URI field and
                    // using the 400x codes.
                    RankDialog._GetInstance(_mContext).initView(Format._FormatRankCamera()).initItemClickListener(new BaseDialogClickListener() {
                        @Override
                        public void onItemClick(JSONObject jsonObject) {
                            String name = jsonObject.getString("name");
                            switch (name) {
                                case "拍照":
                                    File _CameraFile = new File(iFileer.INSTANCE.isFilePath("images") + UUID.randomUUID().toString() + ".jpg");
                                    _CameraIdcardBackUri = Uri.fromFile(_CameraFile);
                                    if (Build.VERSION.SDK_INT >= 24) {
                                        _CameraIdcardBackUri = FileProvider.getUriForFile(UploadIdCardActivity.this,
                                        UploadIdCardActivity.this.getPackageName() + ".FileProvider", _CameraFile);
                                    }
                                    //拍照
                                    PhotoUtils.takePicture(UploadIdCardActivity.this, _CameraIdcardBackUri, RESULT_OPEN_CAMERA_IDCARD_BACK);
                                    break;
                                case "从相册选择":
                                    PhotoUtils.openPic(UploadIdCardActivity.this, RESULT_OPEN_ALBUM_IDCARD_BACK);
                                    break;
                            }
                        }
                    }).show();
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Non-OK results, for example a cancelled camera, album or crop, are dropped and change
        // nothing, so the button stays visible.
        if (resultCode == RESULT_OK) {
            Uri path;
            int output_X = 540;
            // 540 by 360 fits the 3:2 aspect given to the cropper, since 540 / 3 and 360 / 2 are
            // both 180.
            int output_Y = 360;

            switch (requestCode) {
                case RESULT_OPEN_ALBUM_IDCARD_FRONT:
                    // The album's content URI is resolved to a file path by PhotoUtils.getPath,
                    // parsed back to a URI, and on API 24+ wrapped by FileProvider for the crop
                    // app.
                    String filePath = PhotoUtils.getPath(this, data.getData());
                    path = Uri.parse(filePath);
                    if (Build.VERSION.SDK_INT >= 24) {
                        path = FileProvider.getUriForFile(this, this.getPackageName() + ".FileProvider", new File(path.getPath()));
                    }
                    _CutIdcardFrontFile = new File(iFileer.INSTANCE.isFilePath("images") + UUID.randomUUID().toString() + ".jpg");
                    PhotoUtils.cropImageUri(UploadIdCardActivity.this, path, Uri.fromFile(_CutIdcardFrontFile), 3, 2, output_X, output_Y, RESULT_OPEN_CUTTING_IDCARD_FRONT);
                    break;
                case RESULT_OPEN_CAMERA_IDCARD_FRONT:
                    // The photo is already at the saved camera URI, so only a crop destination is
                    // created.
                    _CutIdcardFrontFile = new File(iFileer.INSTANCE.isFilePath("images") + UUID.randomUUID().toString() + ".jpg");
                    PhotoUtils.cropImageUri(UploadIdCardActivity.this, _CameraIdcardFrontUri, Uri.fromFile(_CutIdcardFrontFile), 3, 2, output_X, output_Y, RESULT_OPEN_CUTTING_IDCARD_FRONT);
                    break;
                case RESULT_OPEN_CUTTING_IDCARD_FRONT:
                    iLogger.INSTANCE.e(_CutIdcardFrontFile.getAbsolutePath());
                    _CutIdcardFrontFilePath = "file://" + _CutIdcardFrontFile.getAbsolutePath();
                    ImageLoader.getInstance().displayImage(_CutIdcardFrontFilePath, idcard_image_front, GaltaTixBase.iImageOptions);
                    // The button is the only clickable element for this side, so hiding it blocks
                    // another pick until an upload failure shows it again.
                    idcard_btn_front.setVisibility(View.GONE);
                    // The crop code is reused as the side tag for the upload callbacks.
                    Upload_Image(_CutIdcardFrontFile, RESULT_OPEN_CUTTING_IDCARD_FRONT);
                    break;

                // Back-side versions of the three cases above, using the back file, path, preview
                // and button.
                case RESULT_OPEN_ALBUM_IDCARD_BACK:
                    String filePath2 = PhotoUtils.getPath(this, data.getData());
                    path = Uri.parse(filePath2);
                    if (Build.VERSION.SDK_INT >= 24) {
                        path = FileProvider.getUriForFile(this, this.getPackageName() + ".FileProvider", new File(path.getPath()));
                    }
                    _CutIdcardBackFile = new File(iFileer.INSTANCE.isFilePath("images") + UUID.randomUUID().toString() + ".jpg");
                    PhotoUtils.cropImageUri(UploadIdCardActivity.this, path, Uri.fromFile(_CutIdcardBackFile), 3, 2, output_X, output_Y, RESULT_OPEN_CUTTING_IDCARD_BACK);
                    break;
                case RESULT_OPEN_CAMERA_IDCARD_BACK:
                    _CutIdcardBackFile = new File(iFileer.INSTANCE.isFilePath("images") + UUID.randomUUID().toString() + ".jpg");
                    PhotoUtils.cropImageUri(UploadIdCardActivity.this, _CameraIdcardBackUri, Uri.fromFile(_CutIdcardBackFile), 3, 2, output_X, output_Y, RESULT_OPEN_CUTTING_IDCARD_BACK);
                    break;
                case RESULT_OPEN_CUTTING_IDCARD_BACK:
                    iLogger.INSTANCE.e(_CutIdcardBackFile.getAbsolutePath());
                    _CutIdcardBackFilePath = "file://" + _CutIdcardBackFile.getAbsolutePath();
                    ImageLoader.getInstance().displayImage(_CutIdcardBackFilePath, idcard_image_back, GaltaTixBase.iImageOptions);
                    idcard_btn_back.setVisibility(View.GONE);
                    Upload_Image(_CutIdcardBackFile, RESULT_OPEN_CUTTING_IDCARD_BACK);
                    break;
            }
        }
    }

    /**
     * Sends one cropped file to userauth/upload with empty params. The non-cancelable loading
     * dialog is dismissed by either callback. On failure the message is logged, the path of that
     * side is cleared and its pick button is shown again.
     */
    public void Upload_Image(final File bitmap_file, final int type) {
        LoadingDialog.with(_mContext).setCanceled(false).setOrientation(1).setMessage("加载中...").show();
        // Only the file is uploaded; the params map stays empty.
        HashMap<String, Object> params = new HashMap<>();
        // Registering the subscription with compositeDisposable lets onDestroy cancel it.
        compositeDisposable.add(GaltaTixModel.GaltaTix_Upload("userauth/upload", params, bitmap_file).subscribe(new ConsumerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject message) {
                LoadingDialog.with(_mContext).dismiss();
                // Hands the response to _UploadSuccess, which records the server URL for this
                // side.
                _UploadSuccess(message, type);
            }
        }, new ConsumerError<Throwable>() {
            @Override
            public void onError(Throwable throwable) {
                LoadingDialog.with(_mContext).dismiss();
                iLogger.INSTANCE.e(throwable.getMessage());
                // type is one of the two crop codes; any other value just dismisses and logs.
                if (type == RESULT_OPEN_CUTTING_IDCARD_FRONT) {
                    _CutIdcardFrontFilePath = null;
                    idcard_btn_front.setVisibility(View.VISIBLE);
                } else if (type == RESULT_OPEN_CUTTING_IDCARD_BACK) {
                    _CutIdcardBackFilePath = null;
                    idcard_btn_back.setVisibility(View.VISIBLE);
                }
            }
        }));
    }

    @Override
    protected void onDestroy() {
        // Disposes of any upload still running, so its callbacks never reach views of a destroyed
        // activity.
        compositeDisposable.clear();
        super.onDestroy();
    }

    /**
     * Stores the response's upload_url as the side's path while the preview keeps the local crop.
     * With fastjson, getString returns null for a missing key, so a response without upload_url
     * leaves the path null. Unknown types are ignored.
     */
    public void _UploadSuccess(JSONObject message, int type) {
        iLogger.INSTANCE.e(message.toString());
        switch (type) {
            case RESULT_OPEN_CUTTING_IDCARD_FRONT:
                _CutIdcardFrontFilePath = message.getString("upload_url");
                break;
            case RESULT_OPEN_CUTTING_IDCARD_BACK:
                _CutIdcardBackFilePath = message.getString("upload_url");
                break;
        }
    }
}
