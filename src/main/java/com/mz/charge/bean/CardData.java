/*
 * Its only field is data, a list of CardBean, with no code or paging.
 */
package com.mz.charge.bean;

import java.util.List;

/**
 * 用户绑定的充电卡列表
 */
public class CardData {

    private List<CardBean> data;

    public List<CardBean> getData() {
        return data;
    }
}
