package com.galtatix.media.world.home.apply.doctor;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.mvp.IBaseView;
import com.galtatix.media.world.network.IModel;

import java.io.File;
import java.util.HashMap;

/**
 * The View receives loading state and results. The Model lists the requests, and the presenter
 * implements it directly.
 */
public class WorldDoctorAuthContract {

    /**
     *View为视图
     */
    interface View extends IBaseView {
        /**
         * 显示数据
         * @param doctorAuthBean
         */
        void showDoctorAuthInfo(WorldDoctorAuthBean doctorAuthBean);

        /**
         *  显示医生三证的图片
         * @param type
         * @param file
         * @param result
         */
        void showUpLoadDoctorAuthImage(int type, File file, JSONObject result);
        /**
         * 显示保存信息成功
         * @param result
         */
        void showSaveDoctorAuthInfo(JSONObject result);

        /**
         *  显示图片加载
         */
        void showUpImageLoading();

        /**
         *  消除加载
         * @param message
         */
        void dismissImageLoading(String message);
    }

    /**
     * Model为数据
     */
    interface Model extends IModel {


        /**
         *  保存用户三证信息
         * @param mParams
         */
        void saveDoctorAurhInfo(HashMap<String, Object> mParams);

        /**
         *  上传图片到服务端
         * @param photoType
         * @param params
         * @param image
         */
        void upLoadDoctorAuthImage(int photoType, HashMap<String, Object> params, File image);
    }
}
