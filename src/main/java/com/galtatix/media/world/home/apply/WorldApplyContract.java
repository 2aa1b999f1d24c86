/*
 * Pairs the status request the presenter performs with the callback the activity receives when an
 * authentication status arrives.
 */
package com.galtatix.media.world.home.apply;

import com.galtatix.media.mvp.IBaseView;
import com.galtatix.media.world.network.IModel;

public interface WorldApplyContract {

    interface Model extends IModel{

        void getAuthentication(int projectId);
    }

    interface View extends IBaseView{

        void showAuthentication(WorldApplyBean item);
    }
}
