/*
 * One page of station search results, in the same totalPage/datas shape that BaseListFragment
 * parses.
 */
package com.mz.charge.bean;

import java.util.List;

/**
 * 搜索电站分页
 */
public class SearchChargeDatas {

    private int totalPage;
    private List<SearchChargeBean> datas;

    public int getTotalPage() {
        return totalPage;
    }

    public List<SearchChargeBean> getDatas() {
        return datas;
    }
}
