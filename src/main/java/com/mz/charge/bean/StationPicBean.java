/*
 * Links one picture record to a station through stationId and holds its url, all as Strings; it is
 * Serializable, and since every field is a String it serializes without extra handling.
 */
package com.mz.charge.bean;

import java.io.Serializable;

public class StationPicBean implements Serializable {
    private String id;
    private String stationId;
    private String url;

    public void setId(String id) {
        this.id = id;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public String getStationId() {
        return stationId;
    }

    public String getUrl() {
        return url;
    }
}
