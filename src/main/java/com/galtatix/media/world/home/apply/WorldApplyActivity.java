/*
 * Shows a project's introduction and filing number, then asks the server for the user's
 * authentication status on that project so the apply button can route on it. initData reads the
 * project from the "item" extra and starts the request through WorldApplyPresenter. The presenter
 * calls back showAuthentication, which stores the result in mApplyBean. The click listener reads
 * that bean's check key to pick the doctor-auth, project-auth or result screen, and
 * pull-to-refresh repeats the same request.
 */
package com.galtatix.media.world.home.apply;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.melnovio.itooler.iStatusBar;

import com.galtatix.media.BaseSwipeActivity;
import com.galtatix.media.R;
import com.galtatix.media.world.WorldHomeSelectedEntity;
import com.galtatix.media.world.home.apply.doctor.WorldDoctorAuthActivity;
import com.galtatix.media.world.home.apply.project.WorldProjectAuthActivity;

public class WorldApplyActivity extends BaseSwipeActivity implements WorldApplyContract.View {

    /**
     * Created and attached in initView; initData and the refresh listener both call it, so they
     * rely on initView having run first.
     */
    private WorldApplyPresenter mPresenter;
    private WorldHomeSelectedEntity mItem;
    /**
     * Latest status from the server. It stays null until the first successful response, and a
     * failed refresh leaves the previous value in place because the presenter's error path does
     * not call showAuthentication.
     */
    private WorldApplyBean mApplyBean;

    private ImageButton mBackButton;
    private TextView mTitleTv;
    private TextView mEsTitleTv;
    private TextView mMarkTv;
    private Button mApplyButton;

    private WorldHomeSelectedEntity entity;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    private TextView mContentTextView;//项目内容

    @Override
    protected int initLayout() {
        return R.layout.activity_world_apply;
    }

    @Override
    protected void initView() {
        mPresenter = new WorldApplyPresenter();
        mPresenter.attachView(this);

        mTitleTv = (TextView) findViewById(R.id.apply_title);
        mEsTitleTv = (TextView) findViewById(R.id.apply_english_title);
        mMarkTv = (TextView) findViewById(R.id.apply_mark_number);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.world_auth_apply_swipeRefreshLayout);

        mSwipeRefreshLayout.setColorSchemeColors(_mContext.getResources().getColor(R.color.world_main_color)); //下拉刷新
        mSwipeRefreshLayout.setOnRefreshListener(onRefreshListener);

        iStatusBar.INSTANCE.darkMode(this);
        mBackButton = (ImageButton) findViewById(R.id.world_back_button);
        mApplyButton = (Button) findViewById(R.id.apply_button);
        mBackButton.setOnClickListener(onClick);
        mApplyButton.setOnClickListener(onClick);

        mContentTextView = (TextView) findViewById(R.id.apply_content_textview);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mItem = (WorldHomeSelectedEntity) getIntent().getSerializableExtra("item");

        // The copywriting is HTML, so it is parsed into styled text before being set on the
        // content view.
        Spanned content = Html.fromHtml(mItem.getProjectCopywriting());


        mEsTitleTv.setText(mItem.getProjectEsName());
        mTitleTv.setText(mItem.getProjectEnName());

        // With an empty or null code only the label prefix is shown.
        if (TextUtils.isEmpty(mItem.getNctCode())) {
            mMarkTv.setText("项目备案号 ");
        } else {
            mMarkTv.setText("项目备案号 " + mItem.getNctCode());
        }

        mContentTextView.setText(content);// 项目介绍内容的赋值

        mPresenter.getAuthentication(mItem.getProjectId());

    }

    @Override
    protected void onClickLoad() {

    }

    public View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.apply_button:

                    // A tap before the status request has succeeded does nothing, since there is
                    // no check key to route on yet.
                    if (mApplyBean == null) {
                        break;
                    }
                    // Key "0" opens doctor authentication and "2" opens project authentication,
                    // both receiving the status bean and the whole project. Any other key opens
                    // the result screen with the bean and only the project id.
                    switch (mApplyBean.getCheckKey()) {
                        case "0":
                            Intent intent = new Intent();
                            intent.setClass(_mActivity, WorldDoctorAuthActivity.class);
                            intent.putExtra("item", mApplyBean);
                            intent.putExtra("project", mItem);
                            startActivity(intent);

                            break;

                        case "2":

                            Intent intentProject = new Intent();
                            intentProject.setClass(_mActivity, WorldProjectAuthActivity.class);

                            intentProject.putExtra("item", mApplyBean);
                            intentProject.putExtra("project", mItem);

                            startActivity(intentProject);

                            break;

                        default:

                            Intent intentDefault = new Intent();

                            intentDefault.setClass(_mActivity, WorldAuthResultActivity.class);
                            intentDefault.putExtra("item", mApplyBean);
                            intentDefault.putExtra("projectId", mItem.getProjectId());

                            startActivity(intentDefault);
                            break;

                    }


                    break;
                case R.id.world_back_button:
                    onBackPressed();
                    break;
            }

            if (view.getId() == R.id.world_back_button) {
            }
        }
    };

    @Override
    public void showLoading() {

    }

    @Override
    public void missLoading() {

    }

    @Override
    public void showAuthentication(WorldApplyBean item) {

        // Called by the presenter on success. The value is read only when the apply button is
        // tapped, so nothing on screen changes here.
        mApplyBean = item;
    }


    public SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The spinner is hidden at once rather than when the response arrives; the new status
            // reaches mApplyBean later through showAuthentication.
            mSwipeRefreshLayout.setRefreshing(false);
            mPresenter.getAuthentication(mItem.getProjectId());
        }
    };

}
