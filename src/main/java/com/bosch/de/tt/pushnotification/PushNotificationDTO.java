/*
 * Pairs a device key with an app id for one push-notification registration. Both values are set
 * only in the constructor, and no setters exist.
 */
package com.bosch.de.tt.pushnotification;

/**
 * The body of a device registration at the push-notification backend.
 */
public class PushNotificationDTO {

    private String deviceIdentificationKey;
    private String appId;

    public PushNotificationDTO(String deviceIdentificationKey, String appId) {
        this.deviceIdentificationKey = deviceIdentificationKey;
        this.appId = appId;
    }

    public String getDeviceIdentificationKey() {
        return deviceIdentificationKey;
    }

    public String getAppId() {
        return appId;
    }
}
