/*
 * Lets the user choose which departments to follow and submits the chosen ids. The presenter loads
 * every department with its sub-departments. `_ShowAllDepartment` flattens them into one grid
 * list, with each department followed by a synthetic "全部" entry (id "999") and then its children.
 * On submit, every followed entry except the "全部" entries is joined into a comma-separated
 * `followers` value and posted; the presenter's `_CommitResult` callback closes the page.
 */
package com.galtatix.media.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.R;
import com.galtatix.media.adapter.LinkLabelAdapter;
import com.galtatix.media.beans.LinkLabelBean;
import com.galtatix.media.beans.SubLinkLabelBean;
import com.galtatix.media.contract.LabelLinkRecyclerContract;
import com.galtatix.media.presenter.LabelLinkRecyclerPresenter;
import com.galtatix.media.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LabelLinkRecyclerActivity extends AppCompatActivity implements LabelLinkRecyclerContract.View {


    @BindView(R.id.goback)
    ImageView imageView;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.sub_button)
    Button btn;
    private LabelLinkRecyclerPresenter mPresenter;
    private List<LinkLabelBean> supList = new ArrayList<>();
    /**
     * The flat list shown in the grid and read on submit, holding department headers, "全部" entries
     * and sub-departments in display order.
     */
    private List<SubLinkLabelBean> list = new ArrayList<>();
    private List<String> list1 = new ArrayList<>();
    private String listStr = "";

    private LinkLabelBean linkLabelBean;

    /**
     * Created once and cleared before each submit, so it only ever carries the current `followers`
     * value.
     */
    private HashMap<String, Object> hashMap;


    public LabelLinkRecyclerActivity() {
        hashMap = new HashMap<>();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label_link_recycler);
        ButterKnife.bind(this);
        // `initView` must run before `initData`, because it creates the presenter that `initData`
        // calls.
        initView();
        initData();
    }

    private void initData() {
        mPresenter._GetAllDepartment();
    }

    private void initView() {
        mPresenter = new LabelLinkRecyclerPresenter();
        mPresenter.attachView(this);
    }


    @OnClick({R.id.goback, R.id.sub_button})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.goback://返回

                finish();

                break;
            case R.id.sub_button://确认提交

                // Submitting requires at least one entry in the flat list, other than a "全部"
                // entry, to be marked as followed.
                boolean zhishao = false;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isFollower() && !list.get(i).getId().equals("999")) {
                        zhishao = true;
                    }

                }
                // If this check passes, `listStr` below holds at least one id followed by a comma,
                // so trimming its last character is always safe.
                if (!zhishao) {
                    ToastUtils.showSingleToast("至少选择一个关注科室");
                    return;
                }
                hashMap.clear();
                list1.clear();
                listStr = "";
                //拼接已关注科室的id，跳过"全部"项
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isFollower()) {
                        if (!list.get(i).getId().equals("999")) {
                            listStr += list.get(i).getId() + ",";
                        }

                    }

                }
                // Drops the trailing comma: for example, followed ids 12 and 15 build "12,15," and
                // are sent as "12,15".
                hashMap.put("followers", listStr.substring(0, listStr.length() - 1));
                mPresenter._PostFollowers(hashMap);
                break;
        }
    }

    @Override
    public void _ShowAllDepartment(JSONObject result) {
        final GridLayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions whose view type is 99 take all 3 columns, so they span a full row;
                // every other entry takes one cell.
                return recyclerView.getAdapter().getItemViewType(position) == 99 ? mLayoutManager.getSpanCount() : 1;
            }
        });
        supList = JSON.parseArray(result.get("datas").toString(), LinkLabelBean.class);
        for (LinkLabelBean item : supList) {
            // Stays true if the department has no sub-departments, so such a department's "全部"
            // entry starts out selected.
            boolean isAllSelect = true;
            SubLinkLabelBean subLinkLabelBean = new SubLinkLabelBean();
            subLinkLabelBean.setId(item.getId());
            subLinkLabelBean.setName(item.getName());
            // An empty parent id marks this copy of the department itself, as opposed to its
            // sub-departments.
            subLinkLabelBean.setParentId("");
            for (SubLinkLabelBean bean : item.getSubList()) {
                if (!bean.isFollower()) {
                    isAllSelect = false;
                    break;
                }
            }
            SubLinkLabelBean allBean = new SubLinkLabelBean("999", item.getId(), item.getName(), "全部");
            if (isAllSelect) {
                allBean.setFollower(true);
            }
            // Put at index 0 so the "全部" entry comes right after the department and before its
            // children.
            item.getSubList().add(0, allBean);
            list.add(subLinkLabelBean);
            list.addAll(item.getSubList());
        }

        recyclerView.setLayoutManager(mLayoutManager);
        LinkLabelAdapter linkLabelAdapter = new LinkLabelAdapter(getApplicationContext(), list);
        recyclerView.setAdapter(linkLabelAdapter);
    }

    @Override
    public void _CommitResult() {
        finish();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void missLoading() {

    }
}
