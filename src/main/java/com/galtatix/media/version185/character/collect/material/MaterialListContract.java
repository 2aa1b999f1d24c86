/*
 * Pairs MaterialListPresenter, as the Model, with MaterialListActivity. The result of Get_AuthInfo
 * reaches Jump_UploadActivity, and the result of getMaterialInfoList reaches showMaterialInfoList.
 */
package com.galtatix.media.version185.character.collect.material;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.mvp.IBasePresenter;
import com.galtatix.media.mvp.IBaseView;

import java.util.HashMap;
import java.util.List;

public interface MaterialListContract {
    interface Model extends IBasePresenter<MaterialListContract.View>{
        void getMaterialInfoList(HashMap<String, Object> params);

        void Get_AuthInfo();
    }

    interface View extends IBaseView{
        void showMaterialInfoList(List<MaterialListItem> list);

        void Jump_UploadActivity(JSONObject jsonObject);
    }
}
