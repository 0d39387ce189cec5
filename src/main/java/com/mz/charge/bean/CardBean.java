/*
 * Read-only charge card record. Every field is a String, amounts included, so amount, ticketAmount
 * and totalAmount must be parsed before any arithmetic.
 */
package com.mz.charge.bean;

/**
 * 充电卡
 */
public class CardBean {

    private String id;
    private String cardCode;
    private String phone;
    private String amount;
    private String ticketAmount;
    private String totalAmount;
    /**
     * status holds the raw value and statusName the text meant for display.
     */
    private String status;
    private String statusName;

    public String getId() {
        return id;
    }

    public String getCardCode() {
        return cardCode;
    }

    public String getPhone() {
        return phone;
    }

    public String getAmount() {
        return amount;
    }

    public String getTicketAmount() {
        return ticketAmount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusName() {
        return statusName;
    }
}
