/*
 * Carries third-party login details as untyped Object fields, so callers must cast or convert
 * openid, app, icon and realname themselves.
 */
package com.drabetro.zzrb.responbean;

import java.io.Serializable;

/**
 * 获取第三方登录信息的类
 *
 */
public class GetOtherRegisterMessage implements Serializable {//获取用户个人信息

    private static final long serialVersionUID = 1L;

    public Object openid;//对应的的id
    public Object  app;//第三方平台 1：新浪微博；2：腾讯QQ；3：微信
    public Object  icon;//已存在，则为对应的头像地址
    public Object  realname;//已存在，则为对应的第三方真实名称
}
