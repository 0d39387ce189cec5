/*
 * Both code and data are Strings, so code must be compared as text, not as a number.
 */
package com.mz.charge.bean;

/**
 * 首页状态：code "200" 空闲，"201" 有未支付订单，"202" 充电中（data 为桩编号）
 */
public class HomeStateBean {

    private String code;
    private String data;

    public String getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
