/*
 * Lets a newly registered user choose departments to follow, using a group menu on the left and a
 * grouped list on the right that stay in step. The presenter's _ShowAllDepartment fills the lists
 * and the count map and adds an "all" entry at the head of each group. Clicking a group scrolls
 * the list to it, and scrolling the list moves the menu highlight. The button posts the chosen ids
 * as one comma-separated string, and _CommitResult opens MainActivity and finishes the
 * registration screens.
 */
package com.galtatix.media.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.MainActivity;
import com.galtatix.media.R;
import com.galtatix.media.adapter.RegisterAddFollowersMainAdapter;
import com.galtatix.media.adapter.RegisterAddFollowersMenuAdapter;
import com.galtatix.media.beans.LinkLabelBean;
import com.galtatix.media.beans.SubLinkLabelBean;
import com.galtatix.media.comm.AppManager;
import com.galtatix.media.contract.LabelLinkRecyclerContract;
import com.galtatix.media.presenter.LabelLinkRecyclerPresenter;
import com.galtatix.media.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RegisterAddFollowersActivity extends AppCompatActivity implements LabelLinkRecyclerContract.View {

    private List<String> menuList = new ArrayList<>();
    /**
     * Count per group name, set to 0 when data loads and handed to both adapters.
     */
    private Map<String,Integer> countMap = new HashMap<>();
    private List<LinkLabelBean> homeList = new ArrayList<>();
    private List<LinkLabelBean> supList = new ArrayList<>();
    private ListView lv_menu;
    private ListView lv_home;
    private RegisterAddFollowersMainAdapter homeAdapter;
    private RegisterAddFollowersMenuAdapter menuAdapter;
    private TextView tv_title;
    private Button btn;
    private int currentItem;
    /**
     * showTitle.get(g) is the lv_home row where group g sits. Each group takes one row, so that
     * row is simply g, and indexOf maps a row back to its group.
     */
    private List<Integer> showTitle;
    /**
     * Ids of the chosen departments, given to homeAdapter. Being a set, it sends each id once and
     * in no fixed order.
     */
    private Set<String> ids = new HashSet<>();

    private LabelLinkRecyclerPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_followers);
        initView();
        // initView must run first because it creates mPresenter.
        loadData();
    }

    private void loadData() {
        mPresenter._GetAllDepartment();
    }

    private void initView() {
        mPresenter = new LabelLinkRecyclerPresenter();
        mPresenter.attachView(this);

        lv_menu = (ListView) findViewById(R.id.lv_menu);
        lv_home = (ListView) findViewById(R.id.lv_home);
        menuAdapter = new RegisterAddFollowersMenuAdapter(this, menuList, countMap);
        lv_menu.setAdapter(menuAdapter);
        homeAdapter = new RegisterAddFollowersMainAdapter(this, homeList, ids, menuAdapter, countMap);
        lv_home.setAdapter(homeAdapter);

        lv_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                menuAdapter.setSelectItem(position);
                menuAdapter.notifyDataSetInvalidated();
                // Jumps lv_home to the clicked group's row, using showTitle, which
                // _ShowAllDepartment fills.
                lv_home.setSelection(showTitle.get(position));
            }
        });

        lv_home.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int scrollState;
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                this.scrollState = scrollState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Scroll callbacks that arrive while the list is idle are ignored, so only a drag
                // or a fling moves the menu highlight.
                if (this.scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    return;
                }
                int current = showTitle.indexOf(firstVisibleItem);
                if (currentItem != current) {
                    // indexOf returns -1 when the top row is not a group start, and the highlight
                    // then stays as it is.
                    if(current>=0){
                        currentItem = current;
                        menuAdapter.setSelectItem(currentItem);
                        menuAdapter.notifyDataSetInvalidated();
                    }
                }
            }
        });
        
        btn = (Button) findViewById(R.id.follower_button);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ids.size()<1){
                    ToastUtils.showSingleToast("至少选择一个关注科室");
                }else{
                    // Joins the ids with commas and drops the trailing one: {"12","40"} gives
                    // "12,40," and then "12,40". The size check above keeps substring from getting
                    // length -1.
                    String listStr = "";
                    for (String id : ids) {
                        listStr = listStr + id + ",";
                    }
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("followers", listStr.substring(0,listStr.length()-1));
                    mPresenter._PostFollowers(hashMap);
                }
            }
        });
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void missLoading() {

    }

    @Override
    public void _ShowAllDepartment(JSONObject result) {
        // "datas" is parsed as a list of LinkLabelBean groups, each holding a sub-list of
        // departments.
        supList = JSON.parseArray(result.get("datas").toString(), LinkLabelBean.class);

        showTitle = new ArrayList<>();
        for (int i=0;i<supList.size();i++){
            menuList.add(supList.get(i).getName());
            countMap.put(supList.get(i).getName(),0);
            showTitle.add(i);
            //添加全部选项
            SubLinkLabelBean allBean =  new SubLinkLabelBean(supList.get(i).getSubList().get(0).getId() + "999", supList.get(i).getId(), supList.get(i).getId(), "全部");
            supList.get(i).getSubList().add(0, allBean);

            LinkLabelBean linkLabelBean = supList.get(i);
            for (int j=0;j<linkLabelBean.getSubList().size();j++){
                // Every child of the group, including the new 全部 entry, records the group's name.
                linkLabelBean.getSubList().get(j).setParentName(linkLabelBean.getName());
            }
            homeList.add(linkLabelBean);
        }
        // These lists and the map are the objects passed to the adapters in initView, so the
        // notify calls show the new data.
        menuAdapter.notifyDataSetChanged();
        homeAdapter.notifyDataSetChanged();
    }

    @Override
    public void _CommitResult() {

        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        // Calls finishRegisterActivity on the same AppManager that RegisterActivity adds itself
        // to, before this activity finishes itself.
        AppManager.Instance().finishRegisterActivity();
        finish();
    }
}
