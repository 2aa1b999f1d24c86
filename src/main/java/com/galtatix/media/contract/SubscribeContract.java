/*
 * Pairs a View with four JSONObject callbacks, one showing step 1 and the others jumping to steps
 * 2 and 3 or the main screen, with a Presenter typed on that View.
 */
package com.galtatix.media.contract;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.mvp.IBasePresenter;
import com.galtatix.media.mvp.IBaseView;

/**
 * 专栏订阅 - 接口类
 */
public interface SubscribeContract {

    interface View extends IBaseView {

        void Show_Step_1(JSONObject response);

        void Jump_Step_2(JSONObject response);

        void Jump_Step_3(JSONObject response);

        void Jump_ToMain(JSONObject response);

    }

    interface Presenter extends IBasePresenter<View> {

        void Get_Subscribe();

        void Get_SaveAndJump(String type, String column, String tag);

    }

}
