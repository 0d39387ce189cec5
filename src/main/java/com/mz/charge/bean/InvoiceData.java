/*
 * One page of invoiceable orders, in the same totalPage/datas shape that BaseListFragment parses.
 */
package com.mz.charge.bean;

import java.util.List;

/**
 * 可开发票订单分页
 */
public class InvoiceData {

    private int totalPage;
    private List<InvoiceBean> datas;

    public int getTotalPage() {
        return totalPage;
    }

    public List<InvoiceBean> getDatas() {
        return datas;
    }
}
