package com.mz.charge.model;

/**
 * 定位结果
 */
public class LocateState {
    //正在定位
    public static final int LOCATING=111;
    //定位成功
    public static final int SUCCESS=888;
    //定位失败
    public static final int FAILED=666;
}
