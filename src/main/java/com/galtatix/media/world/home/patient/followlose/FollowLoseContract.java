/*
 * Pairs the view and model roles for submitting loss-to-follow-up reasons: one request method and
 * one callback that carries the server reply.
 */
package com.galtatix.media.world.home.patient.followlose;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.mvp.IBaseView;
import com.galtatix.media.world.network.IModel;

import java.util.HashMap;

/**
 * 随访失访 的 合约类
 */

public interface FollowLoseContract {

    interface Model extends IModel {
        //提交随访状态
        void  saveFollowLoseInfo(HashMap<String, Object> params);
    }

    interface View extends IBaseView {
        //提交随访后回调
        void showSaveFollowLoseInfo(JSONObject jsonObject);
    }

}
