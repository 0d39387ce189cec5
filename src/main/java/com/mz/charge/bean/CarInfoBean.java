/*
 * Read-only car model record: it has only getters, with no setters or constructor arguments.
 */
package com.mz.charge.bean;

/**
 * 车型（品牌或型号），logo 为图片文件名
 */
public class CarInfoBean {

    private String id;
    private String name;
    private String logo;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }
}
