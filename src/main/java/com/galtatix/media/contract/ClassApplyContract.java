package com.galtatix.media.contract;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.mvp.IBasePresenter;
import com.galtatix.media.mvp.IBaseView;

public interface ClassApplyContract {

    interface View extends IBaseView {

        void Show_UserInfo(JSONObject user);

        void _Finish(JSONObject result);

    }

    interface Presenter extends IBasePresenter<View> {

        void Get_UserInfo();

        /**
         * Five Strings in the order name, mobile, email, address, info; a swapped pair still
         * type-checks.
         */
        void Submit_ApplyInfo(String name, String mobile, String email, String address, String info);

    }

}
