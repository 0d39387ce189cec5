/*
 * Station count at a lat/lng point, held as numbers unlike most beans here; AllProvinceChargeBean
 * reuses these fields unchanged.
 */
package com.mz.charge.bean;

/**
 * 省内各城市的电站数量
 */
public class ProvinceChargeBean {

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
