/*
 * Shows one tab of the follow-up details as a FormFragment that fetches its own questions. The
 * activity calls the four setters before the fragment loads, because initLoadData reads the follow
 * item, the header, the patient id and the custom flag to build its request.
 * FollowDetailsChildPresenter posts that request, and showRxFollowQuestion either shows the empty
 * layout or hands the list to setDataBeanList.
 */
package com.galtatix.media.world.home.patient.followdetails;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.galtatix.media.R;
import com.galtatix.media.world.form.FormDataBean;
import com.galtatix.media.world.form.FormFragment;
import com.galtatix.media.world.home.patient.patientdetails.follow.FollowShowModel;

import java.util.HashMap;
import java.util.List;

public class FollowDetailsFragment extends FormFragment implements FollowDetailsContract.FragmentView {
    private FollowDetailsHeadItem mHeadItem;

    //数据来源
    private String mPatientId;
    private boolean mIsCustom;
    private FollowShowModel mFollowItem;

    /**
     * The presenter is created and attached in initView, so it exists before initLoadData uses it.
     */
    private FollowDetailsChildPresenter mPresnter;

    @Override
    protected void initView() {
        super.initView();
        hasLoadData = false;
        mPresnter = new FollowDetailsChildPresenter();
        mPresnter.attachView(this);
    }

    @Override
    protected void initLoadData() {
        super.initLoadData();
        HashMap<String, Object> map = new HashMap<>();

        // The "id" key is sent only when the follow item has a non-empty id. A custom follow-up
        // that is not being edited sends its followId; every other case sends its own id.
        if (!TextUtils.isEmpty(mFollowItem.getId())) {
            if (ismIsCustom()) {
                if (ismIsEdit()) {
                    map.put("id",mFollowItem.getId());
                } else {
                    map.put("id", mFollowItem.getFollowId());
                }
            } else {
                map.put("id",mFollowItem.getId());
            }
        }
        // The header id goes out as "followId", so each tab fetches only its own section's
        // questions.
        map.put("followId", mHeadItem.getId());
        map.put("patientId", mPatientId);

        mPresnter.getRxFollowQuestion(map);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void missLoading() {

    }

    @Override
    public void showRxFollowQuestion(List<FormDataBean> item) {
        // A null or empty list clears the adapter and shows the empty layout inside the
        // RecyclerView's parent.
        if (item == null || item.size() == 0) {
            mAdapter.setNewData(null);
            mAdapter.setEmptyView(R.layout.world_empty_view, (ViewGroup) mRecyclerView.getParent());
        } else {
            setDataBeanList(item);
        }
    }

    public void setmPatientId(String patientId) {
        this.mPatientId = patientId;
    }

    public String getmPatientId() {
        return mPatientId;
    }

    public void setmIsCustom(boolean isCustom) {
        this.mIsCustom = isCustom;
    }

    public boolean ismIsCustom() {
        return mIsCustom;
    }

    public void setmFollowItem(FollowShowModel followItem) {
        this.mFollowItem = followItem;
    }

    public FollowShowModel getmFollowItem() {
        return mFollowItem;
    }

    public void setmHeadItem(FollowDetailsHeadItem headItem) {
        this.mHeadItem = headItem;
    }

    public FollowDetailsHeadItem getmHeadItem() {
        return mHeadItem;
    }
}
