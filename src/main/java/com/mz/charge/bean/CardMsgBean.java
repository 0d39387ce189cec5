/*
 * Holds the card-binding code reply. code is a String here, unlike the int codes in CarsData and
 * UserData.
 */
package com.mz.charge.bean;

/**
 * 绑定充电卡的短信验证码：data 为验证码，msg 为卡绑定的手机号
 */
public class CardMsgBean {

    private String code;
    private String data;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }
}
