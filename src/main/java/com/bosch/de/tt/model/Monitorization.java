/*
 * Holds the gateway's monitored values as strings and, through each value setter, records the
 * status code of the request that produced that value in the inherited status-code map, keyed by
 * the field's name. A value and its code are therefore set in one call, and the map keeps the
 * order in which the setters ran. The heating-circuit array is set without a code. A caller can
 * also add a code that has no field, as the timeout test does with MonitorizationRequestCode. When
 * JSONParser serializes the object, fields never set stay null and are left out, so a gateway that
 * times out yields only the statusCode map.
 */
package com.bosch.de.tt.model;

/**
 * The gateway's monitored values, each with the status code of its request, as the app
 * receives them.
 */
public class Monitorization extends StatusCodeModel {

    /**
     * Each key below must stay equal to its property name: the app and the tests read
     * statusCode.outdoorTemp beside outdoorTemp.
     */
    private String outdoorTemp;
    private String hotWaterCurrentSetPoint;
    private String actualSupplyTempActual;
    private String modulationBurnerSetPoint;
    private String burnerOperatingTime;
    private String burnerStarts;
    private String hotWaterTempActual;
    private String modulationBurnerActualPower;
    private String actualSupplyTempSetPoint;
    private String collectorTemp;
    private String storageTemp;
    private String solarCircuits;
    /**
     * Has no entry in the status-code map; each element carries its own circuit's values.
     */
    private MonitorizationHeatingCircuit[] heatingCircuits;

    public String getOutdoorTemp() {
        return outdoorTemp;
    }

    /**
     * Writes the value and its code together. Calling the setter again replaces both, since the
     * map keeps one entry per name. A failed request can still store "-" with 404, as
     * collectorTemp does in the monitorization test.
     */
    public void setOutdoorTemp(String outdoorTemp, int statusCode) {
        this.outdoorTemp = outdoorTemp;
        addStatusCode("outdoorTemp", statusCode);
    }

    public String getHotWaterCurrentSetPoint() {
        return hotWaterCurrentSetPoint;
    }

    public void setHotWaterCurrentSetPoint(String hotWaterCurrentSetPoint, int statusCode) {
        this.hotWaterCurrentSetPoint = hotWaterCurrentSetPoint;
        addStatusCode("hotWaterCurrentSetPoint", statusCode);
    }

    public String getActualSupplyTempActual() {
        return actualSupplyTempActual;
    }

    public void setActualSupplyTempActual(String actualSupplyTempActual, int statusCode) {
        this.actualSupplyTempActual = actualSupplyTempActual;
        addStatusCode("actualSupplyTempActual", statusCode);
    }

    public String getModulationBurnerSetPoint() {
        return modulationBurnerSetPoint;
    }

    public void setModulationBurnerSetPoint(String modulationBurnerSetPoint, int statusCode) {
        this.modulationBurnerSetPoint = modulationBurnerSetPoint;
        addStatusCode("modulationBurnerSetPoint", statusCode);
    }

    public String getBurnerOperatingTime() {
        return burnerOperatingTime;
    }

    public void setBurnerOperatingTime(String burnerOperatingTime, int statusCode) {
        this.burnerOperatingTime = burnerOperatingTime;
        addStatusCode("burnerOperatingTime", statusCode);
    }

    public String getBurnerStarts() {
        return burnerStarts;
    }

    public void setBurnerStarts(String burnerStarts, int statusCode) {
        this.burnerStarts = burnerStarts;
        addStatusCode("burnerStarts", statusCode);
    }

    public String getHotWaterTempActual() {
        return hotWaterTempActual;
    }

    public void setHotWaterTempActual(String hotWaterTempActual, int statusCode) {
        this.hotWaterTempActual = hotWaterTempActual;
        addStatusCode("hotWaterTempActual", statusCode);
    }

    public String getModulationBurnerActualPower() {
        return modulationBurnerActualPower;
    }

    public void setModulationBurnerActualPower(String modulationBurnerActualPower, int statusCode) {
        this.modulationBurnerActualPower = modulationBurnerActualPower;
        addStatusCode("modulationBurnerActualPower", statusCode);
    }

    public String getActualSupplyTempSetPoint() {
        return actualSupplyTempSetPoint;
    }

    public void setActualSupplyTempSetPoint(String actualSupplyTempSetPoint, int statusCode) {
        this.actualSupplyTempSetPoint = actualSupplyTempSetPoint;
        addStatusCode("actualSupplyTempSetPoint", statusCode);
    }

    public String getCollectorTemp() {
        return collectorTemp;
    }

    public void setCollectorTemp(String collectorTemp, int statusCode) {
        this.collectorTemp = collectorTemp;
        addStatusCode("collectorTemp", statusCode);
    }

    public String getStorageTemp() {
        return storageTemp;
    }

    public void setStorageTemp(String storageTemp, int statusCode) {
        this.storageTemp = storageTemp;
        addStatusCode("storageTemp", statusCode);
    }

    public String getSolarCircuits() {
        return solarCircuits;
    }

    public void setSolarCircuits(String solarCircuits, int statusCode) {
        this.solarCircuits = solarCircuits;
        addStatusCode("solarCircuits", statusCode);
    }

    public MonitorizationHeatingCircuit[] getHeatingCircuits() {
        return heatingCircuits;
    }

    /**
     * Keeps the given array as it is and adds no status code, unlike the value setters above.
     */
    public void setHeatingCircuits(MonitorizationHeatingCircuit[] heatingCircuits) {
        this.heatingCircuits = heatingCircuits;
    }
}
