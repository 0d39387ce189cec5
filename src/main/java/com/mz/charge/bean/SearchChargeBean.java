/*
 * Carries one station result as flat mutable fields, with a getter and setter per field. It
 * declares the same field names and types as PaySuccessBean.ChargerStationEntity but is a separate
 * class with no shared supertype, so values must be copied field by field to move between them.
 * Every accessor reads or writes only its own field, with no validation, parsing or derived
 * values, and no method overrides equals, hashCode or toString.
 */
package com.mz.charge.bean;

/**
 * Only the implicit constructor exists, so Strings start null, maxPrice and minPrice start at 0.0,
 * and chargerNum starts at 0.
 */
public class SearchChargeBean {
    private String createTime;
    private String netStatus;
    /**
     * lng and lat are Strings, so any distance calculation must parse both with
     * Double.parseDouble. A null or non-numeric value throws when parsed.
     */
    private String lng;
    /**
     * Primitive double paired with minPrice. An unset range reads as 0.0 to 0.0, which looks the
     * same as a free station.
     */
    private double maxPrice;
    private String type;
    private String contractPhone;
    private String id;
    private String auditStatus;
    /**
     * Stored as given; nothing here derives it from lat and lng or updates it when they change.
     */
    private String distance;
    private String districtId;
    /**
     * chargers and chargerRecords are single Strings, not collections, so the caller must parse
     * any list they hold.
     */
    private String chargers;
    /**
     * A String defaulting to null, kept apart from chargerNum, which is an int defaulting to 0.
     * Neither setter updates the other.
     */
    private String totalChargerCount;
    private String parkType;
    private String name;
    private String outwardName;
    private String servicePhone;
    private String types;
    private String parkTypeName;
    private String lat;
    private String regionId;
    private String outward;
    private String chargerRegionVo;
    private String code;
    private String chargerRecords;
    /**
     * Status, audit and park codes each have a name partner that is set separately, so a code and
     * its name can disagree.
     */
    private String stationStatusName;
    private String typeName;
    private String address;
    private String stationStatus;
    private String hot;
    private String stationPics;
    private String contractName;
    private String chargeTypes;
    /**
     * Primitive int, so it can never be null; an unset count reads as 0.
     */
    private int chargerNum;
    private String auditStatusName;
    private double minPrice;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getNetStatus() {
        return netStatus;
    }

    public void setNetStatus(String netStatus) {
        this.netStatus = netStatus;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public double getMaxPrice() {
        return maxPrice;
    }

    /**
     * No check against minPrice, so calling setMaxPrice(1.0) after setMinPrice(1.5) leaves
     * minPrice above maxPrice.
     */
    public void setMaxPrice(double maxPrice) {
        this.maxPrice = maxPrice;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContractPhone() {
        return contractPhone;
    }

    public void setContractPhone(String contractPhone) {
        this.contractPhone = contractPhone;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDistrictId() {
        return districtId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public String getChargers() {
        return chargers;
    }

    public void setChargers(String chargers) {
        this.chargers = chargers;
    }

    public String getTotalChargerCount() {
        return totalChargerCount;
    }

    public void setTotalChargerCount(String totalChargerCount) {
        this.totalChargerCount = totalChargerCount;
    }

    public String getParkType() {
        return parkType;
    }

    public void setParkType(String parkType) {
        this.parkType = parkType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOutwardName() {
        return outwardName;
    }

    public void setOutwardName(String outwardName) {
        this.outwardName = outwardName;
    }

    public String getServicePhone() {
        return servicePhone;
    }

    public void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
    }

    public String getTypes() {
        return types;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public String getParkTypeName() {
        return parkTypeName;
    }

    public void setParkTypeName(String parkTypeName) {
        this.parkTypeName = parkTypeName;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getOutward() {
        return outward;
    }

    public void setOutward(String outward) {
        this.outward = outward;
    }

    public String getChargerRegionVo() {
        return chargerRegionVo;
    }

    public void setChargerRegionVo(String chargerRegionVo) {
        this.chargerRegionVo = chargerRegionVo;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getChargerRecords() {
        return chargerRecords;
    }

    public void setChargerRecords(String chargerRecords) {
        this.chargerRecords = chargerRecords;
    }

    public String getStationStatusName() {
        return stationStatusName;
    }

    public void setStationStatusName(String stationStatusName) {
        this.stationStatusName = stationStatusName;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStationStatus() {
        return stationStatus;
    }

    public void setStationStatus(String stationStatus) {
        this.stationStatus = stationStatus;
    }

    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public String getStationPics() {
        return stationPics;
    }

    public void setStationPics(String stationPics) {
        this.stationPics = stationPics;
    }

    public String getContractName() {
        return contractName;
    }

    public void setContractName(String contractName) {
        this.contractName = contractName;
    }

    public String getChargeTypes() {
        return chargeTypes;
    }

    public void setChargeTypes(String chargeTypes) {
        this.chargeTypes = chargeTypes;
    }

    public int getChargerNum() {
        return chargerNum;
    }

    /**
     * Accepts any int, negative values included, and does not touch totalChargerCount.
     */
    public void setChargerNum(int chargerNum) {
        this.chargerNum = chargerNum;
    }

    public String getAuditStatusName() {
        return auditStatusName;
    }

    public void setAuditStatusName(String auditStatusName) {
        this.auditStatusName = auditStatusName;
    }

    public double getMinPrice() {
        return minPrice;
    }

    /**
     * Accepts any double, including NaN, which makes every comparison with it return false.
     */
    public void setMinPrice(double minPrice) {
        this.minPrice = minPrice;
    }
}
