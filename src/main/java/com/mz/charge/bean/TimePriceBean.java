/*
 * Groups four prices, tipPrice, peakPrice, flatPrice and valleyPrice, each matched by name to a
 * list of period strings, plus serviceFee, id, name and chargerStations, all as plain stored
 * values. The class parses none of these strings and checks neither overlap nor coverage between
 * the period lists. It implements Serializable, so an instance serializes only if the lists it
 * holds are serializable too.
 */
package com.mz.charge.bean;

import java.io.Serializable;
import java.util.List;

public class TimePriceBean implements Serializable {

    private String id;
    private String tipPrice;
    private String peakPrice;
    /**
     * serviceFee is a single String with no period list of its own, kept apart from the four
     * period-matched prices.
     */
    private String serviceFee;
    private String valleyPrice;

    /**
     * Each list getter returns the stored list itself and each setter keeps the list passed in, so
     * adding to a returned list changes this bean's contents; an unset list is null, not empty.
     */
    private List<String> chargerTipPeriods;
    private List<String> chargerValleyPeriods;
    private List<String> chargerFlatPeriods;

    private List<String> chargerPeakPeriods;

    private String flatPrice;
    private String name;
    /**
     * chargerStations is one String, not a list like the four period fields.
     */
    private String chargerStations;

    public String getValleyPrice() {
        return valleyPrice;
    }

    public void setValleyPrice(String valleyPrice) {
        this.valleyPrice = valleyPrice;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<String> getChargerTipPeriods() {
        return chargerTipPeriods;
    }

    public void setChargerTipPeriods(List<String> chargerTipPeriods) {
        this.chargerTipPeriods = chargerTipPeriods;
    }

    public String getPeakPrice() {
        return peakPrice;
    }

    public void setPeakPrice(String peakPrice) {
        this.peakPrice = peakPrice;
    }

    public String getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(String serviceFee) {
        this.serviceFee = serviceFee;
    }

    public List<String> getChargerValleyPeriods() {
        return chargerValleyPeriods;
    }

    public void setChargerValleyPeriods(List<String> chargerValleyPeriods) {
        this.chargerValleyPeriods = chargerValleyPeriods;
    }

    public String getFlatPrice() {
        return flatPrice;
    }

    public void setFlatPrice(String flatPrice) {
        this.flatPrice = flatPrice;
    }

    public List<String> getChargerFlatPeriods() {
        return chargerFlatPeriods;
    }

    public void setChargerFlatPeriods(List<String> chargerFlatPeriods) {
        this.chargerFlatPeriods = chargerFlatPeriods;
    }

    public String getTipPrice() {
        return tipPrice;
    }

    public void setTipPrice(String tipPrice) {
        this.tipPrice = tipPrice;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getChargerStations() {
        return chargerStations;
    }

    public void setChargerStations(String chargerStations) {
        this.chargerStations = chargerStations;
    }

    public List<String> getChargerPeakPeriods() {
        return chargerPeakPeriods;
    }

    public void setChargerPeakPeriods(List<String> chargerPeakPeriods) {
        this.chargerPeakPeriods = chargerPeakPeriods;
    }
}
