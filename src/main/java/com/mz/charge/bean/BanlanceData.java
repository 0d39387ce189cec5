/*
 * Exposes one read-only int code and no message or payload field.
 */
package com.mz.charge.bean;

/**
 * 余额支付相关接口的返回码
 */
public class BanlanceData {

    private int code;

    public int getCode() {
        return code;
    }
}
