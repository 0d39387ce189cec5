/*
 * Serializable so it can travel as an Intent extra. The constructor is the only place url and
 * title are set, and nothing changes them afterwards; the class name shadows java.net.URL in files
 * that import both.
 */
package com.mz.charge.bean;

import java.io.Serializable;

/**
 * 网页地址和标题，传给 ClientWebActivity
 */
public class URL implements Serializable {

    private String url;
    private String title;

    public URL(String url, String title) {
        this.url = url;
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
