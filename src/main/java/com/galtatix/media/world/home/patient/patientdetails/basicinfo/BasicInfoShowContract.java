/*
 * Pairs a view interface, which receives the list of items to display, with a model interface,
 * which starts a request for that list from a parameter map.
 */
package com.galtatix.media.world.home.patient.patientdetails.basicinfo;

import com.galtatix.media.mvp.IBaseView;
import com.galtatix.media.world.network.IModel;

import java.util.HashMap;
import java.util.List;

public class BasicInfoShowContract {
     interface View extends IBaseView {
         void showSecondListInfo(List<BasicInfoShowItem> itemList);
     }
     /**
      * The presenter implements this and answers through the View's showSecondListInfo.
      */
     interface Model extends IModel{
         void getSecondListInfo(HashMap<String,Object> param);
     }
}
