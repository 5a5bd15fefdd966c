/*
 * Carries one heating circuit's changeable parameters as strings, each value next to its lower and
 * upper limit. Parameters holds these in its array, and its status-code map keeps their codes
 * under keys such as hc0/designTemp.
 */
package com.bosch.de.tt.model;

/**
 * The parameters of one heating circuit.
 */
public class ParametersHeatingCircuit {

    private String status;
    private String designTemp;
    private String minDesignTemp;
    /**
     * Both limits come from the minValue and maxValue of the same gateway entry as designTemp: 45,
     * 25 and 90 in the parameters test.
     */
    private String maxDesignTemp;
    private String suWiThreshold;
    private String minSuWiThreshold;
    /**
     * A gateway entry without limits leaves "-" in its min and max, as minSuWiThreshold in the
     * parameters test shows.
     */
    private String maxSuWiThreshold;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDesignTemp() {
        return designTemp;
    }

    public void setDesignTemp(String designTemp) {
        this.designTemp = designTemp;
    }

    public String getMinDesignTemp() {
        return minDesignTemp;
    }

    public void setMinDesignTemp(String minDesignTemp) {
        this.minDesignTemp = minDesignTemp;
    }

    public String getMaxDesignTemp() {
        return maxDesignTemp;
    }

    public void setMaxDesignTemp(String maxDesignTemp) {
        this.maxDesignTemp = maxDesignTemp;
    }

    public String getSuWiThreshold() {
        return suWiThreshold;
    }

    public void setSuWiThreshold(String suWiThreshold) {
        this.suWiThreshold = suWiThreshold;
    }

    public String getMinSuWiThreshold() {
        return minSuWiThreshold;
    }

    public void setMinSuWiThreshold(String minSuWiThreshold) {
        this.minSuWiThreshold = minSuWiThreshold;
    }

    public String getMaxSuWiThreshold() {
        return maxSuWiThreshold;
    }

    public void setMaxSuWiThreshold(String maxSuWiThreshold) {
        this.maxSuWiThreshold = maxSuWiThreshold;
    }
}
