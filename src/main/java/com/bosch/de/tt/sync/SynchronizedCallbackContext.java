package com.bosch.de.tt.sync;

import com.bosch.de.tt.comlib.userdata_t;
import com.bosch.de.tt.logger.Logger;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Wraps a Cordova CallbackContext so that every reply to the JavaScript side also releases the
 * gateway's UI request lock. Each request should end with exactly one call here, because each call
 * releases the lock once.
 */
public class SynchronizedCallbackContext {
    private CallbackContext callbackContext;
    private userdata_t      userData;

    public SynchronizedCallbackContext(CallbackContext callbackContext, userdata_t userData) {
        this.callbackContext = callbackContext;
        this.userData = userData;
    }

    /**
     * This method calls the cordova's callbackcontext's successful method and releases the pad locks in the same time
     * @param result
     */
    public void success(String result) {
        Logger.d("Cordova callback called");
        try {
            // The lock is released before the result is delivered, so the next queued request can
            // start. If the release throws InterruptedException, the result is dropped and
            // "Interrupted request" is sent as an error instead.
            GatewaySynchronization.getInstance().unLockUiRequestItemOfGateway(userData.getGatewayId());
            callbackContext.success(result);
        } catch (InterruptedException e) {
            callbackContext.error("Interrupted request");
        }
    }

    /**
     * This method calls the cordova's callbackcontext's successful method
     * and releases the pad locks in the same time
     * @param result
     */
    public void success(JSONObject result) {
        Logger.d("Cordova callback called");
        try {
            // Same release-then-deliver order as success(String).
            GatewaySynchronization.getInstance().unLockUiRequestItemOfGateway(userData.getGatewayId());
            callbackContext.success(result);
        } catch (InterruptedException e) {
            callbackContext.error("Interrupted request");
        }
    }
    
    /**
     * This method calls the cordova's callbackcontext's successful method
     * and releases the pad locks in the same time
     * @param result
     */
    public void success(JSONArray result){
    	Logger.d("Cordova callback called");
        try {
            // Same release-then-deliver order as success(String).
            GatewaySynchronization.getInstance().unLockUiRequestItemOfGateway(userData.getGatewayId());
            callbackContext.success(result);
        } catch (InterruptedException e) {
            callbackContext.error("Interrupted request");
        }
    }

    /**
     * This method calls the cordova's callbackcontext's successful method
     * and releases the pad locks in the same time
     * @param result
     */
    public void success(byte[] result) {
        Logger.d("Cordova callback called");
        try {
            // Same release-then-deliver order as success(String).
            GatewaySynchronization.getInstance().unLockUiRequestItemOfGateway(userData.getGatewayId());
            callbackContext.success(result);
        } catch (InterruptedException e) {
            callbackContext.error("Interrupted request");
        }
    }

    /**
     * This method calls the cordova's callbackcontext's successful method
     * and releases the pad locks in the same time
     */
    public void success() {
        Logger.d("Cordova callback called");
        try {
            // Same release-then-deliver order as success(String).
            GatewaySynchronization.getInstance().unLockUiRequestItemOfGateway(userData.getGatewayId());
            callbackContext.success();
        } catch (InterruptedException e) {
            callbackContext.error("Interrupted request");
        }

    }

    /**
     * This method calls the cordova's callbackcontext's error method
     * and releases the pad locks in the same time
     * @param result
     */
    public void error(String result) {
        Logger.d("Cordova callback called");
        try {
            // Failures release the lock too, so a failed request does not leave later ones
            // waiting.
            GatewaySynchronization.getInstance().unLockUiRequestItemOfGateway(userData.getGatewayId());
            callbackContext.error(result);
        } catch (InterruptedException e) {
            callbackContext.error("Interrupted request");
        }
    }

    /**
     * This method calls the cordova's callbackcontext's error method
     * and releases the pad locks in the same time
     * @param result
     */
    public void error(JSONObject result) {
        Logger.d("Cordova callback called");
        try {
            // Same release-then-deliver order as error(String).
            GatewaySynchronization.getInstance().unLockUiRequestItemOfGateway(userData.getGatewayId());
            callbackContext.error(result);
        } catch (InterruptedException e) {
            callbackContext.error("Interrupted request");
        }
    }

    /**
     * This method calls the cordova's callbackcontext's error method
     * and releases the pad locks in the same time
     * @param result
     */
    public void error(int result) {
        Logger.d("Cordova callback called");
        try {
            // Same release-then-deliver order as error(String).
            GatewaySynchronization.getInstance().unLockUiRequestItemOfGateway(userData.getGatewayId());
            callbackContext.error(result);
        } catch (InterruptedException e) {
            callbackContext.error("Interrupted request");
        }
    }

}
