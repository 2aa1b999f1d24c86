/*
 * Binds hospital beans to rows of the given layout through BaseQuickAdapter, which calls convert
 * once per bound item. Each row shows only the bean's centerName, in the
 * world_auth_hospital_content text view.
 */
package com.galtatix.media.world.home.apply.project;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtatix.media.R;

/**
 * 项目  门诊列表
 */
public class WorldProjectHospitalAdapter extends BaseQuickAdapter<WorldProjectAuthHospitalBean,BaseViewHolder> {

    public WorldProjectHospitalAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorldProjectAuthHospitalBean item) {
        TextView contentTextView=helper.getView(R.id.world_auth_hospital_content);
        contentTextView.setText(item.getCenterName());
    }

}
