/*
 * Holds one rule as four plain Strings: id, amount, min and max. Nothing parses them or checks
 * that min is at most max, or that amount falls between them.
 */
package com.mz.charge.bean;

public class RulesBean {

    private String amount;
    private String min;
    private String max;
    private String id;

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAmount() {
        return amount;
    }

    public String getMin() {
        return min;
    }

    public String getMax() {
        return max;
    }

    public String getId() {
        return id;
    }
}
