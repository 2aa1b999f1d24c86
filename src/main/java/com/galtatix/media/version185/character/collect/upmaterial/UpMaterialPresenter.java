/*
 * Uploads image, PDF and video material to the userauth/upload endpoint and saves a material
 * project, reporting each outcome to the attached view. Each upload method writes a filetype entry
 * into the caller's params map, starts a request through GaltaTixModel and registers the resulting
 * subscription with addSubscription. On success the JSON result is converted to an UpMaterialItem
 * and passed to showUpLoadResult together with the caller's type argument, which is forwarded
 * unchanged. The view must be attached before a result arrives, because every success path calls
 * mRootView.
 */
package com.galtatix.media.version185.character.collect.upmaterial;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.comm.API;
import com.galtatix.media.mvp.BasePresenter;
import com.galtatix.media.request.GaltaTixModel;
import com.galtatix.media.request.consumer.ConsumerError;
import com.galtatix.media.request.consumer.ConsumerSuccess;
import com.galtatix.media.request.uploadvideo.ProgressRequestBody;
import com.galtatix.media.request.uploadvideo.UploadCallBacks;
import com.galtatix.media.version185.Util.FastJsonUtils;
import com.galtatix.media.widget.dialog.loading.LoadingDialog;

import java.io.File;
import java.util.HashMap;

public class UpMaterialPresenter extends BasePresenter<UpMaterialContract.View> implements UpMaterialContract.Model {
    @Override
    public void upLoadImageMaterial(HashMap<String, Object> postparam, File file, int type, Context context) {
        // This mutates the caller's own map: the filetype entry is written into the same HashMap
        // that was passed in and overwrites any earlier value, so reusing one map for a different
        // upload kind changes what is sent.
        postparam.put("filetype", "image");
        // The loading dialog is shown as non-cancelable before the request starts, and both the
        // success and the error consumer dismiss it, so it stays up until the request settles one
        // way or the other.
        LoadingDialog.with(context).setCanceled(false).setOrientation(1).setMessage("正在上传...").show();
        addSubscription(
                GaltaTixModel.GaltaTix_Upload("userauth/upload", postparam, file)
                        .subscribe(new ConsumerSuccess<JSONObject>() {
                            @Override
                            public void onSuccess(JSONObject result) {

                                Log.e("上传结果==图片", "onSuccess: ========" + result);
                                LoadingDialog.with(context).dismiss();
                                // The result is turned back into a JSON string so FastJsonUtils
                                // can bind it to UpMaterialItem, and the dialog is already
                                // dismissed by this point.
                                UpMaterialItem mUpMaterialItem = FastJsonUtils.getObject(result.toJSONString(), UpMaterialItem.class);
                                mRootView.showUpLoadResult(mUpMaterialItem, type);

                            }
                        }, new ConsumerError<Throwable>() {
                            @Override
                            public void onError(Throwable throwable) {
                                LoadingDialog.with(context).dismiss();
                            }
                        })
        );
    }

    @Override
    public void upLoadPdfMaterial(HashMap<String, Object> postparam, File file, int type, Context context) {
        // This follows the same flow as the image upload, but it sends filetype "file" through
        // GaltaTix_Pdf_Upload and does not log the success result.
        postparam.put("filetype", "file");
        LoadingDialog.with(context).setCanceled(false).setOrientation(1).setMessage("正在上传...").show();

        addSubscription(
                GaltaTixModel.GaltaTix_Pdf_Upload("userauth/upload", postparam, file)
                        .subscribe(new ConsumerSuccess<JSONObject>() {
                            @Override
                            public void onSuccess(JSONObject result) {
                                LoadingDialog.with(context).dismiss();
                                UpMaterialItem mUpMaterialItem = FastJsonUtils.getObject(result.toJSONString(), UpMaterialItem.class);
                                mRootView.showUpLoadResult(mUpMaterialItem, type);

                            }
                        }, new ConsumerError<Throwable>() {
                            @Override
                            public void onError(Throwable throwable) {
                                LoadingDialog.with(context).dismiss();
                            }
                        })
        );

    }

    @Override
    public void upLoadVideoMaterial(HashMap<String, Object> postparam, File file, int type, Context context) {
        postparam.put("filetype", "video");

        // No dialog is shown before a video upload starts. Instead, ProgressRequestBody wraps the
        // file with the video/mpeg4 content type and calls onProgressUpdate, which calls show()
        // with the current percentage. For example, at 40 percent the dialog message ends in 40%.
        final ProgressRequestBody requestFile = new ProgressRequestBody(file, "video/mpeg4", new UploadCallBacks() {
            @Override
            public void onProgressUpdate(int percentage) {
                LoadingDialog.with(context).setCanceled(false).setOrientation(1).setMessage("已上传：" + percentage + "%").show();
            }

            @Override
            public void onError() {

            }

            @Override
            public void onFinish() {

            }
        });
        // Both the file and the progress-reporting body are handed to GaltaTix_Video_Upload.
        addSubscription(
                GaltaTixModel.GaltaTix_Video_Upload("userauth/upload", postparam, file, requestFile)
                        .subscribe(new ConsumerSuccess<JSONObject>() {
                            @Override
                            public void onSuccess(JSONObject result) {
                                LoadingDialog.with(context).dismiss();
                                UpMaterialItem mUpMaterialItem = FastJsonUtils.getObject(result.toJSONString(), UpMaterialItem.class);
                                mRootView.showUpLoadResult(mUpMaterialItem, type);

                            }
                        }, new ConsumerError<Throwable>() {
                            @Override
                            public void onError(Throwable throwable) {
                                // Only the video path logs the throwable's message before it
                                // dismisses the dialog.
                                Log.e("上传错误", "onError: ========" + throwable.getMessage());
                                LoadingDialog.with(context).dismiss();
                            }
                        })
        );
    }

    @Override
    public void saveMaterial(HashMap<String, Object> params, Context context) {
        // Two indicators are raised here: the view's own showLoading and the LoadingDialog. Both
        // the success and the error path clear them in the same order, missLoading first and the
        // dialog second.
        mRootView.showLoading();
        LoadingDialog.with(context)
                .setCanceled(false)
                .setOrientation(1)
                .setMessage("正在保存...")
                .show();
        // The caller's params are posted to API.SAVE_MATERIAL_PROJECT as they are; unlike the
        // uploads, no filetype entry is added.
        addSubscription(

                GaltaTixModel.GaltaTix_Post(API.SAVE_MATERIAL_PROJECT, params)
                        .subscribe(new ConsumerSuccess<JSONObject>() {
                            @Override
                            public void onSuccess(JSONObject result) {
                                mRootView.missLoading();
                                LoadingDialog.with(context).dismiss();
                                // The raw JSONObject goes to the view without being parsed, so
                                // saveMaterialResult has to interpret the save response itself.
                                mRootView.saveMaterialResult(result);
                            }
                        }, new ConsumerError<Throwable>() {
                            @Override
                            public void onError(Throwable throwable) {
                                mRootView.missLoading();
                                LoadingDialog.with(context).dismiss();
                            }
                        })
        );
    }


}
