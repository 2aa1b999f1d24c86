/*
 * Defines two view/presenter pairs. Model and View cover the activity's header loading and saving.
 * FragmentModel and FragmentView cover one tab's question list. FollowDetailsActivity implements
 * View, FollowDetailsFragment implements FragmentView, and FollowDetailsChildPresenter implements
 * FragmentModel.
 */
package com.galtatix.media.world.home.patient.followdetails;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.mvp.IBaseView;
import com.galtatix.media.world.form.FormDataBean;
import com.galtatix.media.world.network.IModel;

import java.util.HashMap;
import java.util.List;

/**
 * Describe: 随访详情契约类
 */

public interface FollowDetailsContract {

    /**
     * Both calls take a flat parameter map; the activity builds the header map in initData and the
     * save map in submitData.
     */
    interface Model extends IModel {
        void getFollowSecondQUestionTitle(HashMap<String, Object> map);

        void saveFollowSecondQuestionInfo(HashMap<String, Object> map);
    }

    interface View extends IBaseView {
        void showFollowSecondQuestionTitle(List<FollowDetailsHeadItem> result);

        void showSaveSecondQuestionInfo(JSONObject result);

        /**
         * These two calls bracket the save request, so the submit dialog shows while it is
         * running.
         */
        void showSaveSecondQuestionView();

        void dismissSaveSecondQuestionView();
    }

    interface FragmentView extends IBaseView {
        void showRxFollowQuestion(List<FormDataBean> item);
    }

    interface FragmentModel extends IModel {
        void getRxFollowQuestion(HashMap<String, Object> map);
    }
}
