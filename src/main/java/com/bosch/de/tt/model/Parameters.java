package com.bosch.de.tt.model;

/**
 * The gateway's parameters that the installer may change, as the app receives them.
 */
public class Parameters extends StatusCodeModel {

    private String dateTime;
    private ParametersHeatingCircuit[] heatingCircuits;

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public ParametersHeatingCircuit[] getHeatingCircuits() {
        return heatingCircuits;
    }

    public void setHeatingCircuits(ParametersHeatingCircuit[] heatingCircuits) {
        this.heatingCircuits = heatingCircuits;
    }
}
