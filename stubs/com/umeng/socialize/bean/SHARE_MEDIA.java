// Stand-in for Umeng share's SHARE_MEDIA: the share and sign-in platforms the code names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, SINA, QQ, QZONE;

    /** The platform of that name (case ignored), null for any other name. */
    public static SHARE_MEDIA convertToEmun(String name) {
        for (SHARE_MEDIA media : values()) {
            if (media.name().equalsIgnoreCase(name)) {
                return media;
            }
        }
        return null;
    }

    public SnsPlatform toSnsPlatform() {
        return new SnsPlatform(this);
    }
}
