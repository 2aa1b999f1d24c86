/*
 * Declares the two halves of the project-authentication MVP pair. Model lists the requests a
 * presenter issues: the hospital list, stored auth info, saving the form, uploading an image and
 * requesting a statement. View lists the callbacks that receive each result, plus the show and
 * dismiss hooks that bracket the save and statement requests.
 */
package com.galtatix.media.world.home.apply.project;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.mvp.IBaseView;
import com.galtatix.media.world.network.IModel;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public interface WorldProjectAuthContract {
    interface Model extends IModel {
        void getHospitalList(HashMap<String, Object> hashMap);
        void getProjectAuthInfo(String token);
        void saveProjectAuthInfo(HashMap<String, Object> hashMap);

        void savaProjectAuthImage(File file);

        void getStatementInfo(HashMap<String, Object> hashMap);
    }

    interface View extends IBaseView {
        void showHospitalData(List<WorldProjectAuthHospitalBean> datas);
        void showProjectAuthInfo(WorldProjectAuthBean authInfo);

        void showSaveProjectAuthInfo(com.alibaba.fastjson.JSONObject jsonObject);

        void showSaveLoding();

        void dismissSaveLoading();

        /**
         * Receives the uploaded File back with the returned string, so the view can match each
         * reply to the image it picked.
         */
        void showSaveAuthImageInfo(File file,String urlStr);


        void showGetStatement();

        void dismissStatement();

        void showGetStatementInfo(com.alibaba.fastjson.JSONObject jsonObject);

    }

}
