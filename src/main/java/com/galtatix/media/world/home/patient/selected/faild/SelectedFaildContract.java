package com.galtatix.media.world.home.patient.selected.faild;

import com.galtatix.media.mvp.IBaseView;
import com.galtatix.media.world.network.IModel;

/**
 * Pairs the request the failure screen's presenter must offer with the callback through which its
 * view receives the fetched standard.
 */
public class SelectedFaildContract {
  interface Model extends IModel {
    void getStandardInfo(String projectId);
  }

  interface View extends IBaseView {
    void showStandrardInfo(SelectedFaildBean selectedFaildBean);
  }
}
