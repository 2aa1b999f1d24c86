/*
 * Declares the world home view, which receives the project list, and the model side that fetches
 * the list by login token.
 */
package com.galtatix.media.world;

import com.galtatix.media.mvp.IBaseView;
import com.galtatix.media.world.network.IModel;

import java.util.List;

public interface WorldHomeContract {

    interface View extends IBaseView {

       void showProjectList(List<WorldHomeSelectedEntity> list);

    }

    interface Model extends IModel {
        void getProjectList(String token);
    }
}
