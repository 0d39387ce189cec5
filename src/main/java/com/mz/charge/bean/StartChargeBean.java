/*
 * Holds one snapshot of charging readings and statuses in mutable fields, each with a setter and a
 * getter and no logic, validation or conversion. Every reading, including the voltage, current and
 * power values, is kept as a String exactly as set, and date alone is a long.
 */
package com.mz.charge.bean;

public class StartChargeBean {
    /**
     * No field has an initializer, so each String getter returns null until its setter is called.
     */
    private String outputVolt;
    private String totalPower;
    private String relayStatus;
    private String batteryConnectStatus;
    private String outputCurrent;
    private String linkStatus;
    private String workStatus;
    private String chargeCode;
    /**
     * As a primitive long this reads 0, not null, until setDate is called, and the class gives it
     * no unit or time base.
     */
    private long date;

    public void setOutputVolt(String outputVolt) {
        this.outputVolt = outputVolt;
    }

    public void setTotalPower(String totalPower) {
        this.totalPower = totalPower;
    }

    public void setRelayStatus(String relayStatus) {
        this.relayStatus = relayStatus;
    }

    public void setBatteryConnectStatus(String batteryConnectStatus) {
        this.batteryConnectStatus = batteryConnectStatus;
    }

    public void setOutputCurrent(String outputCurrent) {
        this.outputCurrent = outputCurrent;
    }

    public void setLinkStatus(String linkStatus) {
        this.linkStatus = linkStatus;
    }

    public void setWorkStatus(String workStatus) {
        this.workStatus = workStatus;
    }

    public void setChargeCode(String chargeCode) {
        this.chargeCode = chargeCode;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getOutputVolt() {
        return outputVolt;
    }

    public String getTotalPower() {
        return totalPower;
    }

    public String getRelayStatus() {
        return relayStatus;
    }

    public String getBatteryConnectStatus() {
        return batteryConnectStatus;
    }

    public String getOutputCurrent() {
        return outputCurrent;
    }

    public String getLinkStatus() {
        return linkStatus;
    }

    public String getWorkStatus() {
        return workStatus;
    }

    public String getChargeCode() {
        return chargeCode;
    }

    public long getDate() {
        return date;
    }
}
