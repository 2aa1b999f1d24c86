package com.galtatix.media.util;

import cn.melnovio.itooler.tooler.iToaster;

import com.galtatix.media.base.BaseApplication;

public class UIUtils {

    public static void showToast(String msg) {
        iToaster.INSTANCE.showShort(msg);
    }

    public static String getPackageName() {
        return BaseApplication.getContext().getPackageName();
    }
}
