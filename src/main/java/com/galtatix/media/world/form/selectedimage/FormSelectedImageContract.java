package com.galtatix.media.world.form.selectedimage;

import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.entity.LocalMedia;
import com.galtatix.media.mvp.IBaseView;
import com.galtatix.media.world.network.IModel;

import java.io.File;

/**
 * @Description: 表单选择图片契约接口
 */
public interface FormSelectedImageContract {

    interface View extends IBaseView {
        /**
         * Receives the upload response with the LocalMedia it belongs to, so the view can pair
         * them.
         */
        void showFormImage(JSONObject jsonObject, LocalMedia media);
    }

    interface Model extends IModel {
        void saveFormImage(File file, LocalMedia media);
    }
}
