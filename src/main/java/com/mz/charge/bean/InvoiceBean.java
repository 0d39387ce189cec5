/*
 * Holds one invoice entry as plain mutable data. The top level has ids, times, status text and a
 * double total fee, plus a nested charging record that in turn nests one charger and one charging
 * station. No method computes, validates or converts anything: each setter stores its argument as
 * given and each getter returns the stored field, so null and empty strings pass through
 * unchanged. The nested classes are static, so each can be created and filled on its own and then
 * attached with setChargerRecord, setCharger or setChargerStation in any order. Nothing ties
 * together fields that share a name across levels, such as id, userId, status or createTime.
 */
package com.mz.charge.bean;

/**
 * No constructor is declared, so the compiler supplies a public no-argument one. Every String and
 * object field starts as null and totalFee starts at 0.0 until set. Unlike MoneyDetailBean, this
 * class and its nested classes do not implement Serializable.
 */
public class InvoiceBean {

    /**
     * This is kept apart from chargerRecord.getId(). Setting the nested record does not update
     * this field, nor the reverse, so a caller that wants them to match must set both.
     */
    private String recordId;
    /**
     * Times are plain text and no parsing or format check happens here, so whatever form the
     * caller supplies comes back unchanged from the getter.
     */
    private String createTime;
    private String description;
    private String id;
    private String incomeType;
    /**
     * This level has two separate status fields, status and invoiceStatus. Neither setter reads or
     * changes the other.
     */
    private String status;
    /**
     * As a primitive double this can never be null, so an unset fee reads as 0.0 and cannot be
     * told apart from a real zero fee. Binary floating point stores an amount such as 0.1
     * approximately, so a sum of several fees can differ from the decimal total in its last
     * digits.
     */
    private double totalFee;
    private String updateTime;
    private String userId;
    /**
     * This stays null until setChargerRecord is called. Callers that chain into getCharger() or
     * getChargerStation() must check for null at each level.
     */
    private ChargerRecordEntity chargerRecord;
    private String invoiceStatus;
    /**
     * This label is not derived from invoiceStatus. Both are set on their own, so the label can go
     * stale if only the status code is changed.
     */
    private String invoiceStatusName;

    /**
     * Setters store the argument with no trimming, null check or format check.
     */
    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The caller's object itself is kept, not a copy, so later changes made through that same
     * reference show up through getChargerRecord.
     */
    public void setChargerRecord(ChargerRecordEntity chargerRecord) {
        this.chargerRecord = chargerRecord;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Any double is accepted, including negative values, NaN and infinity, because no range check
     * is made.
     */
    public void setTotalFee(double totalFee) {
        this.totalFee = totalFee;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setIncomeType(String incomeType) {
        this.incomeType = incomeType;
    }
    public void setInvoiceStatus(String invoiceStatus) {
        this.invoiceStatus = invoiceStatus;
    }
    public void setInvoiceStatusName(String invoiceStatusName) {
        this.invoiceStatusName = invoiceStatusName;
    }
    /**
     * Getters return fields exactly as stored, and none substitutes a default for a null String.
     */
    public String getRecordId() {
        return recordId;
    }

    public String getId() {
        return id;
    }

    public ChargerRecordEntity getChargerRecord() {
        return chargerRecord;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * Returns 0.0 when setTotalFee was never called.
     */
    public double getTotalFee() {
        return totalFee;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getStatus() {
        return status;
    }

    public String getDescription() {
        return description;
    }

    public String getUserId() {
        return userId;
    }

    public String getIncomeType() {
        return incomeType;
    }

    public String getInvoiceStatus() {
        return invoiceStatus;
    }

    public String getInvoiceStatusName() {
        return invoiceStatusName;
    }

    /**
     * Being static and nested, this needs no enclosing InvoiceBean instance, so new
     * InvoiceBean.ChargerRecordEntity() works anywhere the class is visible. It holds one charging
     * session's identifiers, times, energy and fee figures, plus the charger and station objects
     * it refers to.
     */
    public static class ChargerRecordEntity {

        private String cardId;
        /**
         * chargeStartTime, startTime, chargeCompleteTime and endTime are four independent strings.
         * None is filled in from another, so a caller may find some set and others null.
         */
        private String chargeCompleteTime;
        private String chargeStartTime;
        /**
         * charger and chargerStation hold whole objects, while chargerId, chargerCode,
         * chargerName, stationId and stationName hold separate plain text. The class never copies
         * values between the objects and these strings.
         */
        private ChargerEntity charger;
        private String chargerCode;
        private String chargerFlag;
        private String chargerId;
        private String chargerName;
        private ChargerStationEntity chargerStation;
        private String createTime;
        private String districtId;
        /**
         * districtIds sits beside districtId as a separate String. Nothing here splits it or
         * checks it against districtId.
         */
        private String districtIds;
        /**
         * electricity, flatFee, flatPower, serviceFee and totalPrice are doubles that start at
         * 0.0. The peak, tip and valley fee and power fields, and power itself, are Strings and
         * must be parsed before any arithmetic. For example, Double.parseDouble("1.5") gives 1.5,
         * a null argument throws NullPointerException, and non-numeric text throws
         * NumberFormatException.
         */
        private double electricity;
        private String endTime;
        private double flatFee;
        private double flatPower;
        private String id;
        /**
         * This is a primitive boolean that stays false until setPaid(true) is called. It is
         * independent of payTime, so a non-null payTime does not make paid true.
         */
        private boolean paid;
        private String payTime;
        private String peakFee;
        private String peakPower;
        private String power;
        private String regionId;
        private String remark;
        private double serviceFee;
        private String startTime;
        private String stationId;
        private String stationName;
        private String status;
        private String tipFee;
        private String tipPower;
        /**
         * This is not computed from flatFee, serviceFee or the peak, tip and valley fees. It holds
         * whatever the caller sets, so it need not equal their sum.
         */
        private double totalPrice;
        /**
         * user, userId and userName are three separate strings with no link between them, and none
         * of them is tied to the outer InvoiceBean's userId.
         */
        private String user;
        private String userId;
        private String userName;
        private String valleyFee;
        private String valleyPower;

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

        public String getValleyFee() {
            return valleyFee;
        }

        public void setValleyFee(String valleyFee) {
            this.valleyFee = valleyFee;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getTipPower() {
            return tipPower;
        }

        public void setTipPower(String tipPower) {
            this.tipPower = tipPower;
        }

        public String getStationId() {
            return stationId;
        }

        public void setStationId(String stationId) {
            this.stationId = stationId;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getPayTime() {
            return payTime;
        }

        public void setPayTime(String payTime) {
            this.payTime = payTime;
        }

        public ChargerStationEntity getChargerStation() {
            return chargerStation;
        }

        public void setChargerStation(ChargerStationEntity chargerStation) {
            this.chargerStation = chargerStation;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getChargerFlag() {
            return chargerFlag;
        }

        public void setChargerFlag(String chargerFlag) {
            this.chargerFlag = chargerFlag;
        }

        /**
         * The boolean getter uses the is prefix, the JavaBeans convention for primitive boolean
         * properties, so bean-based tools see a property named paid.
         */
        public boolean isPaid() {
            return paid;
        }

        public void setPaid(boolean paid) {
            this.paid = paid;
        }

        public String getDistrictId() {
            return districtId;
        }

        public void setDistrictId(String districtId) {
            this.districtId = districtId;
        }

        public String getChargerId() {
            return chargerId;
        }

        public void setChargerId(String chargerId) {
            this.chargerId = chargerId;
        }

        public String getChargerName() {
            return chargerName;
        }

        public void setChargerName(String chargerName) {
            this.chargerName = chargerName;
        }

        public String getTipFee() {
            return tipFee;
        }

        public void setTipFee(String tipFee) {
            this.tipFee = tipFee;
        }

        /**
         * Returns 0.0 when never set, whereas getPeakPower, getTipPower and getValleyPower return
         * null in the same case.
         */
        public double getFlatPower() {
            return flatPower;
        }

        public void setFlatPower(double flatPower) {
            this.flatPower = flatPower;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getPower() {
            return power;
        }

        public void setPower(String power) {
            this.power = power;
        }

        public double getElectricity() {
            return electricity;
        }

        public void setElectricity(double electricity) {
            this.electricity = electricity;
        }

        public String getStationName() {
            return stationName;
        }

        public void setStationName(String stationName) {
            this.stationName = stationName;
        }

        public String getDistrictIds() {
            return districtIds;
        }

        public void setDistrictIds(String districtIds) {
            this.districtIds = districtIds;
        }

        public String getChargeStartTime() {
            return chargeStartTime;
        }

        public void setChargeStartTime(String chargeStartTime) {
            this.chargeStartTime = chargeStartTime;
        }

        /**
         * Returns the stored value only. No figure is summed here, so a stale total stays stale
         * until setTotalPrice is called again.
         */
        public double getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(double totalPrice) {
            this.totalPrice = totalPrice;
        }

        public String getRegionId() {
            return regionId;
        }

        public void setRegionId(String regionId) {
            this.regionId = regionId;
        }

        public String getChargerCode() {
            return chargerCode;
        }

        public void setChargerCode(String chargerCode) {
            this.chargerCode = chargerCode;
        }

        public String getCardId() {
            return cardId;
        }

        public void setCardId(String cardId) {
            this.cardId = cardId;
        }

        public double getServiceFee() {
            return serviceFee;
        }

        public void setServiceFee(double serviceFee) {
            this.serviceFee = serviceFee;
        }

        /**
         * Returns null when no ChargerEntity was attached.
         */
        public ChargerEntity getCharger() {
            return charger;
        }

        /**
         * The reference is stored as given, so the same ChargerEntity can be shared by several
         * records, and a change through one of them is seen by all.
         */
        public void setCharger(ChargerEntity charger) {
            this.charger = charger;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getPeakFee() {
            return peakFee;
        }

        public void setPeakFee(String peakFee) {
            this.peakFee = peakFee;
        }

        public String getChargeCompleteTime() {
            return chargeCompleteTime;
        }

        public void setChargeCompleteTime(String chargeCompleteTime) {
            this.chargeCompleteTime = chargeCompleteTime;
        }

        public double getFlatFee() {
            return flatFee;
        }

        public void setFlatFee(double flatFee) {
            this.flatFee = flatFee;
        }

        public String getUser() {
            return user;
        }

        public void setUser(String user) {
            this.user = user;
        }

        public String getPeakPower() {
            return peakPower;
        }

        public void setPeakPower(String peakPower) {
            this.peakPower = peakPower;
        }

        /**
         * Describes one charger, and every field is a String whose default is null. Here
         * chargerStation is text, while ChargerRecordEntity.chargerStation holds a whole
         * ChargerStationEntity, so the same name carries different types at the two levels.
         */
        public static class ChargerEntity {

            /**
             * Code-and-name pairs (chargerSpeed/chargerSpeedName, chargerStatus/chargerStatusName,
             * gun/gunName, status/statusName) are stored separately. No name is looked up from its
             * code, so both must be set to stay in step.
             */
            private String chargerSpeed;
            private String chargerSpeedName;
            private String chargerStation;
            private String chargerStatus;
            private String chargerStatusName;
            private String code;
            private String createTime;
            private String gun;
            private String gunName;
            private String id;
            private String machineCode;
            /**
             * stationId and chargerStation are independent, and neither is checked against the
             * enclosing record's stationId.
             */
            private String stationId;
            private String status;
            private String statusName;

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

        /**
         * Describes one station. chargers, chargerRecords and chargerRegionVo are each a single
         * String rather than a list or object, so any structure inside them is left to the caller
         * to parse.
         */
        public static class ChargerStationEntity {

            private String address;
            private String auditStatus;
            private String auditStatusName;
            private String chargeTypes;
            /**
             * chargerNum is an int starting at 0, while totalChargerCount is separate text.
             * Neither is derived from the other or from chargers.
             */
            private int chargerNum;
            private String chargerRecords;
            private String chargerRegionVo;
            private String chargers;
            private String code;
            private String contractName;
            private String contractPhone;
            private String createTime;
            /**
             * distance is stored text and is not computed from lat and lng.
             */
            private String distance;
            private String districtId;
            private String hot;
            private String id;
            /**
             * Coordinates are kept as text. They must be converted before any numeric use; for
             * example, Double.parseDouble("30.5") gives 30.5.
             */
            private String lat;
            private String lng;
            /**
             * No check keeps minPrice at or below maxPrice. Both start at 0.0, so an unset pair
             * reads as a zero price range.
             */
            private double maxPrice;
            private double minPrice;
            private String name;
            private String netStatus;
            private String outward;
            private String outwardName;
            private String parkType;
            private String parkTypeName;
            private String regionId;
            private String servicePhone;
            private String stationStatus;
            private String stationStatusName;
            private String totalChargerCount;
            private String type;
            private String typeName;
            private String types;
            /**
             * Stored as one String, not a list.
             */
            private String stationPics;

            public void setStationPics(String stationPics) {
                this.stationPics = stationPics;
            }

            public String getStationPics() {
                return stationPics;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setNetStatus(String netStatus) {
                this.netStatus = netStatus;
            }

            public void setLng(String lng) {
                this.lng = lng;
            }

            /**
             * Any double is accepted, with no range check and no comparison against minPrice.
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

            public void setContractName(String contractName) {
                this.contractName = contractName;
            }

            public void setChargeTypes(String chargeTypes) {
                this.chargeTypes = chargeTypes;
            }

            /**
             * Negative counts are accepted, since no range check is made.
             */
            public void setChargerNum(int chargerNum) {
                this.chargerNum = chargerNum;
            }

            public void setAuditStatusName(String auditStatusName) {
                this.auditStatusName = auditStatusName;
            }

            public void setMinPrice(double minPrice) {
                this.minPrice = minPrice;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getNetStatus() {
                return netStatus;
            }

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


            public String getContractName() {
                return contractName;
            }

            public String getChargeTypes() {
                return chargeTypes;
            }

            /**
             * Returns 0 when setChargerNum was never called.
             */
            public int getChargerNum() {
                return chargerNum;
            }

            public String getAuditStatusName() {
                return auditStatusName;
            }

            public double getMinPrice() {
                return minPrice;
            }
        }
    }
}
