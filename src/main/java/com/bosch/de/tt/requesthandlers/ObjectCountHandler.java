/*
 * Asks a gateway for its heating circuits over the native comlib and blocks the calling thread
 * until the answer comes or the thread is interrupted. sendHeatingCircuitCountRequest registers
 * the listener's native callback with a notifier, tags the listener with the gateway id, then
 * sends the request and waits under a lock object shared per gateway id. The count reaches the
 * caller only through the listener's onCallback, never as a return value.
 */
package com.bosch.de.tt.requesthandlers;

import com.bosch.de.tt.callback.NativeCallbackNotifierAndListenerReferences;
import com.bosch.de.tt.callback.ResponseCode;
import com.bosch.de.tt.callback.ObjectCountCallback;
import com.bosch.de.tt.comlib.ComLib;
import com.bosch.de.tt.comlib.ComlibCallbackNotifier;
import com.bosch.de.tt.comlib.service_type_t;
import com.bosch.de.tt.comlib.userdata_t;
import com.bosch.de.tt.exception.ServerException;
import com.bosch.de.tt.logger.Logger;
import com.bosch.de.tt.model.ObjectCountCallbackResult;
import com.bosch.de.tt.sync.GatewaySynchronization;

/**
 * Provides methods for object related operations.
 */
public class ObjectCountHandler {
    /**
     * Userdata of the actual gateway.
     */
    private userdata_t userData;

    /**
     * Constructs the ObjectCountHandler object with the given userdata object.
     *
     * @param userData
     *            to be set.
     */
    public ObjectCountHandler(userdata_t userData) {
        this.userData = userData;
    }



    /**
     * Returns the number of the solar circuits.
     *
     * @return 0.
     */
    public int getSolarCircuitCount() {
        // Sends no request and returns 0 for every gateway.
        return 0;
    }

    /**
     * Sends a request to get the count of the heating circuits.
     *
     * @param callbackListener
     *            its onCallback() method will be called with the number of heating circuits.
     */
    public void sendHeatingCircuitCountRequest(final ObjectCountCallback callbackListener) {
        ComlibCallbackNotifier nativeCallbackNotifier = new ComlibCallbackNotifier(
                                                        callbackListener.getNativeCallback());

        // The shared registry links the notifier to the listener's native callback, and the id it
        // returns is kept on the listener.
        callbackListener.setNativeCallbackNotifierAndListenerId(NativeCallbackNotifierAndListenerReferences
                                                                .getInstance().addNativeCallbackNotifierAndListener(
                                                                nativeCallbackNotifier,
                                                                callbackListener.getNativeCallback()));
        callbackListener.setGatewayId(userData.getGatewayId());
        // Threads that work on the same gateway id get the same object, so they send and wait
        // under one lock.
        Object padLockObject = GatewaySynchronization.getInstance().getItemByGatewayId(userData.getGatewayId());


        synchronized (padLockObject) {
            Logger.d("Gateway (" + userData.getGatewayId() + ") locked");
            ComLib.GetJSONFromURI("/heatingCircuits", userData, nativeCallbackNotifier, service_type_t.SERVICE_TYPE_REST_OVER_XMPP);
            Logger.d("Number of hc request sent");

            try {
                // Checked under the lock, so a result that has already arrived skips the wait.
                if (!callbackListener.isResultArrived()) {
                    padLockObject.wait();
                }
            } catch (InterruptedException e) {
                // An interrupt reaches the listener as an error result with the THREAD_INTERRUPTED
                // code, the same way as any failed count request.
                ObjectCountCallbackResult callbackResult = new ObjectCountCallbackResult();
                callbackResult.setError(true);
                callbackResult.setException(new ServerException(ResponseCode.THREAD_INTERRUPTED, "Thread interrupted error!"));
                callbackListener.onCallback(callbackResult);
                Logger.e("Process intrupted");
            }
        }
        Logger.d("Gateway (" + userData.getGatewayId() + ") unlocked");

    }



}
