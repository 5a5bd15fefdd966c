/*
 * Builds a Parameters model for one gateway and hands it as JSON to a SimpleJsonBasedCallback.
 * buildData first asks for the heating-circuit count and blocks the caller on this handler's
 * monitor until the count callback sets wakeUp. It then requests the gateway date-time and, for
 * each circuit, its status, designTemp and suWiThreshold. Each reply callback writes into the
 * shared parameters object and bumps taskCounter, and the JSON is sent once the counter reaches
 * numOfTasks. If the count fails, only the recorded status code is sent.
 */
package com.bosch.de.tt.requesthandlers;

import com.bosch.de.tt.callback.ArrayOrientedRequestCallback;
import com.bosch.de.tt.callback.ObjectCountCallback;
import com.bosch.de.tt.callback.SimpleJsonBasedCallback;
import com.bosch.de.tt.callback.ValueRequestCallback;
import com.bosch.de.tt.comlib.userdata_t;
import com.bosch.de.tt.exception.JsonPaserException;
import com.bosch.de.tt.logger.Logger;
import com.bosch.de.tt.model.JsonRequestCallbackResult;
import com.bosch.de.tt.model.ObjectCountCallbackResult;
import com.bosch.de.tt.model.Parameters;
import com.bosch.de.tt.model.ParametersHeatingCircuit;
import com.bosch.de.tt.model.ValueRequestCallbackResult;
import com.bosch.de.tt.util.JSONParser;

public class ParametersHandler {

    public static final int    HTTP_TIME_OUT         = 408;
    /**
     * Date-time URI; it is the one request counted by NUM_OF_SIMPLE_TASKS.
     */
    public static final String DATE_TIME_COMLIB_ID   = "/gateway/DateTime";

    private static final int   NUM_OF_SIMPLE_TASKS   = 1;
    /**
     * Three requests per circuit: status, designTemp and suWiThreshold.
     */
    private static final int   NUM_OF_NECESSARY_HC_DATA = 3;

    /**
     * Replies expected before the result is sent, for example 2 circuits give 2 * 3 + 1 = 7.
     */
    private int                numOfTasks;
    /**
     * Replies counted so far; read and written only through the synchronized helpers.
     */
    private int                taskCounter;
    private int                numOfHc;

    private userdata_t         userData;

    private Parameters         parameters;

    /**
     * Set by the count callback, possibly on another thread, and tested in the wait loop of
     * buildData.
     */
    private volatile boolean   wakeUp;
    private boolean            timeOut    = false;
    /**
     * Guards against sending the finished model twice.
     */
    private boolean            resultSent;

    public ParametersHandler (userdata_t userData){
        this.userData = userData;
    }

    /**
     * Blocks the calling thread until the heating-circuit count arrives, then sends the value
     * requests. The callback fires once all numOfTasks replies have been counted. On an error from
     * the count request, such as a 504, no value requests are sent.
     */
    public void buildData (final SimpleJsonBasedCallback callback){
        // Resets the shared state so that a reused handler starts each build fresh.
        wakeUp = false;
        timeOut = false;
        boolean interrupted = false;
        ObjectCountHandler countHandler = new ObjectCountHandler(userData);
        taskCounter = 0;
        resultSent = false;
        parameters = new Parameters();
        countHandler.sendHeatingCircuitCountRequest(new ObjectCountCallback() {
            public void onCallback (ObjectCountCallbackResult result){
                // The count failed, for example with 504: the gateway timed out
                if (result.isError()) {
                    timeOut = true;
                    parameters.addStatusCode("parametersRequestCode", result.getException().geteCode());
                }
                // The count is read even on error, so numOfTasks is set on both paths.
                numOfHc = result.getCount();
                numOfTasks = (numOfHc * NUM_OF_NECESSARY_HC_DATA) + NUM_OF_SIMPLE_TASKS;
                // wakeUp is set and notifyAll is called under the same monitor the caller waits
                // on, so the signal cannot be lost between its check and its wait.
                synchronized (ParametersHandler.this) {
                    wakeUp = true;
                    ParametersHandler.this.notifyAll();
                }
            }
        });
        synchronized (this) {
            // The loop also covers the case where the count arrived before the wait, and it covers
            // spurious wakeups.
            while (!wakeUp && !interrupted) {
                Logger.d("Before wait");
                try {
                    wait();
                } catch (InterruptedException e) {
                    interrupted = true;
                    // On interrupt the caller gets an error result and no value requests are sent.
                    JsonRequestCallbackResult callbackResult = new JsonRequestCallbackResult();
                    callbackResult.setError(true);
                    callback.onCallback(callbackResult);
                }
            }
        }
        if (!interrupted && !timeOut) {
            Logger.d("Thread continues working");
            // The date-time request is sent before the circuit requests.
            buildDataWithTasks(callback);
            buildHcData(numOfHc, callback);
        } else if (timeOut) {
            try {
                Logger.d("The gateway timedout, all data is generated");
                JsonRequestCallbackResult callbackResult = new JsonRequestCallbackResult();
                // On this path parameters holds only the "parametersRequestCode" status code added
                // by the count callback.
                callbackResult.setResultJson(JSONParser.toJSON(parameters));
                callbackResult.setError(false);
                callback.onCallback(callbackResult);
            } catch (JsonPaserException e) {
                JsonRequestCallbackResult callbackResult = new JsonRequestCallbackResult();
                callbackResult.setError(true);
                callback.onCallback(callbackResult);
                Logger.e("JSON parse exception in the parameters");
            }
        }
    }

    /**
     * Builds a per-circuit URI, for example hcIndex 2 gives "/heatingCircuits/hc2/suWiThreshold".
     */
    public String SU_WI_THRESHOLD_COMLIB_ID (int hcIndex){
        return "/heatingCircuits/hc" + hcIndex + "/suWiThreshold";
    }

    public String DESIGN_TEMP_COMLIB_ID (int hcIndex){
        return "/heatingCircuits/hc" + hcIndex + "/designTemp";
    }

    public String STATUS_COMLIB_ID (int hcIndex){
        return "/heatingCircuits/hc" + hcIndex + "/status";
    }

    /**
     * Synchronized on this handler so that increments from the reply callbacks don't interleave.
     */
    private synchronized void incTaskCounter (){
        ++taskCounter;
    }

    private synchronized int getTaskCounter (){
        return taskCounter;
    }

    /**
     * Sends the result only when the counter equals numOfTasks exactly, and only once. With zero
     * circuits, numOfTasks is 1, so the date-time reply alone completes the model.
     */
    private synchronized void checkTaskCountAndSendCallbackIfEnabled (SimpleJsonBasedCallback callback){
        // getTaskCounter re-enters this handler's monitor, which the caller already holds.
        int count = getTaskCounter();
        if (count == numOfTasks && !resultSent) {
            resultSent = true;
            JsonRequestCallbackResult result = new JsonRequestCallbackResult();
            try {
                result.setResultJson(JSONParser.toJSON(parameters));
                result.setError(false);
                callback.onCallback(result);
            } catch (JsonPaserException e) {
                result.setError(true);
                callback.onCallback(result);
                Logger.e("JSON parse error in parameters");
            }
        }
    }

    private void buildHcData (int numOfHc, final SimpleJsonBasedCallback callback){
        final ValueRequestHandler requestHandler = new ValueRequestHandler(userData);
        // Circuits are numbered from 1 in URIs, and circuit i occupies slot i - 1 of this array.
        parameters.setHeatingCircuits(new ParametersHeatingCircuit[numOfHc]);
        final ParametersHeatingCircuit[] hcs = parameters.getHeatingCircuits();
        Logger.d("Number of hc-s: " + numOfHc);
        for (int i = 1; i <= numOfHc; i++) {
            Logger.d("New hc added: " + i);
            // The slot is filled before its requests go out, so the callbacks always find an
            // object there.
            hcs[i - 1] = new ParametersHeatingCircuit();
            // The callback is built with slot i - 1, which onCallback reads back as
            // localArrayIndex.
            requestHandler.sendRequestToApi(STATUS_COMLIB_ID(i), new ArrayOrientedRequestCallback(i - 1) {
                public void onCallback (ValueRequestCallbackResult result){
                    // The status reply records no status code, unlike the other two circuit
                    // replies.
                    hcs[localArrayIndex].setStatus(result.getResultValueOrHyphen());
                    incTaskCounter();
                    checkTaskCountAndSendCallbackIfEnabled(callback);
                }
            });
            requestHandler.sendRequestToApi(DESIGN_TEMP_COMLIB_ID(i), new ArrayOrientedRequestCallback(i - 1) {
                public void onCallback (ValueRequestCallbackResult result){
                    hcs[localArrayIndex].setDesignTemp(result.getResultValueOrHyphen());
                    hcs[localArrayIndex].setMinDesignTemp(result.getResultMinValueOrHyphen());
                    hcs[localArrayIndex].setMaxDesignTemp(result.getResultMaxValueOrHyphen());
                    // Status-code keys use the 0-based slot, so circuit 1's value is stored under
                    // "hc0/designTemp".
                    parameters.addStatusCode("hc" + localArrayIndex + "/designTemp", result.getStatusCode());
                    incTaskCounter();
                    checkTaskCountAndSendCallbackIfEnabled(callback);
                }
            });
            requestHandler.sendRequestToApi(SU_WI_THRESHOLD_COMLIB_ID(i), new ArrayOrientedRequestCallback(i - 1) {
                public void onCallback (ValueRequestCallbackResult result){
                    hcs[localArrayIndex].setSuWiThreshold(result.getResultValueOrHyphen());
                    hcs[localArrayIndex].setMinSuWiThreshold(result.getResultMinValueOrHyphen());
                    hcs[localArrayIndex].setMaxSuWiThreshold(result.getResultMaxValueOrHyphen());
                    parameters.addStatusCode("hc" + localArrayIndex + "/suWiTreshold", result.getStatusCode());
                    incTaskCounter();
                    checkTaskCountAndSendCallbackIfEnabled(callback);
                }
            });
        }
    }

    private void buildDataWithTasks (final SimpleJsonBasedCallback callback){
        final ValueRequestHandler requestHandler = new ValueRequestHandler(userData);
        requestHandler.sendRequestToApi(DATE_TIME_COMLIB_ID, new ValueRequestCallback() {
            @Override
            public void onCallback (ValueRequestCallbackResult result){
                // The date-time value is stored together with its status code under "hc/dateTime".
                parameters.setDateTime(result.getResultValueOrHyphen());
                parameters.addStatusCode("hc/dateTime", result.getStatusCode());
                incTaskCounter();
                checkTaskCountAndSendCallbackIfEnabled(callback);
            }
        });
    }

}
