package com.umeng.socialize.bean;

/**
 * Stands in for the share SDK's platform list: each platform's label and the app that shares to it.
 */
public enum SHARE_MEDIA {
    /**
     * Only six platforms are listed here; the share SDK's enum lists many more.
     */
    WEIXIN("微信", "com.tencent.mm"),
    WEIXIN_CIRCLE("朋友圈", "com.tencent.mm"),
    WEIXIN_FAVORITE("微信收藏", "com.tencent.mm"),
    QQ("QQ", "com.tencent.mobileqq"),
    QZONE("QQ空间", "com.tencent.mobileqq"),
    TWITTER("Twitter", "com.twitter.android");

    private final String name;
    private final String packageName;

    SHARE_MEDIA(String name, String packageName) {
        this.name = name;
        this.packageName = packageName;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }
}
