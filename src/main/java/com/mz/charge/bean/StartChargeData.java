/*
 * Wraps one StartChargeBean with a String code and msg. Keeping code as a String preserves leading
 * zeros, so "08004" does not become 8004.
 */
package com.mz.charge.bean;

/**
 * 开始充电 / 充电状态的返回，code 为字符串（如 "200"、"08004"）
 */
public class StartChargeData {

    private String code;
    private String msg;
    private StartChargeBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public StartChargeBean getData() {
        return data;
    }
}
