/*
 * One page of charge records, in the totalPage/datas shape that BaseListFragment reads from a
 * reply's data object.
 */
package com.mz.charge.bean;

import java.util.List;

/**
 * 充电记录分页
 */
public class ChargeDatas {

    private int totalPage;
    private List<ChargeRecordBean> datas;

    public int getTotalPage() {
        return totalPage;
    }

    public List<ChargeRecordBean> getDatas() {
        return datas;
    }
}
