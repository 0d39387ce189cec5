/*
 * Describes one charging record as a Serializable bean: flat String fields for times, amounts and
 * ids, plus two nested Serializable objects for the charger and the station. Every member is a
 * plain getter or setter with no checks or conversions, so values keep whatever text the caller
 * supplied and the fields are null, false or 0 until set. Because the outer class is Serializable,
 * the charger and chargerStation objects it holds must be too, or writing a record with either of
 * them set throws NotSerializableException.
 */
package com.mz.charge.bean;

import java.io.Serializable;

/**
 * 充电记录
 */

public class ChargeRecordBean implements Serializable {

    /**
     * createTime, chargeStartTime, chargeCompleteTime and payTime are kept as strings; nothing
     * here parses them, so any ordering or duration needs parsing by the caller in whatever format
     * was stored.
     */
    private String createTime;
    /**
     * The valley, peak, flat and tip prefixes each appear on a power field and a fee field, giving
     * four pairs alongside power, serviceFee and totalPrice; all are strings and nothing in this
     * class adds them up, so totalPrice is never checked against the parts.
     */
    private String valleyPower;
    private String peakPower;
    private String cardId;
    private String chargerCode;
    private String chargerId;
    private String chargeStartTime;
    private String chargeCompleteTime;
    private String stationId;
    private String flatFee;
    private String flatPower;
    private String power;
    private String valleyFee;
    private String id;
    private String tipPower;
    /**
     * Holds the charger as its own object; it is null until setCharger runs, so callers must
     * null-check before reading its fields.
     */
    private ChargerEntity charger;
    /**
     * Here chargerStation is a ChargerStationEntity object, while ChargerEntity has a field of the
     * same name typed as String; code that reads one must not assume the other's type.
     */
    private ChargerStationEntity chargerStation;

    private String payTime;
    private String peakFee;
    private String chargerFlag;
    private String serviceFee;
    private String totalPrice;
    private String userId;
    private String remark;
    private String status;
    /**
     * A primitive boolean, so a record whose paid value was never set reads as unpaid; status is a
     * separate string and is not updated from paid or the other way round.
     */
    private boolean paid;
    private String tipFee;
    /**
     * electricity is a separate string from power; the class does not relate the two.
     */
    private String electricity;

    public String getPeakPower() {
        return peakPower;
    }

    public void setPeakPower(String peakPower) {
        this.peakPower = peakPower;
    }

    public String getFlatFee() {
        return flatFee;
    }

    public void setFlatFee(String flatFee) {
        this.flatFee = flatFee;
    }

    public String getChargeCompleteTime() {
        return chargeCompleteTime;
    }

    public void setChargeCompleteTime(String chargeCompleteTime) {
        this.chargeCompleteTime = chargeCompleteTime;
    }

    public String getPeakFee() {
        return peakFee;
    }

    public void setPeakFee(String peakFee) {
        this.peakFee = peakFee;
    }

    /**
     * Returns the stored status string unchanged; any meaning of its values lies with whoever set
     * it.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns the stored ChargerEntity reference itself, so setters called on the result change
     * the charger seen by this record.
     */
    public ChargerEntity getCharger() {
        return charger;
    }

    public void setCharger(ChargerEntity charger) {
        this.charger = charger;
    }

    public String getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(String serviceFee) {
        this.serviceFee = serviceFee;
    }


    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getChargerCode() {
        return chargerCode;
    }

    public void setChargerCode(String chargerCode) {
        this.chargerCode = chargerCode;
    }

    /**
     * totalPrice is text; a caller doing arithmetic must parse it, and Double.parseDouble on a
     * never-set value (null) throws NullPointerException.
     */
    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getChargeStartTime() {
        return chargeStartTime;
    }

    public void setChargeStartTime(String chargeStartTime) {
        this.chargeStartTime = chargeStartTime;
    }


    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


    public String getFlatPower() {
        return flatPower;
    }

    public void setFlatPower(String flatPower) {
        this.flatPower = flatPower;
    }

    public String getTipFee() {
        return tipFee;
    }

    public void setTipFee(String tipFee) {
        this.tipFee = tipFee;
    }


    public String getChargerId() {
        return chargerId;
    }

    public void setChargerId(String chargerId) {
        this.chargerId = chargerId;
    }

    /**
     * Boolean getter uses the is- prefix, so under JavaBeans naming the property is called paid,
     * matching setPaid.
     */
    public boolean isPaid() {
        return paid;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public String getChargerFlag() {
        return chargerFlag;
    }

    /**
     * chargerFlag is stored as given with no restriction on its values.
     */
    public void setChargerFlag(String chargerFlag) {
        this.chargerFlag = chargerFlag;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the nested station object as stored, or null if setChargerStation was never called.
     */
    public ChargerStationEntity getChargerStation() {
        return chargerStation;
    }

    public void setChargerStation(ChargerStationEntity chargerStation) {
        this.chargerStation = chargerStation;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getStationId() {
        return stationId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public String getTipPower() {
        return tipPower;
    }

    public void setTipPower(String tipPower) {
        this.tipPower = tipPower;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getValleyFee() {
        return valleyFee;
    }

    public void setValleyFee(String valleyFee) {
        this.valleyFee = valleyFee;
    }

    public String getValleyPower() {
        return valleyPower;
    }

    public void setValleyPower(String valleyPower) {
        this.valleyPower = valleyPower;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getElectricity() {
        return electricity;
    }

    /**
     * Stores the string as passed, without trimming or validation, like every setter in this
     * class.
     */
    public void setElectricity(String electricity) {
        this.electricity = electricity;
    }

    /**
     * Charger details nested in a record; Serializable so the enclosing record can be serialized.
     * All fields are Strings held and returned without conversion.
     */
    public static class ChargerEntity implements Serializable {

        private String code;
        private String gun;
        private String gunName;
        private String id;

        private String chargerSpeedName;

        /**
         * A String here, unlike the ChargeRecordBean field of the same name, which holds a full
         * ChargerStationEntity.
         */
        private String chargerStation;
        private String createTime;
        private String status;
        /**
         * status, chargerStatus and chargerSpeed each sit beside a field of the same stem ending
         * in Name; neither side is derived from the other in this class, so both must be set
         * separately to stay in step.
         */
        private String statusName;
        private String stationId;
        /**
         * machineCode is a separate field from code; setting one leaves the other untouched.
         */
        private String machineCode;

        private String chargerStatus;
        private String chargerSpeed;
        private String chargerStatusName;

        /**
         * Setters in this nested class do no validation; passing null simply clears the field.
         */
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

        public void setGunName(String gunName) {
            this.gunName = gunName;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setChargerStatus(String chargerStatus) {
            this.chargerStatus = chargerStatus;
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

        /**
         * Getters return the stored strings as is, null for anything never set.
         */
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

        public String getGunName() {
            return gunName;
        }

        public String getId() {
            return id;
        }

        public String getChargerStatus() {
            return chargerStatus;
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

    /**
     * Station details nested in a record; Serializable for the same reason as ChargerEntity. Most
     * fields are Strings; maxPrice and minPrice are doubles and chargerNum is an int.
     */
    public static class ChargerStationEntity implements Serializable {

        private String createTime;
        private String auditStatus;
        private String auditStatusName;
        /**
         * chargers, chargerRecords, stationPics and chargerRegionVo are single Strings here, not
         * lists or objects, so any structure inside them must be parsed by the caller.
         */
        private String chargers;
        /**
         * totalChargerCount is a String while chargerNum further down is an int; the two counts
         * are set independently and nothing keeps them equal.
         */
        private String totalChargerCount;
        private String types;
        private String chargeTypes;
        private String outward;
        private String outwardName;
        private String stationStatus;
        private String stationStatusName;
        private String parkType;
        private String parkTypeName;
        /**
         * distance is stored as text and is not computed from lng and lat here.
         */
        private String distance;
        private String netStatus;
        /**
         * lng and lat are Strings in this class, whereas ChargeInfoBean keeps them as doubles;
         * moving a value between the two needs Double.parseDouble or String.valueOf.
         */
        private String lng;
        private String districtId;
        private String regionId;
        /**
         * maxPrice and minPrice are primitive doubles that default to 0.0; nothing enforces
         * minPrice <= maxPrice, so a station given only maxPrice = 1.5 reads as a range from 0.0
         * to 1.5.
         */
        private double maxPrice;
        private double minPrice;
        private String type;
        private String typeName;
        private String hot;
        private String stationPics;
        private String chargerRecords;
        private String id;
        private String chargerRegionVo;
        private String code;
        /**
         * Primitive int, so an unset count reads 0 rather than null.
         */
        private int chargerNum;
        private String address;
        private String name;
        private String servicePhone;
        private String contractName;
        private String contractPhone;
        private String lat;

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setNetStatus(String netStatus) {
            this.netStatus = netStatus;
        }

        /**
         * Takes a String, so a numeric coordinate must be converted before it is stored.
         */
        public void setLng(String lng) {
            this.lng = lng;
        }

        /**
         * Accepts any double, including negative values or NaN, with no range check.
         */
        public void setMaxPrice(double maxPrice) {
            this.maxPrice = maxPrice;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setContractPhone(String contractPhone) {
            this.contractPhone = contractPhone;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setAuditStatus(String auditStatus) {
            this.auditStatus = auditStatus;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public void setDistrictId(String districtId) {
            this.districtId = districtId;
        }

        public void setChargers(String chargers) {
            this.chargers = chargers;
        }

        public void setTotalChargerCount(String totalChargerCount) {
            this.totalChargerCount = totalChargerCount;
        }

        public void setParkType(String parkType) {
            this.parkType = parkType;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOutwardName(String outwardName) {
            this.outwardName = outwardName;
        }

        public void setServicePhone(String servicePhone) {
            this.servicePhone = servicePhone;
        }

        public void setTypes(String types) {
            this.types = types;
        }

        public void setParkTypeName(String parkTypeName) {
            this.parkTypeName = parkTypeName;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public void setRegionId(String regionId) {
            this.regionId = regionId;
        }

        public void setOutward(String outward) {
            this.outward = outward;
        }

        public void setChargerRegionVo(String chargerRegionVo) {
            this.chargerRegionVo = chargerRegionVo;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setChargerRecords(String chargerRecords) {
            this.chargerRecords = chargerRecords;
        }

        public void setStationStatusName(String stationStatusName) {
            this.stationStatusName = stationStatusName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setStationStatus(String stationStatus) {
            this.stationStatus = stationStatus;
        }

        public void setHot(String hot) {
            this.hot = hot;
        }

        public void setStationPics(String stationPics) {
            this.stationPics = stationPics;
        }

        public void setContractName(String contractName) {
            this.contractName = contractName;
        }

        public void setChargeTypes(String chargeTypes) {
            this.chargeTypes = chargeTypes;
        }

        public void setChargerNum(int chargerNum) {
            this.chargerNum = chargerNum;
        }

        public void setAuditStatusName(String auditStatusName) {
            this.auditStatusName = auditStatusName;
        }

        /**
         * Stored independently of maxPrice; setting it above maxPrice is not rejected.
         */
        public void setMinPrice(double minPrice) {
            this.minPrice = minPrice;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getNetStatus() {
            return netStatus;
        }

        /**
         * Returns the longitude text as stored, or null if never set.
         */
        public String getLng() {
            return lng;
        }

        public double getMaxPrice() {
            return maxPrice;
        }

        public String getType() {
            return type;
        }

        public String getContractPhone() {
            return contractPhone;
        }

        public String getId() {
            return id;
        }

        public String getAuditStatus() {
            return auditStatus;
        }

        public String getDistance() {
            return distance;
        }

        public String getDistrictId() {
            return districtId;
        }

        public String getChargers() {
            return chargers;
        }

        public String getTotalChargerCount() {
            return totalChargerCount;
        }

        public String getParkType() {
            return parkType;
        }

        public String getName() {
            return name;
        }

        public String getOutwardName() {
            return outwardName;
        }

        public String getServicePhone() {
            return servicePhone;
        }

        public String getTypes() {
            return types;
        }

        public String getParkTypeName() {
            return parkTypeName;
        }

        public String getLat() {
            return lat;
        }

        public String getRegionId() {
            return regionId;
        }

        public String getOutward() {
            return outward;
        }

        public String getChargerRegionVo() {
            return chargerRegionVo;
        }

        public String getCode() {
            return code;
        }

        public String getChargerRecords() {
            return chargerRecords;
        }

        public String getStationStatusName() {
            return stationStatusName;
        }

        public String getTypeName() {
            return typeName;
        }

        public String getAddress() {
            return address;
        }

        public String getStationStatus() {
            return stationStatus;
        }

        public String getHot() {
            return hot;
        }

        public String getStationPics() {
            return stationPics;
        }

        public String getContractName() {
            return contractName;
        }

        public String getChargeTypes() {
            return chargeTypes;
        }

        /**
         * Returns 0 when setChargerNum was never called, the same as a station that truly has no
         * chargers.
         */
        public int getChargerNum() {
            return chargerNum;
        }

        public String getAuditStatusName() {
            return auditStatusName;
        }

        /**
         * Returns 0.0 for a never-set price, indistinguishable from a stored zero.
         */
        public double getMinPrice() {
            return minPrice;
        }
    }
}
