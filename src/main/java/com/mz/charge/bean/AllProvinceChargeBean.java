package com.mz.charge.bean;

/**
 * 全国各省的电站数量
 */
public class AllProvinceChargeBean {

    private int totalStation;
    private double lat;
    private double lng;

    public int getTotalStation() {
        return totalStation;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
