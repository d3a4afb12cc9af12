// Stand-in for the Umeng share SDK (com.umeng.socialize.bean), not served by any registry: the
// platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    WEIXIN_FAVORITE,
    SINA,
    QQ,
    QZONE,
    ALIPAY
}
