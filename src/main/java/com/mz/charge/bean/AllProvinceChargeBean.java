package com.mz.charge.bean;

/**
 * 全国各省的电站数量, 字段与 ProvinceChargeBean 相同
 */
public class AllProvinceChargeBean extends ProvinceChargeBean {
}
