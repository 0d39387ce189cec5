/*
 * Plain mutable holder for eight String fields describing a car and its owner, read and written
 * only through public getters and setters that do no checks, so every field stays null until its
 * setter runs.
 */
package com.mz.charge.bean;

public class CarsBean {

    private String carName;
    private String carTypeName;
    private String carTypeId;
    private String chargeType;
    private String id;
    private String userId;
    private String companyAddress;

    public void setId(String id) {
        this.id = id;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    /**
     * carTypeId and carTypeName are set by separate calls; nothing here keeps the id and the name
     * consistent with each other.
     */
    public void setCarTypeId(String carTypeId) {
        this.carTypeId = carTypeId;
    }

    /**
     * homeAddress is declared below this setter; Java resolves fields regardless of where they sit
     * in the class, so moving the declaration changes nothing.
     */
    public void setHomeAddress(String homeAddress) {
        this.homeAddress = homeAddress;
    }

    private String homeAddress;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public void setCarTypeName(String carTypeName) {
        this.carTypeName = carTypeName;
    }

    public void setChargeType(String chargeType) {
        this.chargeType = chargeType;
    }

    public String getId() {
        return id;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public String getCarTypeId() {
        return carTypeId;
    }

    public String getHomeAddress() {
        return homeAddress;
    }

    public String getUserId() {
        return userId;
    }

    public String getCarName() {
        return carName;
    }

    public String getCarTypeName() {
        return carTypeName;
    }

    public String getChargeType() {
        return chargeType;
    }
}
