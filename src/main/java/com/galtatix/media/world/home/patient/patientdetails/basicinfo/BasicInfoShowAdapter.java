/*
 * Renders each row from one item: a title from getSecondName, a second label from getWcd, and a
 * multi-line content block built from the item's questions. convert first drops questions that
 * have neither a name nor a value. It then builds one line per remaining question as the name and
 * value. For type 11 questions it may add a "×10^" exponent and a unit. Each line becomes a
 * span-carrying builder whose exponent digits are raised and shrunk, and the lines are joined into
 * the content TextView.
 */
package com.galtatix.media.world.home.patient.patientdetails.basicinfo;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.util.Log;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtatix.media.R;
import com.galtatix.media.world.form.FormDataBean;

import java.util.ArrayList;
import java.util.List;

public class BasicInfoShowAdapter extends BaseQuickAdapter<BasicInfoShowItem,BaseViewHolder>{
    public BasicInfoShowAdapter(int layoutResId) {
        super(layoutResId);
    }
    @Override
    protected void convert(BaseViewHolder helper, BasicInfoShowItem item) {

        TextView contentTextView = helper.getView(R.id.patient_basic_show_info_content);
        TextView titleTextView = helper.getView(R.id.patient_basic_show_info_title);
        TextView wcdTextView = helper.getView(R.id.patient_basic_show_info_wcd);

        titleTextView.setText(item.getSecondName());
        wcdTextView.setText(item.getWcd());


        String power = "×10^";
        String content = "";

        SpannableStringBuilder mStringBuilder = new SpannableStringBuilder();
         // Keeps a question if it has a name or a value, so a row with only a value still prints,
         // with an empty name in front of it.
         List<FormDataBean.FormItem> newList = new ArrayList<>();
        for (int i = 0; i < item.getQuestions().size(); i++) {
            FormDataBean.FormItem formItem = item.getQuestions().get(i);
            if (!TextUtils.isEmpty(formItem.getName())||
                    !TextUtils.isEmpty(formItem.getValue())){
                newList.add(formItem);
            }
        }

        for (int j = 0; j < newList.size(); j++) {

            FormDataBean.FormItem formItem = newList.get(j) ;

            String name = TextUtils.isEmpty(formItem.getName()) ? "" : formItem.getName();
            String value = TextUtils.isEmpty(formItem.getValue()) ? "" :formItem.getValue() ;
            // The seven spaces are the only gap between name and value, for example "WBC
            // 5.2".
            String c_content = name+"       "+value ;

            //判断是不是数值选项
            if (formItem.getType() == 11){
                String unit ="";
                if (!TextUtils.isEmpty(formItem.getUnitValue())) {
                    // Only the first comma-separated entry is used as the unit, so "mg,g" gives
                    // "mg". A lone "," splits into an empty array, which is why the length is
                    // checked and the unit stays empty.
                    String[] unitArr = formItem.getUnitValue().split(",");
                    if (unitArr.length > 0){
                        unit = unitArr[0];
                    }
                }
                //显示幂指数
                if (!value.equals("")) {
                    // With power control on, an empty exponent adds nothing, not even the unit.
                    // Name "WBC", value "5.2", power "9" and unit "L" give "WBC       5.2×10^9 L".
                    if (formItem.getPowerControl() == 1){
                        if (!TextUtils.isEmpty(formItem.getPower())) {
                            // When the first unit entry is "其他", the free-text unit from
                            // getUnitOtherValue is shown in its place. Without one, the line ends
                            // in a trailing space.
                            if (unit.equals("其他")){
                                if (TextUtils.isEmpty(formItem.getUnitOtherValue())) {
                                    c_content = c_content + power + formItem.getPower() + " ";
                                }else {
                                    c_content = c_content + power + formItem.getPower() + " " + formItem.getUnitOtherValue();
                                }
                            }else {
                                c_content = c_content + power + formItem.getPower() + " " + unit;
                                Log.e(TAG, "convert: ++++++++" +c_content );
                            }

                        }
                    }
                    //不显示幂指数
                    else {
                        //如果单位是其它  数值的单位拼上具体数值
                        if ("其他".equals(unit)) {
                            c_content = c_content + " " + formItem.getUnitOtherValue();
                        } else
                            c_content = c_content + " " + unit;
                    }
                }
            }

            // Only the newline is conditional. The span handling below runs for every line, and
            // the last line gets no trailing newline.
            if (j != newList.size() - 1)
                c_content = c_content +"\n";
                //**************************************特殊处理*****************************************//
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder(c_content);
                if (!TextUtils.isEmpty(formItem.getPower())) {
                    // If the exponent text was never appended, for example when power control is
                    // off, indexOf returns -1 and no span is set. When it is present, it always
                    // follows the name and value, so its index is above zero.
                    int powerIndex = c_content.indexOf(power);
                    if (powerIndex > 0) {
                        // The span starts right after the four characters of "×10^" and covers the
                        // exponent text. At index 10 with power "9", that is 14 to 15.
                        stringBuilder.setSpan(new SuperscriptSpan(), powerIndex + power.length(), powerIndex + power.length() + formItem.getPower().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        stringBuilder.setSpan(new RelativeSizeSpan(0.8f), powerIndex + power.length(), powerIndex + power.length() + formItem.getPower().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                 // Each line keeps its own spans when it is appended to the shared builder.
                 mStringBuilder = mStringBuilder.append(stringBuilder);
                content = content +c_content ;

        }

            contentTextView.setText(mStringBuilder);
          }
}
