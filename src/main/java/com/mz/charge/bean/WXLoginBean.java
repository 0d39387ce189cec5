/*
 * Keeps only the openid field of the WeChat user info.
 */
package com.mz.charge.bean;

/**
 * 微信用户信息
 */
public class WXLoginBean {

    private String openid;

    public String getOpenid() {
        return openid;
    }
}
