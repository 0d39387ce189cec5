/*
 * Mutable holder for one station summary: seven String fields, two double coordinates and an int
 * count, all exposed through getters and setters that store and return values unchanged.
 */
package com.mz.charge.bean;

public class ChargeInfoBean {


    private String address;
    private String stationId;
    private String parkType;
    private String districtId;
    private String outward;
    private String name;
    private String stationStatus;

    public void setOutward(String outward) {
        this.outward = outward;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setParkType(String parkType) {
        this.parkType = parkType;
    }



    public void setName(String name) {
        this.name = name;
    }

    public void setStationStatus(String stationStatus) {
        this.stationStatus = stationStatus;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    /**
     * lng and lat are declared further down as primitive doubles, so if never set they read 0.0,
     * which cannot be told apart from a real zero coordinate.
     */
    public void setLng(double lng) {
        this.lng = lng;
    }





    /**
     * chargerNum is a primitive int declared near the end of the class; it defaults to 0 when the
     * setter is never called.
     */
    public void setChargerNum(int chargerNum) {
        this.chargerNum = chargerNum;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    private double lng;
    private double lat;

    public String getOutward() {
        return outward;
    }

    public String getDistrictId() {
        return districtId;
    }



    public String getAddress() {
        return address;
    }

    public String getParkType() {
        return parkType;
    }

    public String getName() {
        return name;
    }

    /**
     * stationStatus comes back as the raw string that was stored; no translation into a label or
     * enum happens in this class.
     */
    public String getStationStatus() {
        return stationStatus;
    }

    public String getStationId() {
        return stationId;
    }

    public double getLng() {
        return lng;
    }

    public int getChargerNum() {
        return chargerNum;
    }

    private int chargerNum;
    public double getLat() {
        return lat;
    }
}
