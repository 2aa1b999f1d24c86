package com.galtatix.media.world.home.patient.patientdetails.complication;

import com.galtatix.media.mvp.IBaseView;
import com.galtatix.media.world.network.IModel;

import java.util.HashMap;
import java.util.List;

/**
 * MVP契约类
 * V层 - View    presenter通过调用View类中的接口来修改View
 * M层 - Model   与联网有关的接口
 */
public interface ComplicationShowContract {
    //定义mvp模式的V层要实现的内容
    interface View extends IBaseView {
        //setView
        void showComplicationList(List<ComplicationShowBean> complicationShowBeanList);
    }

    //定义mvp模式M层要实现的内容
    interface Model extends IModel {
        //获取并发症列表
        void getComplicationList(HashMap<String, Object> map);
    }
}
