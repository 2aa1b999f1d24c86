/*
 * Binds one subject row to the item layout: a coloured badge with the name's first initial, the
 * name, the inclusion status, sex, age and notes. The badge colour is the one the list screen
 * assigned to the model before handing it over.
 */
package com.galtatix.media.world.home.patient.patientlist;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtatix.media.R;
import com.galtatix.media.world.customUI.PatientListLogoTextView;

public class PatientListAdapter extends BaseQuickAdapter<PatientListModel,BaseViewHolder> {
    public PatientListAdapter(int layoutResId) {
        super(layoutResId);
    }
    @Override
    protected void convert(BaseViewHolder helper, PatientListModel item) {
        PatientListLogoTextView logoTextView = helper.getView(R.id.patient_list_item_logo_tv);
        logoTextView.setmPaintSelectColor(item.getColor());
        // A missing initial becomes "#" and is written back into the model, so later binds of the
        // same row see "#" too.
        if(TextUtils.isEmpty(item.getFristPinyin())){
            item.setFristPinyin("#");
        }
        // The initial is trimmed and upper-cased, so " z" shows as "Z".
        String pin = item.getFristPinyin().trim().toUpperCase();
        logoTextView.setText(pin);
        TextView nameTextView = helper.getView(R.id.patient_list_item_name);
        nameTextView.setText(item.getPatientName());
        TextView stuatusTextView = helper.getView(R.id.patient_list_item_status);
        TextView sexTextView = helper.getView(R.id.patient_list_item_sex);
        TextView markTextView = helper.getView(R.id.patient_list_item_mark);
        TextView ageTextView = helper.getView(R.id.patient_list_item_age);

        // Only status 1 shows as included. Any other value, such as 2, gets the not-included text
        // and the red shape.
        if(item.getPstatus() == 1){
            stuatusTextView.setText("已入选");
            stuatusTextView.setBackgroundResource(R.drawable.rect_radio_world_main_2dp_shape);
        } else {
            stuatusTextView.setText("未入选");
            stuatusTextView.setBackgroundResource(R.drawable.rect_radio_2dp_world_red_shape);
        }
        // Gender 1 shows male, and any other value, including the int default 0, shows female.
        if(item.getGender() == 1){
            sexTextView.setText("男");
        } else {
            sexTextView.setText("女");
        }
        // Age is printed with a years suffix, so an age of 0 still shows as "0岁".
        ageTextView.setText(item.getAge() + "岁");

        markTextView.setText(item.getNotes());

    }


}
