/*
 * Recharge bonus rules with a String code, so success checks compare text, not ints.
 */
package com.mz.charge.bean;

import java.util.List;

/**
 * 充值赠送规则，code 为字符串
 */
public class RulesData {

    private String code;
    private List<RulesBean> data;

    public String getCode() {
        return code;
    }

    public List<RulesBean> getData() {
        return data;
    }
}
