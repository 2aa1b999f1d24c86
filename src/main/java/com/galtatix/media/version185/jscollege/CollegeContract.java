/*
 * Declares the college screen's view and presenter pair: the view receives the item list, and the
 * presenter exposes a single call that fetches it.
 */
package com.galtatix.media.version185.jscollege;

import com.galtatix.media.mvp.IBasePresenter;
import com.galtatix.media.mvp.IBaseView;

import java.util.List;

public interface CollegeContract {
    interface View extends IBaseView {

        void showCollegeInfo(List<CollegeItem> list);
    }

    interface Model extends IBasePresenter<CollegeContract.View> {

        void getCollegeInfo();
    }

}
