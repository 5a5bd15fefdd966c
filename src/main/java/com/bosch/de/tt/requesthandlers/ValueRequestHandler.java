/*
 * Sends one REST-over-XMPP value request to a gateway and waits for its reply. Requests for the
 * same gateway are serialised through the padlock object that GatewaySynchronization keeps for
 * each gateway id. While holding that padlock, the caller sends the request through ComLib and
 * then waits on the padlock unless the listener already reports a result.
 */
package com.bosch.de.tt.requesthandlers;

import com.bosch.de.tt.callback.NativeCallbackNotifierAndListenerReferences;
import com.bosch.de.tt.callback.ResponseCode;
import com.bosch.de.tt.callback.ValueRequestCallback;
import com.bosch.de.tt.comlib.ComLib;
import com.bosch.de.tt.comlib.ComlibCallbackNotifier;
import com.bosch.de.tt.comlib.service_type_t;
import com.bosch.de.tt.comlib.userdata_t;
import com.bosch.de.tt.exception.ServerException;
import com.bosch.de.tt.logger.Logger;
import com.bosch.de.tt.model.ValueRequestCallbackResult;
import com.bosch.de.tt.sync.GatewaySynchronization;

public class ValueRequestHandler {
    private userdata_t userData;

    public ValueRequestHandler(userdata_t userData) {
        this.userData = userData;
    }

    public void sendRequestToApi(final String uri, ValueRequestCallback callbackListener) {
        // Registers the notifier and listener in the shared registry, and stores the returned id
        // on the listener.
        ComlibCallbackNotifier nativeCallbackNotifier = new ComlibCallbackNotifier(callbackListener.getNativeCallback());
        callbackListener
                .setNativeCallbackNotifierAndListenerId(NativeCallbackNotifierAndListenerReferences
                        .getInstance().addNativeCallbackNotifierAndListener(
                                nativeCallbackNotifier, callbackListener.getNativeCallback()));
        callbackListener.setUri(uri);
        callbackListener.setGatewayId(userData.getGatewayId());
        Logger.d("Before search after the padLockObject");
        // The padlock is null unless insertNewGatewayId registered this gateway, and synchronizing
        // on null throws NullPointerException.
        Object padLockObject = GatewaySynchronization.getInstance().getItemByGatewayId(userData.getGatewayId());
        Logger.d("Before synchronized block, padlock is: " + padLockObject + " getGatewayId: " + userData.getGatewayId());
        // Other callers for the same gateway block here, and wait() releases this monitor while
        // the reply is pending.
        synchronized (padLockObject) {
            try {
                Logger.d("Gateway (" + userData.getGatewayId() + ") locked");
                ComLib.GetJSONFromURI(uri, userData, nativeCallbackNotifier, service_type_t.SERVICE_TYPE_REST_OVER_XMPP);
                Logger.d("Request sent to the following: " + uri);
                // Skips the wait when the reply has already arrived, since no later notify would
                // come.
                if (!callbackListener.isResultArrived()) {
                    padLockObject.wait();
                }
            } catch (InterruptedException e) {
                // An interruption reaches the listener as an error result with the
                // THREAD_INTERRUPTED code.
                ValueRequestCallbackResult result = new ValueRequestCallbackResult();
                result.setError(true);
                result.setException(new ServerException(ResponseCode.THREAD_INTERRUPTED, "Thread interrupted error!"));
                callbackListener.onCallback(result);
                Logger.e("Process intrupted");
            }
        }
        Logger.d("Gateway (" + userData.getGatewayId() + ") unlocked");
    }
}
