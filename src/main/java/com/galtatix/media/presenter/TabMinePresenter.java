/*
 * Loads the profile for the "mine" tab, and fetches auth details before opening one of two
 * screens. Get_MineInfo posts to API.GET_MINEINFO and shows the reply. Get_AuthInfo shows a
 * loading indicator, posts to "userauth/show", hides the indicator on both outcomes and then picks
 * a screen from its type argument.
 */
package com.galtatix.media.presenter;

import cn.melnovio.itooler.tooler.iLogger;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.comm.API;
import com.galtatix.media.contract.TabMineContract;
import com.galtatix.media.mvp.BasePresenter;
import com.galtatix.media.request.GaltaTixModel;
import com.galtatix.media.request.consumer.ConsumerError;
import com.galtatix.media.request.consumer.ConsumerSuccess;

import java.util.HashMap;

/*
 * Desc：TabMine TabMinePresenter
 */
public class TabMinePresenter extends BasePresenter<TabMineContract.View> implements TabMineContract.Presenter {

    @Override
    public void Get_MineInfo() {
        addSubscription(GaltaTixModel.GaltaTix_Post(API.GET_MINEINFO, new HashMap<String, Object>()).subscribe(new ConsumerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                iLogger.INSTANCE.e(json.toString());
                mRootView.Show_MineInfo(json);
            }
        }, new ConsumerError<Throwable>() {
            @Override
            public void onError(Throwable throwable) {
                iLogger.INSTANCE.e(throwable.getMessage());
            }
        }));
    }

    @Override
    public void Get_AuthInfo(final int type) {
        // The indicator goes up before the request and is hidden in both callbacks, so a reply or
        // an error each take it down.
        mRootView.showLoading();
        addSubscription(GaltaTixModel.GaltaTix_Post("userauth/show", new HashMap<String, Object>()).subscribe(new ConsumerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                mRootView.missLoading();
                // type 1 opens the auth screen; any other value, such as 0 or 2, opens the upload
                // screen.
                if (type == 1){
                    mRootView.Jump_AuthActivity(json);
                }else{
                    mRootView.Jump_UploadActivity(json);
                }
            }
        }, new ConsumerError<Throwable>() {
            @Override
            public void onError(Throwable throwable) {
                // On error the indicator is hidden, but nothing is logged and no screen opens.
                mRootView.missLoading();
            }
        }));
    }

}
