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

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UploadWorkCardActivity extends BaseSwipeActivity {

    /**
     * Target URI for the camera capture. It is saved in the instance state so the crop step can
     * still find the photo if the activity is recreated while the camera app is in front.
     */
    private Uri _CameraCardFrontUri;

    /**
     * Request codes that onActivityResult uses to tell the three returning activities apart. The
     * crop code also doubles as the upload "type" passed to _UploadSuccess.
     */
    private static final int RESULT_OPEN_ALBUM_CARD_FRONT = 3001;
    private static final int RESULT_OPEN_CAMERA_CARD_FRONT = 3002;
    private static final int RESULT_OPEN_CUTTING_CARD_FRONT = 3003;

    private String _CutCardFrontFilePath;

    /**
     * Tracks upload subscriptions. onDestroy clears it so callbacks stop reaching views after the
     * activity is gone.
     */
    private final CompositeDisposable _ObservableRequest = new CompositeDisposable();

    /**
     * Crop output file, created anew before each crop and read when the crop result arrives.
     */
    private File _CutCardFrontFile;

    /**
     * Shows the cropped preview. work_box_front is the tap target, which is hidden once a crop
     * completes and shown again if the upload fails.
     */
    private RoundedImageView work_image_front;
    private View work_box_front;

    @Override
    protected int initLayout() {
        return R.layout.activity_upload_workcard;
    }

    @Override
    protected void initView() {
        // Save returns the current path under "frontPath" with result code 8899, whether or not
        // the upload has finished, so the value may be local, remote or null.
        _initToolbar(null,"上传工作证照片","保存",new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iLogger.INSTANCE.e(""+_CutCardFrontFilePath);
                iLogger.INSTANCE.e("点击保存");
                Intent _Intent = new Intent();
                _Intent.putExtra("frontPath",_CutCardFrontFilePath);
                setResult(8899,_Intent);
                finish();
            }
        });
        work_image_front = (RoundedImageView) findViewById(R.id.work_image_front);
        work_box_front = findViewById(R.id.work_box_front);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Restores the camera URI after recreation. Without it, the camera case in
            // onActivityResult would crop a null URI.
            _CameraCardFrontUri = savedInstanceState.getParcelable("cameraCardFrontUri");
        }
        work_box_front.setOnClickListener(mOnClick);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persists the camera target so the crop step still has it after a process or
        // configuration restart.
        outState.putParcelable("cameraCardFrontUri", _CameraCardFrontUri);
    }

    @Override
    protected void onClickLoad() {

    }

    /**
     * Opens a RankDialog built from Format._FormatRankCamera(). The picked item's "name" selects
     * the camera or album flow, and any other name does nothing.
     */
    private View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.work_box_front:
                    RankDialog.
                            _GetInstance(_mContext).
                            initView(Format._FormatRankCamera()).
                            initItemClickListener(new BaseDialogClickListener() {
                                @Override
                                public void onItemClick(JSONObject model) {
                                    String _pos = model.getString("name");
                                    switch (_pos) {
                                        case "拍照":
                                            // Each capture gets a new UUID file name under the
                                            // "images" directory, so repeated shots never
                                            // overwrite each other.
                                            File _CameraFile = new File(iFileer.INSTANCE.isFilePath("images") + UUID.randomUUID().toString() + ".jpg");
                                            _CameraCardFrontUri = Uri.fromFile(_CameraFile);
                                            if (Build.VERSION.SDK_INT >= 24) {
                                                _CameraCardFrontUri = FileProvider.getUriForFile(UploadWorkCardActivity.this, getPackageName() + ".FileProvider", _CameraFile);
                                            }
                                            PhotoUtils.takePicture(UploadWorkCardActivity.this, _CameraCardFrontUri, RESULT_OPEN_CAMERA_CARD_FRONT);
                                            break;
                                        case "从相册选择":
                                            PhotoUtils.openPic(UploadWorkCardActivity.this, RESULT_OPEN_ALBUM_CARD_FRONT);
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
        // Cancelled or failed results fall through, leaving all state unchanged.
        if (resultCode == RESULT_OK) {
            // 360 by 540 matches the 2:3 aspect passed to the crop, since 360/540 = 2/3.
            int output_X = 360, output_Y = 540;
            switch (requestCode) {
                case RESULT_OPEN_ALBUM_CARD_FRONT:
                    // The album URI is resolved to a file path through PhotoUtils.getPath. On API
                    // 24+ that path is wrapped again as a content URI so the crop app can read it.
                    Uri _AlbumCardFrontUri = Uri.parse(PhotoUtils.getPath(UploadWorkCardActivity.this, data.getData()));
                    if (Build.VERSION.SDK_INT >= 24) {
                        _AlbumCardFrontUri = FileProvider.getUriForFile(UploadWorkCardActivity.this, getPackageName() + ".FileProvider", new File(_AlbumCardFrontUri.getPath()));
                    }
                    _CutCardFrontFile = new File(iFileer.INSTANCE.isFilePath("images") + UUID.randomUUID().toString() + ".jpg");
                    PhotoUtils.cropImageUri(UploadWorkCardActivity.this, _AlbumCardFrontUri, Uri.fromFile(_CutCardFrontFile), 2, 3, output_X, output_Y, RESULT_OPEN_CUTTING_CARD_FRONT);
                    break;
                case RESULT_OPEN_CAMERA_CARD_FRONT:
                    _CutCardFrontFile = new File(iFileer.INSTANCE.isFilePath("images") + UUID.randomUUID().toString() + ".jpg");
                    // The camera has already written to _CameraCardFrontUri, so the crop reads
                    // directly from there.
                    PhotoUtils.cropImageUri(UploadWorkCardActivity.this, _CameraCardFrontUri, Uri.fromFile(_CutCardFrontFile), 2, 3, output_X, output_Y, RESULT_OPEN_CUTTING_CARD_FRONT);
                    break;
                case RESULT_OPEN_CUTTING_CARD_FRONT:
                    iLogger.INSTANCE.e(_CutCardFrontFile.getAbsolutePath());
                    _CutCardFrontFilePath = "file://" + _CutCardFrontFile.getAbsolutePath();
                    ImageLoader.getInstance().displayImage(_CutCardFrontFilePath, work_image_front, GaltaTixBase.iImageOptions);
                    work_box_front.setVisibility(View.GONE);
                    // Passes the crop request code as the type, which _UploadSuccess uses to pick
                    // which path to overwrite.
                    Upload_Image(_CutCardFrontFile, RESULT_OPEN_CUTTING_CARD_FRONT);
                    break;
            }
        }
    }

    /**
     * Shows a non-cancelable loading dialog and uploads the file to "userauth/upload" with an
     * empty parameter map. On success it stores the server URL; on error it clears the path and
     * shows the tap box again.
     */
    public void Upload_Image(File file, final int type) {
        LoadingDialog.with(_mContext)
                .setCanceled(false)
                .setOrientation(LinearLayout.VERTICAL)
                .setMessage("加载中...")
                .show();
        Map<String, Object> params = new HashMap<String, Object>();
        Observable<JSONObject> _observable = GaltaTixModel.
                GaltaTix_Upload("userauth/upload", params, file);
        _ObservableRequest.add(_observable.subscribe(new ConsumerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                LoadingDialog.with(_mContext).dismiss();
                _UploadSuccess(result, type);
            }
        }, new ConsumerError<Throwable>() {
            @Override
            public void onError(Throwable throwable) {
                LoadingDialog.with(_mContext).dismiss();
                // A failed upload drops the local path, so Save then returns null rather than an
                // unuploaded file.
                _CutCardFrontFilePath = null;
                work_box_front.setVisibility(View.VISIBLE);
                iLogger.INSTANCE.e(throwable.getMessage());
            }
        }));
    }

    @Override
    protected void onDestroy() {
        // clear() disposes the pending subscriptions but leaves the container usable.
        _ObservableRequest.clear();
        super.onDestroy();
    }

    /**
     * Only the crop type is handled: it replaces the local path with the server's "upload_url".
     * Any other type is just logged.
     */
    public void _UploadSuccess(JSONObject result, int type) {
        iLogger.INSTANCE.e(result.toString());
        switch (type) {
            case RESULT_OPEN_CUTTING_CARD_FRONT:
                _CutCardFrontFilePath = result.getString("upload_url");
                break;
        }
    }

}
