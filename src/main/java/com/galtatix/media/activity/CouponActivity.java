/*
 * Fetches the user's coupons from "user/myCouponList", optionally limited to the column_id passed
 * in the intent, and shows them in two lists: usable coupons from "list" and others from
 * "expire_list". The number of usable coupons is shown beside that list. Tapping a usable coupon
 * posts a CouponEvent carrying that coupon on EventBus and closes the screen, which hands the
 * choice to any subscriber. An intent "type" of 1 changes the label of the second section.
 */
package com.galtatix.media.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.galtatix.media.R;
import com.galtatix.media.adapter.base.CouponAdapter;
import com.galtatix.media.base.BaseActivity;
import com.galtatix.media.bean.CouponBean;
import com.galtatix.media.event.CouponEvent;
import com.galtatix.media.http.HttpManager;
import com.galtatix.media.util.GsonUtil;
import com.galtatix.media.util.MyLogUtils;
import com.galtatix.media.util.OkHttpUtil;
import com.galtatix.media.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponActivity extends BaseActivity {


    /**
     * These fields are filled by CouponActivity$$ViewBinder, and initData dereferences them, so
     * binding must already have run.
     */
    @BindView(R.id.llCanUse)
    LinearLayout llCanUse;
    @BindView(R.id.tvCanUse)
    TextView tvCanUse;
    @BindView(R.id.lvCanUse)
    MyListView lvCanUse;
    @BindView(R.id.llGq)
    LinearLayout llGq;
    @BindView(R.id.lvGq)
    MyListView lvGq;
    @BindView(R.id.tvGq)
    TextView tvGq;
    @BindView(R.id.navigation_left)
    RelativeLayout navigation_left;


    CouponAdapter canUserAdapter;
    CouponAdapter gqAdapter;
    private List<CouponBean> canUseList = new ArrayList<CouponBean>();
    private List<CouponBean> gqList = new ArrayList<CouponBean>();

    @Override
    protected int initLayoutRes() {
        return R.layout.activity_coupon;
    }

    @Override
    protected void initData() {
        navigation_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // "type" defaults to 0 when it is absent, which keeps the label from the layout.
        if (getIntent().getIntExtra("type", 0) == 1) {
            tvGq.setText("不能使用");
        }
        // When column_id is absent or empty, the request is sent without that parameter.
        column_id = getIntent().getStringExtra("column_id");
        loaddata();

        lvCanUse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The listener reads the field when the click happens, so the index refers to the
                // most recently parsed usable list.
                EventBus.getDefault().post(new CouponEvent(canUseList.get(i)));
                finish();
            }
        });
    }

    private String column_id;

    private void loaddata() {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(column_id)) {
            map.put("column_id", column_id);
        }
        HttpManager.RequestByGet(this, "user/myCouponList", map, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onSuccss(String result) {
                MyLogUtils.info("result:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject data = jsonObject.getJSONObject("data");
                    MyLogUtils.info("ss:" + data.get("list"));
                    // org.json represents a JSON null as an object whose text is "null", so a null
                    // field hides its section. A missing key throws JSONException, which is caught
                    // below and stops the remaining updates.
                    JSONArray userAr = "null".equals(data.get("list").toString()) ? null : data.getJSONArray("list");
                    JSONArray gqAr = "null".equals(data.get("expire_list").toString()) ? null : data.getJSONArray("expire_list");
                    if (userAr == null) {
                        llCanUse.setVisibility(View.GONE);
                    } else {

                        canUseList = GsonUtil.getGson().fromJson(userAr.toString(), new TypeToken<List<CouponBean>>() {
                        }.getType());
                        // An empty array leaves the section's visibility and contents as they
                        // were.
                        if (canUseList != null && canUseList.size() > 0) {

                            llCanUse.setVisibility(View.VISIBLE);
                            tvCanUse.setText(canUseList.size() + "");
                            // Each list keeps one adapter: the first load creates it, and later
                            // loads pass it the new list.
                            if (canUserAdapter == null) {
                                canUserAdapter = new CouponAdapter(canUseList, 0, CouponActivity.this);
                                lvCanUse.setAdapter(canUserAdapter);
                            } else {
                                canUserAdapter.setDataChanges(canUseList);
                            }
                        }

                    }


                    if (gqAr == null) {
                        llGq.setVisibility(View.GONE);
                    } else {

                        gqList = GsonUtil.getGson().fromJson(gqAr.toString(), new TypeToken<List<CouponBean>>() {
                        }.getType());
                        if (gqList != null && gqList.size() > 0) {
                            llGq.setVisibility(View.VISIBLE);
                            if (gqAdapter == null) {
                                // The second argument tells the two lists apart: 0 for the usable
                                // list, 1 here.
                                gqAdapter = new CouponAdapter(gqList, 1, CouponActivity.this);
                                lvGq.setAdapter(gqAdapter);
                            } else {
                                gqAdapter.setDataChanges(gqList);
                            }

                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String error) {

            }
        });
    }
}
