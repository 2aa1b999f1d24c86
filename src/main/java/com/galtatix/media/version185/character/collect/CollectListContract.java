/*
 * Pairs CollectListPresenter, as the Model whose getCollectInfo fetches projects, with
 * CollectListActivity, which receives them in showCollectInfo.
 */
package com.galtatix.media.version185.character.collect;

import com.galtatix.media.mvp.IBasePresenter;
import com.galtatix.media.mvp.IBaseView;

import java.util.List;

public interface CollectListContract {

    interface Model extends IBasePresenter<View> {
        void getCollectInfo();
    }

    interface View extends IBaseView {
        void showCollectInfo(List<CollectListItem> collectInfoItem);
    }
}
