/*
 * Re-exposes two constants from Constant and API under this class's names.
 */
package com.galtatix.media.util;

import com.galtatix.media.comm.API;
import com.galtatix.media.comm.Constant;

public class Consts {
    public static final String RSA2_PRIVATE = Constant.RSA2_PRIVATE;
    /**
     * 旧版 GET 接口地址
     */
    public static final String yd = API.BASE_URL;
}
