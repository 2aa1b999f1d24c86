package com.galtatix.media.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.LinearLayout;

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

public class UploadDoctorCardActivity extends BaseSwipeActivity {

    //拍照
    private Uri _CameraCardFrontUri;
    /**
     * Where the camera app writes each side's photo. The camera result Intent is never read, so
     * the crop step takes the photo from these fields, which is why they go into the saved
     * instance state.
     */
    private Uri _CameraCardBackUri;

    /**
     * Request codes for the front side. The 300x and 400x ranges keep the two sides apart in
     * onActivityResult, so all six values must stay distinct.
     */
    private final static int RESULT_OPEN_ALBUM_CARD_FRONT = 3001;//相册
    private final static int RESULT_OPEN_CAMERA_CARD_FRONT = 3002;//拍照
    /**
     * The crop code also serves as the side tag passed to Upload_Image and _UploadSuccess.
     */
    private final static int RESULT_OPEN_CUTTING_CARD_FRONT = 3003;//裁剪

    private final static int RESULT_OPEN_ALBUM_CARD_BACK = 4001;//相册
    private final static int RESULT_OPEN_CAMERA_CARD_BACK = 4002;//拍照
    private final static int RESULT_OPEN_CUTTING_CARD_BACK = 4003;//裁剪

    //裁剪
    private File _CutCardFrontFile;
    /**
     * Crop outputs, each created under a new random name just before its crop starts. The
     * crop-result case reads the field, so it must be set before that result comes back.
     */
    private File _CutCardBackFile;

    /**
     * Null until that side is cropped. These are the values returned under frontPath and backPath
     * on save.
     */
    private String _CutCardFrontFilePath;
    private String _CutCardBackFilePath;

    /**
     * Holds every upload subscription so that onDestroy can dispose of them before any callback
     * reaches a destroyed screen.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    protected int initLayout() {
        return R.layout.activity_upload_doctorcard;
    }

    private RoundedImageView work_image_front;
    private LinearLayout work_box_front;
    private RoundedImageView work_image_back;
    /**
     * Typed as a plain View because only its click listener and visibility are used.
     */
    private View work_box_back;

    @Override
    protected void initView() {
        // Save logs both paths, puts them in the result Intent and closes the screen. A side that
        // was never picked, or whose upload failed, is sent as null.
        _initToolbar(null, "上传医师证照片", "保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iLogger.INSTANCE.e("" + _CutCardFrontFilePath);
                iLogger.INSTANCE.e("" + _CutCardBackFilePath);
                iLogger.INSTANCE.e("点击保存");
                Intent intent = new Intent();
                intent.putExtra("frontPath", _CutCardFrontFilePath);
                intent.putExtra("backPath", _CutCardBackFilePath);
                // 7788 is the result code the caller has to check for.
                setResult(7788, intent);
                finish();
            }
        });
        // initData attaches listeners to the two boxes, so these lookups must run before it.
        work_image_front = (RoundedImageView) findViewById(R.id.work_image_front);
        work_box_front = (LinearLayout) findViewById(R.id.work_box_front);
        work_image_back = (RoundedImageView) findViewById(R.id.work_image_back);
        work_box_back = (View) findViewById(R.id.work_box_back);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Restores the camera target URIs if the activity was recreated while the camera app was
        // open. Without them the camera-result case would have no photo URI to pass to the crop
        // step.
        if (savedInstanceState != null) {
            _CameraCardFrontUri = savedInstanceState.getParcelable("cameraCardFrontUri");
            _CameraCardBackUri = savedInstanceState.getParcelable("cameraCardBackUri");
        }
        // One shared listener serves both boxes and tells them apart by view id.
        work_box_front.setOnClickListener(mOnClick);
        work_box_back.setOnClickListener(mOnClick);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera app runs as a separate activity, so this one can be destroyed and recreated
        // before the result arrives. Saving the URIs here lets initData restore them.
        outState.putParcelable("cameraCardFrontUri", _CameraCardFrontUri);
        outState.putParcelable("cameraCardBackUri", _CameraCardBackUri);
    }

    @Override
    protected void onClickLoad() {
    }

    /**
     * Each tap shows a choice dialog built from Format._FormatRankCamera. The tapped item's "name"
     * string selects the album or the camera, and any other name does nothing.
     */
    private View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.work_box_front:
                    RankDialog._GetInstance(_mContext).initView(Format._FormatRankCamera()).initItemClickListener(new BaseDialogClickListener() {
                        @Override
                        public void onItemClick(JSONObject jsonObject) {
                            String name = jsonObject.getString("name");
                            switch (name) {
                                case "从相册选择":
                                    PhotoUtils.openPic(UploadDoctorCardActivity.this, RESULT_OPEN_ALBUM_CARD_FRONT);
                                    break;
                                case "拍照":
                                    // The photo goes into a new file with a random UUID name under
                                    // the images directory, so earlier shots are not overwritten.
                                    File _CameraFile = new File(iFileer.INSTANCE.isFilePath("images") + UUID.randomUUID().toString() + ".jpg");
                                    _CameraCardFrontUri = Uri.fromFile(_CameraFile);
                                    if (Build.VERSION.SDK_INT >= 24) {
                                        _CameraCardFrontUri = FileProvider.getUriForFile(UploadDoctorCardActivity.this,
                                        UploadDoctorCardActivity.this.getPackageName() + ".FileProvider", _CameraFile);
                                    }
                                    //拍照
                                    PhotoUtils.takePicture(UploadDoctorCardActivity.this, _CameraCardFrontUri, RESULT_OPEN_CAMERA_CARD_FRONT);
                                    break;
                            }
                        }
                    }).show();
                    break;
                // Same flow as the front box, using the back URI field and the 400x request codes.
                case R.id.work_box_back:
                    RankDialog._GetInstance(_mContext).initView(Format._FormatRankCamera()).initItemClickListener(new BaseDialogClickListener() {
                        @Override
                        public void onItemClick(JSONObject jsonObject) {
                            String name = jsonObject.getString("name");
                            switch (name) {
                                case "从相册选择":
                                    PhotoUtils.openPic(UploadDoctorCardActivity.this, RESULT_OPEN_ALBUM_CARD_BACK);
                                    break;
                                case "拍照":
                                    File _CameraFile = new File(iFileer.INSTANCE.isFilePath("images") + UUID.randomUUID().toString() + ".jpg");
                                    _CameraCardBackUri = Uri.fromFile(_CameraFile);
                                    if (Build.VERSION.SDK_INT >= 24) {
                                        _CameraCardBackUri = FileProvider.getUriForFile(UploadDoctorCardActivity.this,
                                        UploadDoctorCardActivity.this.getPackageName() + ".FileProvider", _CameraFile);
                                    }
                                    //拍照
                                    PhotoUtils.takePicture(UploadDoctorCardActivity.this, _CameraCardBackUri, RESULT_OPEN_CAMERA_CARD_BACK);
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
        // Any result other than OK, such as a cancelled pick, photo or crop, is ignored and leaves
        // every field and view as it was.
        if (resultCode == RESULT_OK) {
            Uri path;
            // 540 by 360 matches the 3:2 aspect passed to the crop: 540 / 3 = 180 = 360 / 2.
            int output_X = 540;
            int output_Y = 360;
            switch (requestCode) {
                case RESULT_OPEN_ALBUM_CARD_FRONT:
                    // PhotoUtils.getPath turns the album's content URI into a file path. That path
                    // is turned back into a URI and, on API 24+, wrapped by FileProvider before it
                    // goes to the crop app.
                    String filePath = PhotoUtils.getPath(this, data.getData());
                    path = Uri.parse(filePath);
                    if (Build.VERSION.SDK_INT >= 24) {
                        path = FileProvider.getUriForFile(this, this.getPackageName() + ".FileProvider", new File(path.getPath()));
                    }
                    _CutCardFrontFile = new File(iFileer.INSTANCE.isFilePath("images") + UUID.randomUUID().toString() + ".jpg");
                    PhotoUtils.cropImageUri(UploadDoctorCardActivity.this, path, Uri.fromFile(_CutCardFrontFile), 3, 2, output_X, output_Y, RESULT_OPEN_CUTTING_CARD_FRONT);
                    break;
                case RESULT_OPEN_CAMERA_CARD_FRONT:
                    // The camera has already written the photo to the URI saved at launch, so only
                    // the crop target has to be made here.
                    _CutCardFrontFile = new File(iFileer.INSTANCE.isFilePath("images") + UUID.randomUUID().toString() + ".jpg");
                    PhotoUtils.cropImageUri(UploadDoctorCardActivity.this, _CameraCardFrontUri, Uri.fromFile(_CutCardFrontFile), 3, 2, output_X, output_Y, RESULT_OPEN_CUTTING_CARD_FRONT);
                    break;
                case RESULT_OPEN_CUTTING_CARD_FRONT:
                    iLogger.INSTANCE.e(_CutCardFrontFile.getAbsolutePath());
                    _CutCardFrontFilePath = "file://" + _CutCardFrontFile.getAbsolutePath();
                    ImageLoader.getInstance().displayImage(_CutCardFrontFilePath, work_image_front, GaltaTixBase.iImageOptions);
                    // Only the box has a click listener, so once it is hidden this side cannot be
                    // picked again on this screen unless the upload fails.
                    work_box_front.setVisibility(View.GONE);
                    // The crop request code doubles as the side tag, so the upload callbacks know
                    // which field and box to update.
                    Upload_Image(_CutCardFrontFile, RESULT_OPEN_CUTTING_CARD_FRONT);
                    break;

                // Back-side counterpart of the album, camera and crop cases above, using the back
                // file, path, image and box.
                case RESULT_OPEN_ALBUM_CARD_BACK:
                    String filePath2 = PhotoUtils.getPath(this, data.getData());
                    path = Uri.parse(filePath2);
                    if (Build.VERSION.SDK_INT >= 24) {
                        path = FileProvider.getUriForFile(this, this.getPackageName() + ".FileProvider", new File(path.getPath()));
                    }
                    _CutCardBackFile = new File(iFileer.INSTANCE.isFilePath("images") + UUID.randomUUID().toString() + ".jpg");
                    PhotoUtils.cropImageUri(UploadDoctorCardActivity.this, path, Uri.fromFile(_CutCardBackFile), 3, 2, output_X, output_Y, RESULT_OPEN_CUTTING_CARD_BACK);
                    break;
                case RESULT_OPEN_CAMERA_CARD_BACK:
                    _CutCardBackFile = new File(iFileer.INSTANCE.isFilePath("images") + UUID.randomUUID().toString() + ".jpg");
                    PhotoUtils.cropImageUri(UploadDoctorCardActivity.this, _CameraCardBackUri, Uri.fromFile(_CutCardBackFile), 3, 2, output_X, output_Y, RESULT_OPEN_CUTTING_CARD_BACK);
                    break;
                case RESULT_OPEN_CUTTING_CARD_BACK:
                    iLogger.INSTANCE.e(_CutCardBackFile.getAbsolutePath());
                    _CutCardBackFilePath = "file://" + _CutCardBackFile.getAbsolutePath();
                    ImageLoader.getInstance().displayImage(_CutCardBackFilePath, work_image_back, GaltaTixBase.iImageOptions);
                    work_box_back.setVisibility(View.GONE);
                    Upload_Image(_CutCardBackFile, RESULT_OPEN_CUTTING_CARD_BACK);
                    break;
            }
        }
    }

    /**
     * Uploads one cropped file to userauth/upload with no extra params. The loading dialog cannot
     * be cancelled, and either callback dismisses it. On error the message is logged, the side's
     * path is cleared and its box is shown again.
     */
    public void Upload_Image(final File bitmap_file, final int type) {
        LoadingDialog.with(_mContext).setCanceled(false).setOrientation(1).setMessage("加载中...").show();
        // No extra form fields are sent, only the file.
        HashMap<String, Object> params = new HashMap<>();
        // Adding the subscription to compositeDisposable ties the upload's lifetime to this
        // activity.
        compositeDisposable.add(GaltaTixModel.GaltaTix_Upload("userauth/upload", params, bitmap_file).subscribe(new ConsumerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject message) {
                LoadingDialog.with(_mContext).dismiss();
                // _UploadSuccess swaps the local preview path for the server URL.
                _UploadSuccess(message, type);
            }
        }, new ConsumerError<Throwable>() {
            @Override
            public void onError(Throwable throwable) {
                LoadingDialog.with(_mContext).dismiss();
                iLogger.INSTANCE.e(throwable.getMessage());
                // type is one of the two crop codes. Any other value only dismisses the dialog and
                // logs the error.
                if (type == RESULT_OPEN_CUTTING_CARD_FRONT) {
                    _CutCardFrontFilePath = null;
                    work_box_front.setVisibility(View.VISIBLE);
                } else if (type == RESULT_OPEN_CUTTING_CARD_BACK) {
                    _CutCardBackFilePath = null;
                    work_box_back.setVisibility(View.VISIBLE);
                }
            }
        }));
    }

    @Override
    protected void onDestroy() {
        // Clearing disposes of pending uploads, so their callbacks do not run after the activity
        // is destroyed.
        compositeDisposable.clear();
        super.onDestroy();
    }

    /**
     * Replaces the side's path with the response's upload_url, and the preview keeps showing the
     * local crop. fastjson's getString gives null when the key is absent, so a reply without it
     * leaves that path null. Any other type is ignored.
     */
    public void _UploadSuccess(JSONObject message, int type) {
        iLogger.INSTANCE.e(message.toString());
        switch (type) {
            case RESULT_OPEN_CUTTING_CARD_FRONT:
                _CutCardFrontFilePath = message.getString("upload_url");
                break;
            case RESULT_OPEN_CUTTING_CARD_BACK:
                _CutCardBackFilePath = message.getString("upload_url");
                break;
        }
    }
}
