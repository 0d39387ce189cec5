/*
 * Holds one money movement as a mutable bean: amount, payer and card details, pay type and time,
 * income type, and the linked order and account ids. Setters store values unchecked, and getters
 * return them as stored.
 */
package com.mz.charge.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class's shape.
 * Adding, removing or retyping a field changes that value and prevents copies serialized earlier
 * from being read back.
 */
public class MoneyDetailBean implements Serializable {

    private String id;
    private String accountId;
    private String description;
    /**
     * This is a primitive double that starts at 0.0 and accepts any value, negative ones included.
     * An amount such as 0.1 is stored approximately.
     */
    private double money;
    private String payType;
    private String payCardNo;
    private String incomeType;
    private String payTime;
    private String orderId;
    private String payerName;

    public void setId(String id) {
        this.id = id;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Stores the amount as given, with no rounding or sign check.
     */
    public void setMoney(double money) {
        this.money = money;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPayCardNo(String payCardNo) {
        this.payCardNo = payCardNo;
    }

    public void setIncomeType(String incomeType) {
        this.incomeType = incomeType;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayerName(String payerName) {
        this.payerName = payerName;
    }

    public String getId() {
        return id;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getDescription() {
        return description;
    }

    public double getMoney() {
        return money;
    }

    public String getPayType() {
        return payType;
    }

    public String getPayCardNo() {
        return payCardNo;
    }

    public String getIncomeType() {
        return incomeType;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPayerName() {
        return payerName;
    }
}
