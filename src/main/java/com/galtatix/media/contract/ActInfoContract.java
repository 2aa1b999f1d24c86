/*
 * Pairs a View that receives user info, hospitals and levels as three JSONObjects in one call with
 * a Presenter, typed on that View, offering load, avatar upload and save requests.
 */
package com.galtatix.media.contract;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.mvp.IBasePresenter;
import com.galtatix.media.mvp.IBaseView;

import java.io.File;

/**
 * 用户信息 - 接口类
 */
public interface ActInfoContract {

    interface View extends IBaseView {

        void Show_UserInfo(JSONObject userinfo, JSONObject hospitals, JSONObject levels);

    }

    interface Presenter extends IBasePresenter<View> {

        void Get_Userinfo();

        void Upload_Header(File file);

        void Save_Userinfo(String key, String value);

        void Save_SectionInfo(String key, String hospitalId);

    }

}
