/*
 * Pairs a View receiving MultipleItem lists with a Presenter typed on that View; _ShowHome also
 * takes a JSONObject pageInfo, while _ShowColumn takes its items alone.
 */
package com.galtatix.media.contract;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.mvp.IBasePresenter;
import com.galtatix.media.mvp.IBaseView;
import com.galtatix.media.utils.MultipleItem;

import java.util.List;

public interface TabHomeContract {

    interface View extends IBaseView {

        void _ShowHome(List<MultipleItem> items, JSONObject pageInfo);

        void _ShowColumn(List<MultipleItem> items);

    }

    interface Presenter extends IBasePresenter<View> {

        void _GetHomeInfo();

        void _GetFColumnList(int columnId);

        void _PostFirstRemind();

    }

}
