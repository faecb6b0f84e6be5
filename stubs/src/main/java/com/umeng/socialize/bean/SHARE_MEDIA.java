// Stand-in for the UMeng share SDK's platform list (com.umeng.socialize.bean, not served here):
// the platforms the app offers in its share sheet.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA, QQ, WEIXIN, WEIXIN_CIRCLE, WEIXIN_FAVORITE, QZONE
}
