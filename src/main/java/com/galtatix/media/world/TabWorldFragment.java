/*
 * Shows the world home tab, whose whole setup depends on whether a login token is stored. With a
 * token, it inflates the full layout, creates a WorldPresenter, wires up the toolbar,
 * pull-to-refresh and a project list with a header, and loads the list. Without one, it inflates
 * the empty layout, whose login button leads to GuideActivity. initLayout, initView and
 * initLoadData each re-read the token, so they take matching branches only while it stays the same
 * between those calls. The presenter reports back through showLoading, missLoading and
 * showProjectList.
 */
package com.galtatix.media.world;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.melnovio.itooler.iStatusBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.classic.common.MultipleStatusView;
import com.galtatix.media.BaseFragment;
import com.galtatix.media.R;
import com.galtatix.media.activity.GuideActivity;
import com.galtatix.media.tooler.SPUtil;
import com.galtatix.media.utils.ToolbarListener;
import com.galtatix.media.world.home.apply.WorldApplyActivity;
import com.galtatix.media.world.home.patient.followtask.FollowTaskActivity;
import com.galtatix.media.world.home.patient.patientlist.PatientListActivity;

import java.util.List;

public class TabWorldFragment extends BaseFragment implements WorldHomeContract.View {

    private TextView mLeftButton, mToolTitle, mRightButton;
    private View mToolLine;
    private Toolbar mToolBar;
    private RecyclerView mRecyclerView;
    private Button mLoginButton;
    private LinearLayoutManager mLayoutManager;

    private SwipeRefreshLayout swipeRefreshLayout;
    private ImageButton webSetteButton;
    /**
     * Created and attached only in the logged-in branch of initView; it stays null when no token
     * is stored.
     */
    private WorldPresenter mPresenter;

    private HomeSelectedAdapter selectedAdapter;
    public SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The spinner stops at once; during the reload, progress is shown by the presenter
            // through the status view instead.
            swipeRefreshLayout.setRefreshing(false);

            // A token cleared since the view was built sends the user to the login guide instead
            // of calling the presenter.
            if (TextUtils.isEmpty(SPUtil.Token())) {
                startActivity(new Intent(_mActivity, GuideActivity.class));
            } else {
                String token = SPUtil.Token();
                mPresenter.getProjectList(token);
            }

        }
    };


    public View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.world_home_gotologin_button:
                    startActivity(new Intent(_mActivity, GuideActivity.class));
                    break;
                case R.id.world_home_header_right_button:
                    Intent mIntent = new Intent();
                    mIntent.setClass(_mContext, FollowTaskActivity.class);
                    startActivity(mIntent);
                    break;
            }
        }
    };

    @Override
    protected int initLayout() {
        // The layout choice must agree with initView's branch, since each branch looks up views
        // that exist only in its own layout.
        return !TextUtils.isEmpty(SPUtil.Token()) ? R.layout.fragment_tab_world : R.layout.fragment_tab_world_empty;
    }


    @Override
    protected void initView() {

        if (!TextUtils.isEmpty(SPUtil.Token())) {
            mPresenter = new WorldPresenter();
            mPresenter.attachView(this);

            mToolLine = _mView.findViewById(R.id.world_home_toolline);
            mToolTitle = _mView.findViewById(R.id.world_home_tooltitle);
            mToolBar = _mView.findViewById(R.id.world_home_toolbar);
            mLeftButton = _mView.findViewById(R.id.world_home_header_left_button);
            mRightButton = _mView.findViewById(R.id.world_home_header_right_button);

            iStatusBar.INSTANCE.darkMode(_mActivity);

            // The toolbar gets status-bar padding in both branches, so both layouts must contain
            // it under the same id.
            iStatusBar.INSTANCE.setPaddingSmart(_mActivity, mToolBar);

            mStatusView = _mView.findViewById(R.id.statusView);

            mLeftButton.setOnClickListener(mOnClick);
            mRightButton.setOnClickListener(mOnClick);

            swipeRefreshLayout = _mView.findViewById(R.id.world_main_swipeRefreshLayout);
            swipeRefreshLayout.setColorSchemeColors(_mContext.getResources().getColor(R.color.world_main_color));
            swipeRefreshLayout.setOnRefreshListener(onRefreshListener);

            mRecyclerView = _mView.findViewById(R.id.world_main_recyclerview);

            mLayoutManager = new LinearLayoutManager(_mActivity);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.addOnScrollListener(
                    new ToolbarListener(mToolBar, mToolTitle, mToolLine, mLeftButton, mRightButton));

            // Inflated with no parent and added to the adapter as a header, so it occupies adapter
            // position 0 ahead of the projects.
            View advView = LayoutInflater.from(getContext()).inflate(R.layout.world_home_header, null);

            // The adapter starts with no data; showProjectList later replaces it with the
            // presenter's result.
            selectedAdapter = new HomeSelectedAdapter(null, _mActivity);
            mRecyclerView.setAdapter(selectedAdapter);

            selectedAdapter.addHeaderView(advView);

            selectedAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                    // Looks up the tapped row's entry, which is passed to the next screen as a
                    // Serializable extra named "item".
                    WorldHomeSelectedEntity item = selectedAdapter.getItem(position);

                    // The button id tells which kind of row was tapped: unselected rows open the
                    // apply screen, and selected rows open the patient list.
                    if (view.getId() == R.id.world_home_unselected_endter_button) {
                        Intent intent = new Intent();
                        intent.setClass(_mContext, WorldApplyActivity.class);
                        intent.putExtra("item", item);
                        startActivity(intent);
                    } else if (view.getId() == R.id.world_home_selected_endter_button) {
                        Intent intent = new Intent();
                        intent.putExtra("item", item);
                        intent.setClass(_mContext, PatientListActivity.class);
                        startActivity(intent);
                    }
                }
            });


        } else {

            mToolBar = _mView.findViewById(R.id.world_home_toolbar);

            iStatusBar.INSTANCE.darkMode(_mActivity);

            iStatusBar.INSTANCE.setPaddingSmart(_mActivity, mToolBar);

            mLoginButton = _mView.findViewById(R.id.world_home_gotologin_button);
            mLoginButton.setOnClickListener(mOnClick);
        }


    }

    @Override
    protected void initLoadData() {
        // Loads only when logged in, because the empty layout has no list or status view to fill.
        if (!TextUtils.isEmpty(SPUtil.Token())) {
            showLoading();

            String token = SPUtil.Token();
            mPresenter.getProjectList(token);
        }

    }

    @Override
    public void showProjectList(List<WorldHomeSelectedEntity> list) {
        // setNewData replaces the adapter's whole list, so a refresh never appends to stale rows.
        selectedAdapter.setNewData(list);
    }

    @Override
    public void showLoading() {
        // mStatusView is assigned only in the logged-in branch of initView, so these calls depend
        // on that layout.
        mStatusView.showLoading();
    }

    @Override
    public void missLoading() {
        mStatusView.showContent();
    }
}
