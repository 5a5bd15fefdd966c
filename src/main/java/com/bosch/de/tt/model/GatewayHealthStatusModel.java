package com.bosch.de.tt.model;

/**
 * The health status of one gateway, as the app receives it.
 */
public class GatewayHealthStatusModel {

    private String gatewayId;
    private String healthStatus;

    public String getGatewayId() {
        return gatewayId;
    }

    public void setGatewayId(String gatewayId) {
        this.gatewayId = gatewayId;
    }

    public String getHealthStatus() {
        return healthStatus;
    }

    public void setHealthStatus(String healthStatus) {
        this.healthStatus = healthStatus;
    }
}
