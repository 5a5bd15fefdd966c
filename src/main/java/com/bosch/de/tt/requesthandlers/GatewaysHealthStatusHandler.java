/*
 * Checks the health status of many gateways in parallel and returns all results in one JSON
 * callback. The constructor sizes the arrays from a JSON array of gateway credentials. buildData
 * turns each element into a userdata_t, takes or creates that gateway's lock in
 * GatewaySynchronization, and starts one thread per gateway that requests /system/healthStatus.
 * Each response releases the lock, writes the gateway's status into its own slot, and increments a
 * counter shared with the loop. When the counter equals the gateway count, the results are
 * serialized, every gateway with user data is disconnected, and the callback runs once.
 */
package com.bosch.de.tt.requesthandlers;

import com.bosch.de.tt.callback.ArrayOrientedRequestCallback;
import com.bosch.de.tt.callback.SimpleJsonBasedCallback;
import com.bosch.de.tt.comlib.userdata_t;
import com.bosch.de.tt.exception.JsonPaserException;
import com.bosch.de.tt.logger.Logger;
import com.bosch.de.tt.model.GatewayHealthStatusModel;
import com.bosch.de.tt.model.JsonRequestCallbackResult;
import com.bosch.de.tt.model.ValueRequestCallbackResult;
import com.bosch.de.tt.simplecomliboperations.SimpleComlibOperations;
import com.bosch.de.tt.sync.GatewaySynchronization;
import com.bosch.de.tt.util.JSONParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GatewaysHealthStatusHandler {

    /**
     * Each element is read for gatewayId, xmppPassword and userPassword.
     */
    private JSONArray jsonArray;

    /**
     * The number of checked gateways the counter must reach before the result is sent.
     */
    private int numOfGateway;
    private GatewaySynchronization sync;
    private userdata_t[] users;
    /**
     * Indexed like jsonArray; each response thread writes only the slot at its captured index.
     */
    private GatewayHealthStatusModel[] resultArray;
    private int gatewayCounter;
    /**
     * Guarded by this object's monitor together with the counter, so only the first check to reach
     * the count sends.
     */
    private boolean resultSent;

    /**
     * Array sizes and the awaited count are fixed at construction. With an empty array no thread
     * starts, and the count is checked once more after the loop, so the callback still fires.
     */
    public GatewaysHealthStatusHandler(JSONArray jsonArray) {
        this.jsonArray = jsonArray;
        numOfGateway = jsonArray.length();
        resultArray = new GatewayHealthStatusModel[numOfGateway];
        users = new userdata_t[numOfGateway];
        sync = GatewaySynchronization.getInstance();
    }

    public void buildData(final SimpleJsonBasedCallback callback) {
        // Both are reset at the start, so each call to buildData counts from zero.
        gatewayCounter = 0;
        resultSent = false;
        for (int i = 0; i < numOfGateway; i++) {

            try {
                users[i] = convertJsonArrayElementToUserData(i);
            } catch (InterruptedException e) {
                // users[i] stays null: the gateway id comes from the array, and without its lock
                // no request is sent. The gateway counts as checked.
                resultArray[i] = new GatewayHealthStatusModel();
                resultArray[i].setGatewayId(jsonArray.optJSONObject(i).optString("gatewayId"));
                resultArray[i].setHealthStatus("Offline");
                incGatewayCounter();
                continue;
            }

            resultArray[i] = new GatewayHealthStatusModel();
            // If an element lacked a field, conversion only logged the JSONException, so this user
            // may have unset fields and no lock taken; the request still goes out.
            resultArray[i].setGatewayId(users[i].getGatewayId());
            final ValueRequestHandler requestHandler = new ValueRequestHandler(users[i]);

            // A final copy of the loop index for the anonymous callback, which runs later on
            // another thread.
            final int localArrayIndex = i;
            // One thread per gateway, so one slow gateway does not hold up the requests to the
            // others.
            new Thread() {
                public void run() {
                    // request the gateway
                    requestHandler.sendRequestToApi("/system/healthStatus", new ArrayOrientedRequestCallback(localArrayIndex) {
                        @Override
                        public void onCallback(ValueRequestCallbackResult result) {

                            // unlock
                            try {
                                // The lock is released first, on every response, whether or not
                                // the request succeeded.
                                GatewaySynchronization.getInstance().unLockUiRequestItemOfGateway(resultArray[localArrayIndex].getGatewayId());
                            } catch (InterruptedException e) {
                                Logger.d("The result of gateway(" + resultArray[localArrayIndex].getGatewayId() + ") checking: Offline " + "(Unlcok interrupted!!!)");
                                resultArray[localArrayIndex].setHealthStatus("Offline");
                            }

                            // On error the status is "Offline"; otherwise it is the text value the
                            // gateway returned.
                            if (result.isError()) {
                                Logger.d("The result of gateway(" + resultArray[localArrayIndex].getGatewayId() + ") checking: Offline");
                                resultArray[localArrayIndex].setHealthStatus("Offline");
                            } else {
                                Logger.d("The result of gateway(" + resultArray[localArrayIndex].getGatewayId() + ") checking: " + result.getResultValue());
                                resultArray[localArrayIndex].setHealthStatus(result.getResultValue());
                            }

                            incGatewayCounter();
                            // The thread whose increment brings the count to numOfGateway is the
                            // one that sends the result.
                            checkGatewayCountAndSendCallbackIfEnabled(callback);
                        }
                    });

                }
            }.start();
        }
        // Also covers the case where every gateway was counted in the catch branch, so no thread
        // is left to send. If threads already sent, resultSent stops a second callback.
        checkGatewayCountAndSendCallbackIfEnabled(callback);
    }

    /**
     * Fills credentials plus a fixed user agent, then takes the gateway's lock before any request
     * is made for it.
     */
    private userdata_t convertJsonArrayElementToUserData(int index) throws InterruptedException {
        userdata_t user = new userdata_t();
        try {
            JSONObject userDataJson = jsonArray.getJSONObject(index);
            user.setGatewayId(userDataJson.getString("gatewayId"));
            user.setGatewayPassword(userDataJson.getString("xmppPassword"));
            user.setUserPassword(userDataJson.getString("userPassword"));
            user.setUserAgent("InstallerPeer");
            Logger.d("User data converted successfull: " + user.getGatewayId());

            // check gatewayId existence
            if (sync.checkExistence(user.getGatewayId())) {
                GatewaySynchronization.getInstance().lockUiRequestItemOfGateway(user.getGatewayId());
            } else {
                sync.insertNewGatewayId(user.getGatewayId());
                Logger.d("USER GatewayId (" + user.getGatewayId() + ") inserted into the padlocks set and locked!");
            }

        } catch (JSONException e) {
            Logger.e("User data conversation faild: " + e.getMessage());
        }
        return user;
    }

    private void disconnectGateways() {
        // Null entries come from gateways whose lock wait was interrupted; they never got a
        // connection to close.
        for (userdata_t user : users) {
            if (user != null) {
                SimpleComlibOperations.disconnect(user);
            }
        }
    }

    /**
     * Uses the same monitor as the check method, so increments from several response threads and
     * the loop are not lost.
     */
    synchronized private void incGatewayCounter() {
        gatewayCounter++;
    }

    synchronized private int getGatewayCounter() {
        return gatewayCounter;
    }

    /**
     * Synchronized with resultSent, so that responses counted at about the same time call back once.
     */
    synchronized private void checkGatewayCountAndSendCallbackIfEnabled(final SimpleJsonBasedCallback callback) {
        // getGatewayCounter is synchronized on the same object; the lock is reentrant, so this
        // call does not block.
        int count = getGatewayCounter();
        Logger.d("The number of gateways checked, the current count is: " + count + " threshold is :" + numOfGateway);
        // Example: with 3 gateways, only the third counted response passes; a later call finds
        // resultSent true and does nothing.
        if (count == numOfGateway && !resultSent) {
            resultSent = true;
            JsonRequestCallbackResult result = new JsonRequestCallbackResult();
            try {
                Logger.d("Try to call onCallback");
                result.setResultJson(JSONParser.toJSON(resultArray));
                result.setError(false);
                // Gateways are disconnected only after serialization succeeds and before the
                // callback, so the caller gets the result once the connections are closed.
                disconnectGateways();
                Logger.d("All gateways disconnected");
                callback.onCallback(result);
                Logger.d("onCallback called");
            } catch (JsonPaserException e1) {
                Logger.e("Json parser exception from the Jackson: " + e1.getMessage());
                // Serialization failed before disconnectGateways, so this path reports an error
                // without disconnecting and without result JSON.
                result.setError(true);
                callback.onCallback(result);
            }
        }

    }

}
