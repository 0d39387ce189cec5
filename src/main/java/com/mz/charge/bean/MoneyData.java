/*
 * Parses the account reply into an int code and a nested AccountBean. The three amounts are
 * Strings, so they need parsing before any arithmetic.
 */
package com.mz.charge.bean;

/**
 * 资金账户：code == 200 为成功
 */
public class MoneyData {

    private int code;
    private AccountBean data;

    public int getCode() {
        return code;
    }

    public AccountBean getData() {
        return data;
    }

    /**
     * Declared static so it can be built without an enclosing MoneyData instance; balance and
     * ticket sit alongside totalMoney.
     */
    public static class AccountBean {

        private String totalMoney;
        private String balance;
        private String ticket;

        public String getTotalMoney() {
            return totalMoney;
        }

        public String getBalance() {
            return balance;
        }

        public String getTicket() {
            return ticket;
        }
    }
}
