/*
 * Carries one heating circuit's monitored values as plain strings, with no status codes of their
 * own. The enclosing Monitorization holds these in its array, and JSONParser leaves out any field
 * still null.
 */
package com.bosch.de.tt.model;

/**
 * The monitored values of one heating circuit.
 */
public class MonitorizationHeatingCircuit {

    /**
     * In the monitorization test, status and controlType come from the circuit's status and
     * operationMode values, roomActualTemp from its roomtemperature value.
     */
    private String status;
    private String controlType;
    private String roomActualTemp;
    private String temperatureRoomSetPoint;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getControlType() {
        return controlType;
    }

    public void setControlType(String controlType) {
        this.controlType = controlType;
    }

    public String getRoomActualTemp() {
        return roomActualTemp;
    }

    public void setRoomActualTemp(String roomActualTemp) {
        this.roomActualTemp = roomActualTemp;
    }

    public String getTemperatureRoomSetPoint() {
        return temperatureRoomSetPoint;
    }

    public void setTemperatureRoomSetPoint(String temperatureRoomSetPoint) {
        this.temperatureRoomSetPoint = temperatureRoomSetPoint;
    }
}
