/*
 * Loads the home tab: the main feed from API.HOME_INDEX, turned into a list of typed rows, and,
 * when a token is stored, the follower list, which sets a stored "has_followers" flag. It also
 * loads column lists by type and reports a first-reminder event. _FormatHomeInfo and
 * _FormatColumnInfo build the row lists; each row carries a view type number and keeps its data as
 * a JSON string.
 */
package com.galtatix.media.presenter;

import android.text.TextUtils;
import android.util.Log;

import cn.melnovio.itooler.tooler.iLogger;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.beans.LinkLabelBean;
import com.galtatix.media.beans.SubLinkLabelBean;
import com.galtatix.media.comm.API;
import com.galtatix.media.contract.TabHomeContract;
import com.galtatix.media.mvp.BasePresenter;
import com.galtatix.media.request.GaltaTixModel;
import com.galtatix.media.request.consumer.ConsumerError;
import com.galtatix.media.request.consumer.ConsumerSuccess;
import com.galtatix.media.tooler.SPUtil;
import com.galtatix.media.utils.MultipleItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 * Desc：TabHome TabHomePresenter
*/
public class TabHomePresenter extends BasePresenter<TabHomeContract.View> implements TabHomeContract.Presenter {

    @Override
    public void _GetHomeInfo() {
        HashMap<String, Object> Map = new HashMap<>();
        addSubscription(GaltaTixModel.GaltaTix_Post(API.HOME_INDEX, Map).subscribe(new ConsumerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                iLogger.INSTANCE.e(json.toString());
                // The view receives both the formatted rows and the raw response, so it can read
                // fields the rows do not carry.
                mRootView._ShowHome(_FormatHomeInfo(json), json);
                mRootView.missLoading();
            }
        }, new ConsumerError<Throwable>() {
            @Override
            public void onError(Throwable throwable) {
                iLogger.INSTANCE.e(throwable.getMessage());
                mRootView.missLoading();
            }
        }));

        // The follower list is requested only when a token is stored. This request is also passed
        // to addSubscription, like the home request above.
        if (!TextUtils.isEmpty(SPUtil.Token())){
            addSubscription(GaltaTixModel.GaltaTix_Post(API.FOLLOWER_LIST, new HashMap<String, Object>())
                    .subscribe(new ConsumerSuccess<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject json) {
                            // The reply's "datas" array is parsed into LinkLabelBean objects, each
                            // holding a list of sub labels that are scanned below.
                            List<LinkLabelBean> LinkLabels = JSON.parseArray(json.get("datas").toString(), LinkLabelBean.class);
                            for (LinkLabelBean LinkLabel: LinkLabels){
                                for (SubLinkLabelBean SubLabel: LinkLabel.getSubList()){
                                    // The scan stops at the first followed sub label: the flag is
                                    // set to true and the callback returns, so missLoading below
                                    // runs only when no sub label is followed. The flag is never
                                    // set to false here.
                                    if (SubLabel.isFollower()){
                                        SPUtil.put("has_followers", true);
                                        return;
                                    }
                                }
                            }
                            mRootView.missLoading();
                        }
                    }, new ConsumerError<Throwable>() {
                        @Override
                        public void onError(Throwable throwable) {
                            iLogger.INSTANCE.e(throwable.getMessage());
                        }
                    }));
        }
    }

    @Override
    public void _GetFColumnList(int p) {
        HashMap<String, Object> Map = new HashMap<>();
        // The int argument is sent under the key "type", not "p".
        Map.put("type", p);
        addSubscription(GaltaTixModel.GaltaTix_Post(API.HOME_COLUMN, Map).subscribe(new ConsumerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                iLogger.INSTANCE.e(json.toString());
                Log.e("获取数据", "onSuccess: ======"+json);
                mRootView._ShowColumn(_FormatColumnInfo(json));
                mRootView.missLoading();
            }
        }, new ConsumerError<Throwable>() {
            @Override
            public void onError(Throwable throwable) {
                iLogger.INSTANCE.e(throwable.getMessage());
            }
        }));
    }
    @Override
    public void _PostFirstRemind() {
        HashMap<String, Object> Map = new HashMap<>();
        // The request carries no parameters; the reply is only logged before the indicator is
        // hidden, and errors leave the indicator as it is.
        addSubscription(GaltaTixModel.GaltaTix_Post(API.DO_FIRST_REMINDER, Map).subscribe(new ConsumerSuccess<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                iLogger.INSTANCE.e(json.toString());
                mRootView.missLoading();
            }
        }, new ConsumerError<Throwable>() {
            @Override
            public void onError(Throwable throwable) {
                iLogger.INSTANCE.e(throwable.getMessage());
            }
        }));
    }

    //Columns DataConversion
    private List<MultipleItem> _FormatColumnInfo(JSONObject json) {
        // Every entry of "list" becomes one row of view type 2 holding that entry's JSON text, so
        // three columns give three type-2 rows.
        List<MultipleItem> Datas = new ArrayList<>();
        JSONArray Columns = json.getJSONArray("list");
        iLogger.INSTANCE.e(Columns.toString());
        for (int i = 0; i < Columns.size(); i++) {
            Datas.add(new MultipleItem(2, Columns.getJSONObject(i).toString()));
        }
        return Datas;
    }

    //DataConversion
    private List<MultipleItem> _FormatHomeInfo(JSONObject json) {
        // Row order is fixed: one type-1 row with the whole banner array, one type-3 row with the
        // whole free_zone array, then one type-2 row per column_recommend entry. For example, two
        // recommended columns give four rows typed 1, 3, 2, 2. All three arrays must be present,
        // since toString and size are called on them directly.
        List<MultipleItem> Datas = new ArrayList<>();
        JSONArray Banners = json.getJSONArray("banner");
        JSONArray Freezones = json.getJSONArray("free_zone");
        JSONArray Columns = json.getJSONArray("column_recommend");
        iLogger.INSTANCE.e(Banners.toString());
        iLogger.INSTANCE.e(Freezones.toString());
        iLogger.INSTANCE.e(Columns.toString());
        Datas.add(new MultipleItem(1, Banners.toString()));
        Datas.add(new MultipleItem(3, Freezones.toString()));
        for (int i = 0; i < Columns.size(); i++) {
            Datas.add(new MultipleItem(2, Columns.getJSONObject(i).toString()));
        }
        return Datas;
    }
}
