/*
 * Holds one favorited charging station as a plain data record. Each field is private, written only
 * through its setter and read only through its getter, with no logic, checks or derived values in
 * between. Nearly every value is kept as text, including coordinates, prices, counts and ids, so
 * any arithmetic or comparison is left to the caller after parsing; chargerNum is the one int.
 * Fields stay null, or 0 for chargerNum, until a setter runs. The order of setter calls does not
 * matter, because no field depends on another.
 */
package com.mz.charge.bean;

/**
 * 收藏夹实体
 */
public class CollectionBean {
    private String createTime;

    private String netStatus;

    /**
     * Longitude is held as a String, so it must be parsed before any distance or map math; it
     * stays null until setLng runs.
     */
    private String lng;

    /**
     * The upper price is kept as text, while the station entity in EndChargeData keeps maxPrice as
     * a double. This copy must be parsed before it can be compared with minPrice.
     */
    private String maxPrice;

    private String type;

    private String contractPhone;

    private String id;

    /**
     * Both a raw audit status and its display name are stored. Nothing here keeps auditStatus and
     * auditStatusName in step, so a caller that sets one must set the other too.
     */
    private String auditStatus;

    /**
     * Because distance is a String, sorting on it compares text: "10" sorts before "9" unless the
     * values are parsed to numbers first.
     */
    private String distance;

    private String districtId;

    private String chargers;

    /**
     * Unlike chargerNum, this count is text. The two are separate fields, and no code here keeps
     * them equal.
     */
    private String totalChargerCount;

    private String parkType;

    private String name;

    private String outwardName;

    private String stationCars;

    private String servicePhone;

    private String parkTypeName;

    private String lat;

    private String regionId;

    private String outward;

    /**
     * Held as a flat String rather than a nested object, so any structured value has to arrive
     * already turned into text.
     */
    private String chargerRegionVo;

    private String code;

    private String chargerRecords;

    private String stationStatusName;

    private String address;

    private String stationStatus;

    private String hot;

    private String stationPics;

    private String contractName;

    /**
     * This is the only primitive numeric field. It reads 0 before setChargerNum is called, which
     * cannot be told apart from a real count of zero.
     */
    private int chargerNum;

    private String auditStatusName;

    private String minPrice;

    /**
     * Each setter stores its argument exactly as given, null included, and changes no other field.
     */
    public void setCreateTime(String createTime){
        this.createTime = createTime;
    }
    public void setNetStatus(String netStatus){
        this.netStatus = netStatus;
    }
    public void setLng(String lng){
        this.lng = lng;
    }
    public void setMaxPrice(String maxPrice){
        this.maxPrice = maxPrice;
    }
    public void setType(String type){
        this.type = type;
    }
    public void setContractPhone(String contractPhone){
        this.contractPhone = contractPhone;
    }
    public void setId(String id){
        this.id = id;
    }
    public void setAuditStatus(String auditStatus){
        this.auditStatus = auditStatus;
    }
    public void setDistance(String distance){
        this.distance = distance;
    }
    public void setDistrictId(String districtId){
        this.districtId = districtId;
    }
    public void setChargers(String chargers){
        this.chargers = chargers;
    }
    public void setTotalChargerCount(String totalChargerCount){
        this.totalChargerCount = totalChargerCount;
    }
    public void setParkType(String parkType){
        this.parkType = parkType;
    }
    public void setName(String name){
        this.name = name;
    }
    public void setOutwardName(String outwardName){
        this.outwardName = outwardName;
    }
    public void setStationCars(String stationCars){
        this.stationCars = stationCars;
    }
    public void setServicePhone(String servicePhone){
        this.servicePhone = servicePhone;
    }
    public void setParkTypeName(String parkTypeName){
        this.parkTypeName = parkTypeName;
    }
    public void setLat(String lat){
        this.lat = lat;
    }
    public void setRegionId(String regionId){
        this.regionId = regionId;
    }
    public void setOutward(String outward){
        this.outward = outward;
    }
    public void setChargerRegionVo(String chargerRegionVo){
        this.chargerRegionVo = chargerRegionVo;
    }
    public void setCode(String code){
        this.code = code;
    }
    public void setChargerRecords(String chargerRecords){
        this.chargerRecords = chargerRecords;
    }
    public void setStationStatusName(String stationStatusName){
        this.stationStatusName = stationStatusName;
    }
    public void setAddress(String address){
        this.address = address;
    }
    public void setStationStatus(String stationStatus){
        this.stationStatus = stationStatus;
    }
    public void setHot(String hot){
        this.hot = hot;
    }
    public void setStationPics(String stationPics){
        this.stationPics = stationPics;
    }
    public void setContractName(String contractName){
        this.contractName = contractName;
    }
    public void setChargerNum(int chargerNum){
        this.chargerNum = chargerNum;
    }
    public void setAuditStatusName(String auditStatusName){
        this.auditStatusName = auditStatusName;
    }
    public void setMinPrice(String minPrice){
        this.minPrice = minPrice;
    }
    /**
     * Getters return the stored reference. Strings are immutable, so a caller cannot change this
     * bean through a returned value.
     */
    public String getCreateTime(){
        return this.createTime;
    }
    public String getNetStatus(){
        return this.netStatus;
    }
    public String getLng(){
        return this.lng;
    }
    public String getMaxPrice(){
        return this.maxPrice;
    }
    public String getType(){
        return this.type;
    }
    public String getContractPhone(){
        return this.contractPhone;
    }
    public String getId(){
        return this.id;
    }
    public String getAuditStatus(){
        return this.auditStatus;
    }
    public String getDistance(){
        return this.distance;
    }
    public String getDistrictId(){
        return this.districtId;
    }
    public String getChargers(){
        return this.chargers;
    }
    public String getTotalChargerCount(){
        return this.totalChargerCount;
    }
    public String getParkType(){
        return this.parkType;
    }
    public String getName(){
        return this.name;
    }
    public String getOutwardName(){
        return this.outwardName;
    }
    public String getStationCars(){
        return this.stationCars;
    }
    public String getServicePhone(){
        return this.servicePhone;
    }
    public String getParkTypeName(){
        return this.parkTypeName;
    }
    public String getLat(){
        return this.lat;
    }
    public String getRegionId(){
        return this.regionId;
    }
    public String getOutward(){
        return this.outward;
    }
    public String getChargerRegionVo(){
        return this.chargerRegionVo;
    }
    public String getCode(){
        return this.code;
    }
    public String getChargerRecords(){
        return this.chargerRecords;
    }
    public String getStationStatusName(){
        return this.stationStatusName;
    }
    public String getAddress(){
        return this.address;
    }
    public String getStationStatus(){
        return this.stationStatus;
    }
    public String getHot(){
        return this.hot;
    }
    public String getStationPics(){
        return this.stationPics;
    }
    public String getContractName(){
        return this.contractName;
    }
    /**
     * Returns 0 on a fresh bean, since int fields default to zero rather than null.
     */
    public int getChargerNum(){
        return this.chargerNum;
    }
    public String getAuditStatusName(){
        return this.auditStatusName;
    }
    public String getMinPrice(){
        return this.minPrice;
    }

}
