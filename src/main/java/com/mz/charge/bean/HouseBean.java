/*
 * Read-only carousel item giving the picture URL to load and its title.
 */
package com.mz.charge.bean;

/**
 * 轮播图条目
 */
public class HouseBean {

    private String picUrl;
    private String title;

    public String getPicUrl() {
        return picUrl;
    }

    public String getTitle() {
        return title;
    }
}
