// Stand-in for Umeng share's platform description: which SHARE_MEDIA it is.
package com.umeng.socialize.bean;

public class SnsPlatform {
    public final SHARE_MEDIA mPlatform;

    SnsPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
    }
}
