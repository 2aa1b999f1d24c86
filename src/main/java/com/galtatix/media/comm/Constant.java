package com.galtatix.media.comm;

public class Constant {
    /**
     * 支付宝 RSA2 商户私钥（PKCS8）：不随应用发布，留空
     */
    public static final String RSA2_PRIVATE = "";
}
