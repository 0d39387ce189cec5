/*
 * Holds one payment-success record as plain mutable state: an outer object with its own id, fee,
 * times, status, description, user id and income type, plus a nested ChargerRecordEntity for the
 * charging session. That record in turn nests a ChargerStationEntity, a ChargerEntity and a
 * UserEntity. Every accessor reads or writes only its own field, with no validation, parsing or
 * cross-field updates, so callers fill the graph through setters and read it back through getters
 * in any order. Nested objects are stored and returned by reference. No type here overrides
 * equals, hashCode or toString, so identity comparison and Object's default string form apply.
 */
package com.mz.charge.bean;

/**
 * Only the implicit no-argument constructor exists, so a new bean starts with every String field
 * and chargerRecord null and totalFee at 0.0. Any data a reader expects must be filled in through
 * the setters first.
 */
public class PaySuccessBean {

    /**
     * Outer identifier, kept apart from chargerRecord's own id. Neither setter touches the other,
     * so the two can differ, or one can stay null while the other is set.
     */
    private String id;
    /**
     * Stored next to chargerRecord but never derived from it. setRecordId does not read
     * chargerRecord.getId(), and setChargerRecord does not update this field, so keeping the two
     * equal is up to whoever fills the bean.
     */
    private String recordId;
    /**
     * Null until setChargerRecord is called. A chained read such as
     * getChargerRecord().getStationName() on a bean that never received a record throws
     * NullPointerException.
     */
    private ChargerRecordEntity chargerRecord;
    /**
     * The only numeric field of the outer class. As a primitive double it is never null and reads
     * 0.0 when unset, which looks the same as a real zero fee. The nested record keeps its prices
     * as Strings, so comparing this with, say, a totalPrice of "12.50" needs Double.parseDouble
     * first, giving 12.5.
     */
    private double totalFee;
    /**
     * Both times are raw Strings with no format check. Sorting them as text matches time order
     * only when both use the same fixed-width layout, and any date arithmetic must parse them
     * first.
     */
    private String createTime;
    private String updateTime;
    /**
     * Free-form String. Nothing here limits it to a fixed set of values or ties it to
     * chargerRecord's status or paid flag.
     */
    private String status;
    private String description;
    /**
     * Independent of chargerRecord.userId and chargerRecord.user.id. Each copy changes only
     * through its own setter, so a mismatch between them is not detected here.
     */
    private String userId;
    /**
     * Free-form String like status; the class defines no allowed values for it.
     */
    private String incomeType;

    /**
     * Setters assign the argument exactly as given, null included, and return void, so calls
     * cannot be chained and a later call simply overwrites the earlier value.
     */
    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Stores the reference, not a copy. Later setter calls on the passed record show through
     * getChargerRecord, and the same record can sit in several outer beans at once.
     */
    public void setChargerRecord(ChargerRecordEntity chargerRecord) {
        this.chargerRecord = chargerRecord;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * There is no range check, so negative amounts, NaN and infinities are stored as passed. Fee
     * arithmetic on double is binary floating point, so adding 0.1 and 0.2 gives
     * 0.30000000000000004.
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

    /**
     * Getters return the stored value untouched, with no default substitution. A field that was
     * never set, or was set to null, reads back as null.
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
     * Returns 0.0 both for an unset fee and for a fee set to zero; the bean keeps no flag that
     * tells the two apart.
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

    /**
     * Static nested type, so it holds no reference to an enclosing PaySuccessBean and can be built
     * alone with new PaySuccessBean.ChargerRecordEntity(). It has only the implicit constructor,
     * so every field starts null and paid starts false.
     */
    public static class ChargerRecordEntity {

        /**
         * The record's own id, separate from the outer bean's id and recordId; no setter copies
         * between them.
         */
        private String id;
        private String createTime;
        /**
         * Start and end are separate Strings, as are chargeStartTime, chargeCompleteTime and
         * payTime. Nothing checks that endTime follows startTime or that any of these times agree
         * with one another.
         */
        private String startTime;
        private String endTime;
        /**
         * Several ids here are also carried by nested objects: stationId by chargerStation.id,
         * chargerId by charger.id, and districtId and regionId by chargerStation. The setters
         * never copy between the two sides, so a record can hold a stationId that disagrees with
         * its attached station.
         */
        private String stationId;
        private String districtId;
        private String chargerId;
        private String regionId;
        /**
         * Sits beside charger.code with no link between them; setCharger does not fill it.
         */
        private String chargerCode;
        private String cardId;
        /**
         * Energy values stay as Strings, so totalling the four period readings means parsing each
         * one. For example, 1.5, 2, 0 and 0.5 sum to 4.0, and the class never compares that total
         * with power or electricity. A null reading makes Double.parseDouble throw
         * NullPointerException, and text like "abc" throws NumberFormatException.
         */
        private String power;
        private String electricity;
        private String peakPower;
        private String flatPower;
        private String tipPower;
        private String valleyPower;
        /**
         * Period fees and serviceFee are Strings independent of totalPrice, and nothing recomputes
         * the total. With fees of 1.20, 0.80, 0 and 0 plus a serviceFee of 0.50, totalPrice still
         * holds whatever was last set rather than 2.50.
         */
        private String peakFee;
        private String flatFee;
        private String tipFee;
        private String valleyFee;
        private String serviceFee;
        private String remark;
        /**
         * The three nested objects default to null and are stored by reference. Callers must
         * null-check each one before reading its fields, and a change made through one holder is
         * seen by every other holder of the same object.
         */
        private ChargerStationEntity chargerStation;
        private ChargerEntity charger;
        private UserEntity user;
        private String totalPrice;
        private String chargeCompleteTime;
        private String payTime;
        /**
         * Primitive boolean, read through isPaid rather than getPaid, as is usual for boolean bean
         * properties. It starts false and is not linked to status or payTime, so a record can
         * report paid with payTime null, or the reverse.
         */
        private boolean paid;
        private String status;
        private String chargerFlag;
        /**
         * Flat copies of user data. setUser fills neither of them, and setUserId does not change
         * user, so user.getId() and userId can differ.
         */
        private String userId;
        private String userName;
        /**
         * Not derived from chargerStation.getName(); the two are set separately.
         */
        private String stationName;
        /**
         * Distinct from districtId. The class neither splits this String nor checks it against
         * districtId, so any list it holds must be parsed by the caller.
         */
        private String districtIds;
        private String chargeStartTime;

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
         * Returns the value setPaid last stored, or false for a record that was never marked.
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
         * Returns the stored reference or null; it does not build a UserEntity from userId and
         * userName.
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
         * Static nested type for the user attached to a record. Like its siblings, it is a plain
         * holder with only the implicit constructor, and nothing relates its id to the record's
         * userId or userName.
         */
        public static class UserEntity {

            private String address;
            private String createTime;
            private String email;
            private String headImg;
            private String id;
            private String name;
            private String passWord;
            private String personSign;
            /**
             * phoneCode and phoneNo are separate Strings; nothing joins them or checks one against
             * the other.
             */
            private String phoneCode;
            private String phoneNo;
            private String sex;
            private String source;
            private String userName;
            private String verifyCode;

            /**
             * As in the other nested types, each setter writes only its own field. Filling name
             * does not touch userName, so the two can differ.
             */
            public void setAddress(String address) {
                this.address = address;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public void setHeadImg(String headImg) {
                this.headImg = headImg;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPassWord(String passWord) {
                this.passWord = passWord;
            }

            public void setPersonSign(String personSign) {
                this.personSign = personSign;
            }

            public void setPhoneCode(String phoneCode) {
                this.phoneCode = phoneCode;
            }

            public void setPhoneNo(String phoneNo) {
                this.phoneNo = phoneNo;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public void setSource(String source) {
                this.source = source;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public void setVerifyCode(String verifyCode) {
                this.verifyCode = verifyCode;
            }

            public String getAddress() {
                return address;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getEmail() {
                return email;
            }

            public String getHeadImg() {
                return headImg;
            }

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getPassWord() {
                return passWord;
            }

            public String getPersonSign() {
                return personSign;
            }

            public String getPhoneCode() {
                return phoneCode;
            }

            public String getPhoneNo() {
                return phoneNo;
            }

            public String getSex() {
                return sex;
            }

            public String getSource() {
                return source;
            }

            public String getUserName() {
                return userName;
            }

            public String getVerifyCode() {
                return verifyCode;
            }
        }

        /**
         * Static nested type for one charger. Each code sits beside a display name: chargerStatus
         * and chargerStatusName, chargerSpeed and chargerSpeedName, status and statusName, gun and
         * gunName. The setters never derive one from the other, so updating a code leaves its name
         * unchanged until that name is set too.
         */
        public static class ChargerEntity {

            private String id;
            private String createTime;
            private String chargerStatus;
            private String chargerSpeed;
            private String machineCode;
            private String chargerStatusName;
            private String chargerSpeedName;
            private String status;
            private String statusName;
            /**
             * Not checked against the record's stationId or against its station's id.
             */
            private String stationId;
            private String code;
            private String gun;
            private String gunName;
            /**
             * Unlike ChargerRecordEntity.chargerStation, this field is a String rather than a
             * ChargerStationEntity. As a result, a record's getChargerStation() and its
             * charger.getChargerStation() return different types.
             */
            private String chargerStation;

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

            /**
             * Takes a String, so a ChargerStationEntity cannot be passed here; station objects
             * attach only through ChargerRecordEntity.setChargerStation.
             */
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
         * Static nested type describing a station. It declares the same field names and types as
         * SearchChargeBean but shares no supertype with it, so moving data between the two means
         * copying field by field.
         */
        public static class ChargerStationEntity {
            private String parkType;
            private String name;
            private String outwardName;
            private String servicePhone;
            /**
             * type, types and chargeTypes are three separate Strings, and typeName is not derived
             * from type. Setting one leaves the others unchanged.
             */
            private String types;
            private String districtId;
            private String parkTypeName;
            /**
             * Coordinates are Strings, so distance math needs Double.parseDouble on both lat and
             * lng. A null value throws NullPointerException when parsed.
             */
            private String lat;
            private String id;
            private String regionId;
            private String outward;
            private String chargerRegionVo;
            private String code;
            private String auditStatus;
            /**
             * A String that nothing here recomputes from lat and lng; it holds whatever was last
             * set.
             */
            private String distance;
            /**
             * chargerRecords and chargers are each a single String rather than a collection, so
             * any list they carry has to be parsed by the caller.
             */
            private String chargerRecords;
            private String chargers;
            /**
             * A String that defaults to null, while chargerNum is an int that defaults to 0. The
             * class keeps no relation between them or with chargers.
             */
            private String totalChargerCount;
            /**
             * maxPrice and minPrice are primitive doubles defaulting to 0.0, so an unset range
             * reads as 0.0 to 0.0. Nothing checks that minPrice is at most maxPrice: setting
             * maxPrice to 1.2 and then minPrice to 1.5 leaves an inverted range.
             */
            private double maxPrice;
            /**
             * Several codes here have a display-name partner: stationStatus with
             * stationStatusName, auditStatus with auditStatusName, and parkType with parkTypeName.
             * No setter updates the partner.
             */
            private String stationStatusName;
            private String typeName;
            private String address;
            private String stationStatus;
            private String hot;
            private String stationPics;
            private String contractName;
            private String chargeTypes;
            private double minPrice;
            private String contractPhone;
            private int chargerNum;
            private String auditStatusName;
            private String type;
            private String lng;
            private String netStatus;
            private String createTime;

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setNetStatus(String netStatus) {
                this.netStatus = netStatus;
            }

            public void setLng(String lng) {
                this.lng = lng;
            }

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

            /**
             * Accepts any int, negative values included; there is no range check.
             */
            public void setChargerNum(int chargerNum) {
                this.chargerNum = chargerNum;
            }

            public void setAuditStatusName(String auditStatusName) {
                this.auditStatusName = auditStatusName;
            }

            /**
             * Stores the value without comparing it to maxPrice, so the order of calls cannot
             * produce an error.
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
             * Returns 0.0 both for a station with no price set and for a real zero price.
             */
            public double getMinPrice() {
                return minPrice;
            }
        }
    }
}
