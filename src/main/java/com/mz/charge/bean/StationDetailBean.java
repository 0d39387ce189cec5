/*
 * Carries a flat record of fourteen String fields, each with a setter and a getter and no logic.
 * Its field names match TimePriceData one for one, but here chargerStation is a plain String,
 * while TimePriceData holds a full TimeDataItem under that name, so one class cannot stand in for
 * the other when mapping the same data.
 */
package com.mz.charge.bean;

public class StationDetailBean {

    /**
     * createTime is text, not a parsed time, so any ordering by it would be lexicographic.
     */
    private String createTime;
    /**
     * status and statusName, like chargerStatus with chargerStatusName and chargerSpeed with
     * chargerSpeedName, are stored independently, so setting one never updates its Name
     * counterpart and keeping each pair consistent falls to whoever fills the bean.
     */
    private String status;
    private String statusName;
    private String stationId;
    private String code;
    private String gun;
    /**
     * Only a String here; unlike TimePriceData.chargerStation, it holds no nested station object.
     */
    private String chargerStation;
    private String id;
    private String chargerStatus;
    private String gunName;
    private String chargerSpeed;
    private String chargerStatusName;
    private String chargerSpeedName;
    private String machineCode;

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setGun(String gun) {
        this.gun = gun;
    }

    public void setChargerStation(String chargerStation) {
        this.chargerStation = chargerStation;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setChargerStatus(String chargerStatus) {
        this.chargerStatus = chargerStatus;
    }

    public void setGunName(String gunName) {
        this.gunName = gunName;
    }

    public void setChargerSpeed(String chargerSpeed) {
        this.chargerSpeed = chargerSpeed;
    }

    public void setChargerStatusName(String chargerStatusName) {
        this.chargerStatusName = chargerStatusName;
    }

    public void setChargerSpeedName(String chargerSpeedName) {
        this.chargerSpeedName = chargerSpeedName;
    }

    public void setMachineCode(String machineCode) {
        this.machineCode = machineCode;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getStationId() {
        return stationId;
    }

    public String getCode() {
        return code;
    }

    public String getGun() {
        return gun;
    }

    public String getChargerStation() {
        return chargerStation;
    }

    public String getId() {
        return id;
    }

    public String getChargerStatus() {
        return chargerStatus;
    }

    public String getGunName() {
        return gunName;
    }

    public String getChargerSpeed() {
        return chargerSpeed;
    }

    public String getChargerStatusName() {
        return chargerStatusName;
    }

    public String getChargerSpeedName() {
        return chargerSpeedName;
    }

    public String getMachineCode() {
        return machineCode;
    }
}
