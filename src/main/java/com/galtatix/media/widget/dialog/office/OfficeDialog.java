package com.galtatix.media.widget.dialog.office;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.widget.dialog.BaseDialogClickListener;
import com.galtatix.media.widget.dialog.section.SectionDialog;

/**
 * The office (section) picker under the name the profile screens use: SectionDialog's two wheels,
 * reporting "section_one" and "section_two".
 */
public class OfficeDialog extends SectionDialog {

    public OfficeDialog(Context context) {
        super(context);
    }

    public static OfficeDialog _GetInstance(Context context) {
        return new OfficeDialog(context);
    }

    public OfficeDialog initView(JSONObject json, String oneDefault, String twoDefault) {
        initView();
        initData(json, oneDefault, twoDefault);
        return this;
    }

    public OfficeDialog initItemClickListener(BaseDialogClickListener itemClickListener) {
        initListener(itemClickListener);
        return this;
    }
}
