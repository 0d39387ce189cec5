/*
 * Models the result of ending a charge session as a tree of plain data holders. The outer record
 * carries ids, a fee, a status and times, and links to a ChargerRecordEntity, which in turn links
 * to a station, a charger and a user. Every class here only stores and returns values through
 * paired setters and getters; nothing is computed, validated or cross-checked. Nested references
 * start null, so a reader must null-check each level:
 * getChargerRecord().getChargerStation().getName() throws if either link was never set. The nested
 * classes are static, so each can be built without an outer instance.
 */
package com.mz.charge.bean;

public class EndChargeData {
    /**
     * recordId sits beside the nested chargerRecord, which has its own id. Nothing links the two,
     * so code should not assume they match.
     */
    private String recordId;
    private String id;
    /**
     * This field is null until setChargerRecord runs, and every nested lookup goes through it.
     */
    private ChargerRecordEntity chargerRecord;
    private String createTime;
    /**
     * The fee is text, so sums or comparisons need parsing first; no format or scale is enforced
     * here.
     */
    private String totalFee;
    private String updateTime;
    private String status;
    private String description;
    private String userId;

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    /**
     * Declared among the accessors rather than with the other fields. Its position has no effect
     * on behaviour or initialisation.
     */
    private String incomeType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the same nested object that was stored, not a copy. Changing it through this
     * reference changes what this bean holds.
     */
    public ChargerRecordEntity getChargerRecord() {
        return chargerRecord;
    }

    public void setChargerRecord(ChargerRecordEntity chargerRecord) {
        this.chargerRecord = chargerRecord;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


    public String getIncomeType() {
        return incomeType;
    }

    public void setIncomeType(String incomeType) {
        this.incomeType = incomeType;
    }

    /**
     * Describes one charge record: who charged, where, on which charger, over what time, and how
     * energy and cost split across bands. It also keeps both flat ids (stationId, chargerId,
     * userId) and the matching nested objects, which are filled in independently.
     */
    public static class ChargerRecordEntity {

        private String electricity;
        private String createTime;
        /**
         * Energy and fee are each split into four bands, tip, peak, flat and valley, each kept as
         * a String pair. Nothing here derives the total. With peakPower "3" and flatPower "2",
         * power is not set to "5"; it keeps whatever setPower was given.
         */
        private String valleyPower;
        private String valleyFee;
        private String remark;
        private String tipPower;
        /**
         * stationId and stationName are stored apart from the chargerStation object. Setting one
         * does not fill the other, so they can disagree.
         */
        private String stationId;
        /**
         * Four separate time values are kept: startTime, chargeStartTime, chargeCompleteTime and
         * endTime. They are all text, and no order between them is checked.
         */
        private String endTime;
        private String payTime;
        private ChargerStationEntity chargerStation;
        private String startTime;
        private String id;
        private String chargerFlag;
        /**
         * A primitive boolean, so a record whose payment state was never set reads as unpaid.
         */
        private boolean paid;
        /**
         * A single districtId and a plural districtIds are stored side by side. Neither is derived
         * from the other.
         */
        private String districtId;
        /**
         * chargerId, chargerCode and the charger object each describe the charger, and each is set
         * on its own.
         */
        private String chargerId;
        private String tipFee;
        private String flatPower;
        /**
         * userId and userName repeat data that may also sit in the nested user object. Nothing
         * keeps the copies in step.
         */
        private String userId;
        private String userName;
        private String power;
        private String stationName;
        private String districtIds;
        private String chargeStartTime;
        private String regionId;
        /**
         * totalPrice is independent of the band fees and serviceFee. This class never adds them
         * up, so a mismatch passes silently.
         */
        private String totalPrice;
        private String chargerCode;
        private String cardId;
        private String serviceFee;
        private ChargerEntity charger;
        private String status;
        private String peakFee;
        private String chargeCompleteTime;
        private String flatFee;
        private UserEntity user;
        private String peakPower;

        public String getElectricity() {
            return electricity;
        }

        public void setElectricity(String electricity) {
            this.electricity = electricity;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getValleyPower() {
            return valleyPower;
        }

        public void setValleyPower(String valleyPower) {
            this.valleyPower = valleyPower;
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
         * Uses the boolean "is" accessor form, so the property name stays "paid".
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

        public String getTipFee() {
            return tipFee;
        }

        public void setTipFee(String tipFee) {
            this.tipFee = tipFee;
        }

        public String getFlatPower() {
            return flatPower;
        }

        public void setFlatPower(String flatPower) {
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

        public String getRegionId() {
            return regionId;
        }

        public void setRegionId(String regionId) {
            this.regionId = regionId;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(String totalPrice) {
            this.totalPrice = totalPrice;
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

        public String getServiceFee() {
            return serviceFee;
        }

        public void setServiceFee(String serviceFee) {
            this.serviceFee = serviceFee;
        }

        /**
         * Returns null until setCharger runs; callers reading charger fields must check for that
         * first.
         */
        public ChargerEntity getCharger() {
            return charger;
        }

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

        public String getFlatFee() {
            return flatFee;
        }

        public void setFlatFee(String flatFee) {
            this.flatFee = flatFee;
        }

        /**
         * The user link starts null like the other nested objects, so check it before reading
         * profile fields.
         */
        public UserEntity getUser() {
            return user;
        }

        public void setUser(UserEntity user) {
            this.user = user;
        }

        public String getPeakPower() {
            return peakPower;
        }

        public void setPeakPower(String peakPower) {
            this.peakPower = peakPower;
        }

        /**
         * Mirrors CollectionBean's station fields, with these differences: maxPrice and minPrice
         * are doubles instead of text, stationCars is absent, and types, typeName and chargeTypes
         * are added. Code copying between the two shapes must convert the prices and handle the
         * differing fields.
         */
        public static class ChargerStationEntity {
            private String createTime;
            private String netStatus;
            private String lng;
            /**
             * A primitive double, so an unset price reads 0.0, which cannot be told apart from a
             * real price of zero.
             */
            private double maxPrice;
            private String type;
            private String contractPhone;
            private String id;
            private String auditStatus;
            private String distance;
            private String districtId;
            private String chargers;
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
            private String stationStatusName;
            private String typeName;
            private String address;
            private String stationStatus;
            private String hot;
            private String stationPics;
            private String contractName;
            private String chargeTypes;
            /**
             * Like CollectionBean's chargerNum, this defaults to 0 until it is set.
             */
            private int chargerNum;
            private String auditStatusName;
            private double minPrice;

            /**
             * Setters assign the value as given; no setter checks ranges, formats or nulls.
             */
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
             * Takes a double directly, so a text price must be parsed before this is called.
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

            public void setMinPrice(double minPrice) {
                this.minPrice = minPrice;
            }

            /**
             * Getters return the stored values unchanged. The primitive ones return 0 or 0.0 when
             * their setter was never called.
             */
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

            public String getStationPics() {
                return stationPics;
            }

            public String getContractName() {
                return contractName;
            }

            public String getChargeTypes() {
                return chargeTypes;
            }

            public int getChargerNum() {
                return chargerNum;
            }

            public String getAuditStatusName() {
                return auditStatusName;
            }

            /**
             * Nothing relates minPrice to maxPrice here, so minPrice can end up larger.
             */
            public double getMinPrice() {
                return minPrice;
            }
        }

        /**
         * Holds a user profile as text fields. Each setter stores its argument and each getter
         * returns it unchanged, with no transformation or check.
         */
        public static class UserEntity {
            private String createTime;
            private String sex;
            private String verifyCode;
            private String phoneCode;
            private String personSign;
            /**
             * Stored and returned as the plain String it was given; this class applies no
             * transformation to it.
             */
            private String passWord;
            private String id;
            private String phoneNo;
            private String headImg;
            private String source;
            private String address;
            private String email;
            private String name;
            private String userName;

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public void setVerifyCode(String verifyCode) {
                this.verifyCode = verifyCode;
            }

            public void setPhoneCode(String phoneCode) {
                this.phoneCode = phoneCode;
            }

            public void setPersonSign(String personSign) {
                this.personSign = personSign;
            }

            public void setPassWord(String passWord) {
                this.passWord = passWord;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setPhoneNo(String phoneNo) {
                this.phoneNo = phoneNo;
            }

            public void setHeadImg(String headImg) {
                this.headImg = headImg;
            }

            public void setSource(String source) {
                this.source = source;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getSex() {
                return sex;
            }

            public String getVerifyCode() {
                return verifyCode;
            }

            public String getPhoneCode() {
                return phoneCode;
            }

            public String getPersonSign() {
                return personSign;
            }

            public String getPassWord() {
                return passWord;
            }

            public String getId() {
                return id;
            }

            public String getPhoneNo() {
                return phoneNo;
            }

            public String getHeadImg() {
                return headImg;
            }

            public String getSource() {
                return source;
            }

            public String getAddress() {
                return address;
            }

            public String getEmail() {
                return email;
            }

            public String getName() {
                return name;
            }

            public String getUserName() {
                return userName;
            }
        }

        /**
         * Describes one charger. Its chargerStation field is a String, unlike
         * ChargerRecordEntity's field of the same name, which holds a ChargerStationEntity object,
         * so the two cannot be assigned to each other.
         */
        public static class ChargerEntity {
            private String createTime;
            /**
             * Both status and chargerStatus are kept, each with its own display name. The four
             * fields are set independently, and nothing ties a code to its name.
             */
            private String status;
            private String statusName;
            private String stationId;
            private String code;
            /**
             * The gun value and its display name are separate fields. Setting one leaves the other
             * unchanged.
             */
            private String gun;
            private String chargerStation;
            private String gunName;
            private String id;
            private String chargerStatus;
            private String chargerSpeed;
            private String chargerStatusName;
            private String chargerSpeedName;
            /**
             * machineCode is kept apart from code; neither is derived from the other.
             */
            private String machineCode;

            /**
             * Each setter overwrites only its own field with the argument, null included.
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
             * Getters return the stored Strings, or null for any field whose setter never ran.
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
    }

}
