/*
 * One page of fund details, in the same totalPage/datas shape that BaseListFragment parses.
 */
package com.mz.charge.bean;

import java.util.List;

/**
 * 资金明细分页
 */
public class MoneyDetailData {

    private int totalPage;
    private List<MoneyDetailBean> datas;

    public int getTotalPage() {
        return totalPage;
    }

    public List<MoneyDetailBean> getDatas() {
        return datas;
    }
}
