/*
 * Shortcuts to the shared iToaster's short toast and to the package name of the context from
 * GaltaTixBase.iCtx().
 */
package com.galtatix.media.util;

import cn.melnovio.itooler.tooler.iToaster;

import com.galtatix.media.GaltaTixBase;

public class UIUtils {

    public static void showToast(String msg) {
        iToaster.INSTANCE.showShort(msg);
    }

    public static String getPackageName() {
        return GaltaTixBase.iCtx().getPackageName();
    }
}
