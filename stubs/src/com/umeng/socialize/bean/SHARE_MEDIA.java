package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng share SDK's platform list, which no registry here serves: the platforms
 * the app names.
 */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, SINA, QZONE, QQ
}
