/*
 * Wraps one record of fourteen fields whose chargerStation is a nested TimeDataItem, the outer end
 * of the chain from TimePriceData to TimeDataItem to TimePriceBean that leads from this record to
 * its price periods. The other thirteen fields are Strings with the same names as in
 * StationDetailBean. None of the three classes in the chain copies or checks what it is given, and
 * this class and TimeDataItem do not implement Serializable.
 */
package com.mz.charge.bean;

public class TimePriceData {
    private String createTime;
    private String status;
    private String statusName;
    private String stationId;
    private String code;
    private String gun;
    /**
     * A separate stationId is also stored; nothing ties it to chargerStation.getId(), so the two
     * can disagree when set separately.
     */
    private TimeDataItem chargerStation;
    private String id;
    private String chargerStatus;
    private String gunName;
    private String chargerSpeed;
    private String chargerStatusName;
    /**
     * statusName, chargerStatusName and chargerSpeedName are stored apart from status,
     * chargerStatus and chargerSpeed, so setting one of those never updates its Name value.
     */
    private String chargerSpeedName;
    private String machineCode;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getStationId() {
        return stationId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getGun() {
        return gun;
    }

    public void setGun(String gun) {
        this.gun = gun;
    }

    /**
     * Returns null until setChargerStation is called, so a caller going on to getChargerRegionVo
     * must check each level for null.
     */
    public TimeDataItem getChargerStation() {
        return chargerStation;
    }

    public void setChargerStation(TimeDataItem chargerStation) {
        this.chargerStation = chargerStation;
    }

    public String getGunName() {
        return gunName;
    }

    public void setGunName(String gunName) {
        this.gunName = gunName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChargerStatus() {
        return chargerStatus;
    }

    public void setChargerStatus(String chargerStatus) {
        this.chargerStatus = chargerStatus;
    }

    public String getChargerSpeed() {
        return chargerSpeed;
    }

    public void setChargerSpeed(String chargerSpeed) {
        this.chargerSpeed = chargerSpeed;
    }

    public String getChargerStatusName() {
        return chargerStatusName;
    }

    public void setChargerStatusName(String chargerStatusName) {
        this.chargerStatusName = chargerStatusName;
    }

    public String getChargerSpeedName() {
        return chargerSpeedName;
    }

    public void setChargerSpeedName(String chargerSpeedName) {
        this.chargerSpeedName = chargerSpeedName;
    }

    public String getMachineCode() {
        return machineCode;
    }

    public void setMachineCode(String machineCode) {
        this.machineCode = machineCode;
    }
}
