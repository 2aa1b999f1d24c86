/*
 * Maps five numeric error codes to short toast messages for the user, and onException picks the
 * message by code.
 */
package com.galtatix.media.request.exception;

import cn.melnovio.itooler.tooler.iToaster;

public class GaltaTixException {
    /**
     * The codes run consecutively from 1001, and callers pass one of them to onException.
     */
    public static final int BAD_NETWORK = 1001;
    public static final int CONNECT_ERROR = 1002;
    public static final int CONNECT_TIMEOUT = 1003;
    public static final int PARSE_ERROR = 1004;
    public static final int UNKNOWN_ERROR = 1005;

    /**
     * Any code that none of the four cases matches, UNKNOWN_ERROR included, falls to the default
     * unknown-error toast.
     */
    public static void onException(int type) {
        switch (type) {
            case BAD_NETWORK:
                iToaster.INSTANCE.showShort("网络异常，请稍后重试");
                break;
            case CONNECT_ERROR:
                iToaster.INSTANCE.showShort("连接错误，请检查网络");
                break;
            case CONNECT_TIMEOUT:
                iToaster.INSTANCE.showShort("连接超时，请稍后重试");
                break;
            case PARSE_ERROR:
                iToaster.INSTANCE.showShort("数据解析错误");
                break;
            default:
                iToaster.INSTANCE.showShort("未知错误");
                break;
        }
    }
}
