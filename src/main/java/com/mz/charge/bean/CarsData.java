/*
 * Wraps one CarsBean in data with an int code and msg, the same shape as UserData.
 */
package com.mz.charge.bean;

/**
 * 车辆接口的返回：code == 200 为成功
 */
public class CarsData {

    private int code;
    private String msg;
    private CarsBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public CarsBean getData() {
        return data;
    }
}
