/*
 * Shows a patient's criteria answers as a read-only form. The host sets the home item and patient
 * id first. On data load the fragment creates a presenter and sends the token, patient id and
 * project id. The presenter then calls showCriteriaInfo, which either shows an empty view or fills
 * the inherited form list.
 */
package com.galtatix.media.world.home.patient.patientdetails.criteria;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.galtatix.media.R;
import com.galtatix.media.tooler.SPUtil;
import com.galtatix.media.world.WorldHomeSelectedEntity;
import com.galtatix.media.world.form.FormDataBean;
import com.galtatix.media.world.form.FormFragment;
import com.galtatix.media.world.utils.WorldToastUtils;

import java.util.HashMap;
import java.util.List;

public class CriteriaShowFragment extends FormFragment implements CriteriaShowContract.View {

    private CriteriaShowPresenter mPresenter;
    private WorldHomeSelectedEntity mHomeItem;
    private String mPatientId;

    @Override
    protected void initView() {
        super.initView();
        // Set after super.initView() so this value wins over anything the base setup assigned.
        hasLoadData = false;
    }

    public void setmHomeItem(WorldHomeSelectedEntity homeItem) {
        mHomeItem = homeItem;
    }

    public WorldHomeSelectedEntity getmHomeItem() {
        return mHomeItem;
    }

    public void setmPatientId(String patientId) {
        mPatientId = patientId;
    }

    public String getmPatientId() {
        return mPatientId;
    }

    @Override
    protected void initLoadData() {
        super.initLoadData();
        mPresenter = new CriteriaShowPresenter();
        mPresenter.attachView(this);

        // Without a stored token no request is sent and only a re-login toast appears. Otherwise
        // mHomeItem must already be set, since getProjectId is called on it directly.
        if (TextUtils.isEmpty(SPUtil.Token())) {
            WorldToastUtils.showShort("请重新登录");
        } else {
            HashMap<String,Object> params = new HashMap<>();
            params.put("patientId",mPatientId);
            params.put("id",mHomeItem.getProjectId());
            params.put("token",SPUtil.Token());
            mPresenter.getCriteriaInfo(params);
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void missLoading() {

    }

    @Override
    public void showCriteriaInfo(List<FormDataBean> result) {
        // A null or empty result clears the adapter and shows the shared empty layout; a non-empty
        // result is shown with editing turned off.
        if (result==null||result.size()==0){
            mAdapter.setNewData(null);
            mAdapter.setEmptyView(R.layout.world_empty_view, (ViewGroup) mRecyclerView.getParent());
        }else {
            setmIsEdit(false);
            setDataBeanList(result);
        }
    }

}
