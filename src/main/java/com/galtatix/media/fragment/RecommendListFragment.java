/*
 * Shows one list of columns picked from a recommendation JSON object by a type code. newInstance
 * stores its inputs both in fields and in the arguments bundle, and initLoadData falls back to the
 * bundle when mType is null, as in an instance the system creates itself. Type 0 selects the
 * recommended array, type 1 the subscribed array and any other value the popular array. An empty
 * array, when the has_followers preference is false, becomes a single empty placeholder row shown
 * in the adapter's alternate mode.
 */
package com.galtatix.media.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.BaseFragment;
import com.galtatix.media.R;
import com.galtatix.media.adapter.HomeColumnAdapter;
import com.galtatix.media.tooler.SPUtil;
import com.galtatix.media.widget.layout.RecyclerViewDivider;

import java.util.ArrayList;
import java.util.List;

public class RecommendListFragment extends BaseFragment {

    /**
     * 专栏列表信息
     */
    private RecyclerView mColumnRecycler; // 列表视图
    private HomeColumnAdapter mColumnAdapter; // 列表适配器
    private JSONObject mRecommendListInfo; // 接口返回
    private String mType; // 接口类型
    private int mIndex; // 发布分类
    private String mItemId; // 专栏分类ID
    private JSONObject mColumnInfo; // 专栏数据
    /**
     * Starts empty and only receives the placeholder row; in the other branch it is replaced by
     * the converted array.
     */
    private List<JSONObject> mArray = new ArrayList<>(); // 当前数据

    public static RecommendListFragment newInstance(FragmentManager mFManager, JSONObject listInfo, String type, String itemId, int index) {
        Bundle bundle = new Bundle();
        RecommendListFragment fragment = new RecommendListFragment();
        bundle.putString("list_info", JSON.toJSONString(listInfo));
        bundle.putString("type", type);
        bundle.putString("item_id", itemId);
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        fragment.mRecommendListInfo = listInfo;
        fragment.mItemId = itemId;
        fragment.mType = type;
        fragment.mIndex = index;
        return fragment;
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_home_column_list;
    }

    @Override
    protected void initView() {
        mColumnRecycler = _mView.findViewById(R.id.home_column_recycler);
    }

    /**
     * 初始化加载数据
     */
    @Override
    protected void initLoadData() {
        Bundle args = getArguments();
        // The bundle is read only while mType is still null; mType must be non-null after this
        // step for the type checks below to run.
        if (mType == null && args != null) {
            mRecommendListInfo = JSONObject.parseObject(args.getString("list_info"));
            mType = args.getString("type");
            mItemId = args.getString("item_id");
            mIndex = args.getInt("index");
        }
        JSONArray array; // 最新专栏数据
        if (mType.equals("0")) {
            array = mRecommendListInfo.getJSONArray("column_recommend"); // 最新专栏推荐
        } else if (mType.equals("1")) {
            array = mRecommendListInfo.getJSONArray("column_subscribe"); // 个人关注专栏
        } else {
            array = mRecommendListInfo.getJSONArray("column_popular"); // 当前热门专栏
        }
        // Example: type 1 with an empty column_subscribe and has_followers false gives one empty
        // JSONObject and the adapter built with true; if has_followers is true, the empty array is
        // used as it is and the list shows no rows.
        if (array.isEmpty() && !(boolean) SPUtil.get("has_followers", false)) { // 判断是否有数据
            JSONObject jsonObject = new JSONObject();
            mArray.add(jsonObject);
            mColumnAdapter = new HomeColumnAdapter(mArray, true);
        } else {
            mArray = array.toJavaList(JSONObject.class); // 获取到的数据
            mColumnAdapter = new HomeColumnAdapter(mArray);
        }
        mColumnRecycler.setLayoutManager(new LinearLayoutManager(_mActivity));
        mColumnRecycler.setAdapter(mColumnAdapter);
        mColumnRecycler.addItemDecoration(new RecyclerViewDivider(
                _mActivity, 1, 2, getResources().getColor(R.color.Yd_gray)));
    }

}
