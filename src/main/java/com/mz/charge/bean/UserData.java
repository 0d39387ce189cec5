/*
 * Wraps one UserBean in data with an int code and msg, the same shape as CarsData.
 */
package com.mz.charge.bean;

/**
 * 用户相关接口的返回：code == 200 为成功
 */
public class UserData {

    private int code;
    private String msg;
    private UserBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public UserBean getData() {
        return data;
    }
}
