/*
 * Describes one station listing in thirty-two fields, thirty-one Strings plus chargerRegionVo, a
 * nested TimePriceBean, each with a getter and a setter and no logic. It sits in the middle of a
 * chain: TimePriceData.chargerStation holds a TimeDataItem, which holds its price data in
 * chargerRegionVo, so prices are reached as data.getChargerStation().getChargerRegionVo(). No
 * field is initialized, so any level of that chain can be null. Unlike TimePriceBean, this class
 * does not implement Serializable.
 */
package com.mz.charge.bean;

public class TimeDataItem {
    private String address;
    private String auditStatus;
    private String auditStatusName;
    private String chargeTypes;
    /**
     * chargerNum and totalChargerCount are separate fields that are never reconciled; setting one
     * leaves the other unchanged.
     */
    private String chargerNum;
    /**
     * Keeps the same TimePriceBean object passed to the setter, not a copy, so later changes made
     * through either reference show through the other.
     */
    private TimePriceBean chargerRegionVo;
    private String code;
    private String contractName;
    private String contractPhone;
    private String createTime;
    /**
     * distance, lat and lng are Strings, so any numeric use needs parsing, and an unset value is
     * null rather than 0.
     */
    private String distance;
    private String districtId;
    private String hot;
    private String id;
    private String lat;
    private String lng;
    /**
     * maxPrice and minPrice are independent text values; nothing here checks that minPrice is not
     * above maxPrice or that either matches the prices inside chargerRegionVo.
     */
    private String maxPrice;
    private String minPrice;
    private String name;
    private String netStatus;
    private String outward;
    private String outwardName;
    private String parkType;
    private String parkTypeName;
    private String regionId;
    private String servicePhone;
    /**
     * stationStatus, auditStatus, parkType and outward each pair with a Name field, and each pair
     * is stored independently, so changing a code leaves its Name value as it was.
     */
    private String stationStatus;
    private String stationStatusName;
    private String totalChargerCount;
    /**
     * type, typeName, types and chargeTypes are four separate Strings, none derived from another,
     * so a caller that changes type must also set typeName if the two should agree.
     */
    private String type;
    private String typeName;
    private String types;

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

    public String getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(String maxPrice) {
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

    /**
     * Returns the stored reference directly, so a null here means no price data was set and must
     * be checked before reading prices.
     */
    public TimePriceBean getChargerRegionVo() {
        return chargerRegionVo;
    }

    public void setChargerRegionVo(TimePriceBean chargerRegionVo) {
        this.chargerRegionVo = chargerRegionVo;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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

    public String getChargerNum() {
        return chargerNum;
    }

    public void setChargerNum(String chargerNum) {
        this.chargerNum = chargerNum;
    }

    public String getAuditStatusName() {
        return auditStatusName;
    }

    public void setAuditStatusName(String auditStatusName) {
        this.auditStatusName = auditStatusName;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }
}
