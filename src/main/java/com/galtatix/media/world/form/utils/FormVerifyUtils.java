/*
 * Checks form rows before they are submitted and stops at the first rule a non-header row breaks.
 * It shows a short toast naming that field and returns false; true means every row passed both
 * checks.
 */
package com.galtatix.media.world.form.utils;

import android.text.TextUtils;

import com.galtatix.media.world.form.FormDataBean;
import com.galtatix.media.world.form.FormSection;
import com.galtatix.media.world.utils.WorldToastUtils;

import java.util.ArrayList;
import java.util.List;

public class FormVerifyUtils {

    public static boolean isSuccess(List<FormSection> list){

        boolean issuccess = false;
        List<FormSection> errList = new ArrayList<>();
        for (int i=0; i<list.size(); i++){
            FormSection formSection = list.get(i);
            if (!formSection.isHeader){
                FormDataBean.FormItem item = formSection.t;
                // When power control is 1, a power string longer than two characters fails: for
                // example "123" is rejected and "12" passes.
                if (item.getPowerControl() ==1 && !TextUtils.isEmpty(item.getPower())){
                    String str = item.getPower();
                    if (str.length()>2){
                        WorldToastUtils.showShort(item.getName()+"次方限制2位");
                        return issuccess;
                    }
                }if (item.getIsNecessary()==0 && (item.getValue()==null ||TextUtils.isEmpty(item.getValue()))){   // 必填

                    // Here an isNecessary value of 0 marks the field as required, and a null or
                    // empty value fails it.
                    WorldToastUtils.showShort(item.getName()+"不能为空");
                    return issuccess;

                }


            }
        }

        return true;



    }
}
