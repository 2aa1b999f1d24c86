package com.galtatix.media.world.form.selectedimage;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.entity.LocalMedia;
import com.galtatix.media.mvp.BasePresenter;
import com.galtatix.media.request.consumer.ConsumerError;
import com.galtatix.media.world.network.WorldModel;
import com.galtatix.media.world.utils.network.DLConsumerSuccess;

import java.io.File;

/**
 * @Description: 选择图片界面的Presenter
 */
public class FormSelectedImagePresenter extends BasePresenter<FormSelectedImageContract.View>
        implements FormSelectedImageContract.Model {

    /**
     * 上传图片
     *
     * @param file
     */
    @Override
    public void saveFormImage(File file, LocalMedia media) {
        mRootView.showLoading();
        // media is captured by the callbacks, so each response is paired with the file that was
        // sent.
        addSubscription(WorldModel.World_Upload("imageupload", file)
                .subscribe(new DLConsumerSuccess<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        // The view handles the response before the loading dialog is dismissed.
                        mRootView.showFormImage(jsonObject, media);
                        mRootView.missLoading();
                    }
                }, new ConsumerError<Throwable>() {
                    @Override
                    public void onError(Throwable error) {
                        // On error only the dialog is dismissed and the message logged. The image
                        // never reaches the view's lists.
                        mRootView.missLoading();
                        Log.e("上图图片结果", "onSuccess: " + error.getMessage());
                    }
                }));
    }

    @Override
    public void OnDestroy() {

    }
}
