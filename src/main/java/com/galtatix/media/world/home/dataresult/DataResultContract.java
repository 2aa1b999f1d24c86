/*
 * Pairs the summary fragment's view callback, which receives the parsed list of DataResultBean
 * entries, with the model request that fetches that list from a parameter map.
 */
package com.galtatix.media.world.home.dataresult;

import com.galtatix.media.mvp.IBaseView;
import com.galtatix.media.world.network.IModel;

import java.util.HashMap;
import java.util.List;

public interface DataResultContract {
    interface View extends IBaseView {
        void showLineChartData(List<DataResultBean> datas);
    }
    interface Model extends IModel{
        void getLineChartData(HashMap<String, Object> map);
    }
}
