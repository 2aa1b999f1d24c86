/*
 * Declares both sides of the upload screen. One side is the operations the activity calls on its
 * presenter to upload a picture, PDF or video file and to save the material. The other is the
 * callbacks the activity implements to receive each upload result with its file kind and the save
 * response.
 */
package com.galtatix.media.version185.character.collect.upmaterial;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.mvp.IBasePresenter;
import com.galtatix.media.mvp.IBaseView;

import java.io.File;
import java.util.HashMap;

public interface UpMaterialContract {
    interface Model extends IBasePresenter<View> {
        //上传pdf
        public void upLoadPdfMaterial(HashMap<String, Object> map, File file, int type, Context context);

        //保存资料数据
        public void saveMaterial(HashMap<String, Object> map, Context context);

        //上传视频
        public void upLoadVideoMaterial(HashMap<String, Object> map, File file, int type, Context context);

        //上传图片
        public void upLoadImageMaterial(HashMap<String, Object> map, File file, int type, Context context);
    }

    interface View extends IBaseView {
        //显示上传文件返回结果
        public void showUpLoadResult(UpMaterialItem item, int type);

        //保存成功
        public void saveMaterialResult(JSONObject array);
    }
}
