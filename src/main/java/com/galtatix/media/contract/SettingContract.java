/*
 * Pairs a View that declares no methods with a Presenter, typed on that View, offering only
 * Do_Exit.
 */
package com.galtatix.media.contract;

import com.galtatix.media.mvp.IBasePresenter;
import com.galtatix.media.mvp.IBaseView;

/**
 * 设置中心 - 接口类
 */
public interface SettingContract {

    interface View extends IBaseView {

    }

    interface Presenter extends IBasePresenter<View> {

        void Do_Exit();

    }

}
