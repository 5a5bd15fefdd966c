package com.bosch.de.tt.requesthandlers;

import com.bosch.de.tt.callback.ArrayOrientedRequestCallback;
import com.bosch.de.tt.callback.ObjectCountCallback;
import com.bosch.de.tt.callback.SimpleJsonBasedCallback;
import com.bosch.de.tt.callback.ValueRequestCallback;
import com.bosch.de.tt.comlib.userdata_t;
import com.bosch.de.tt.exception.JsonPaserException;
import com.bosch.de.tt.logger.Logger;
import com.bosch.de.tt.model.JsonRequestCallbackResult;
import com.bosch.de.tt.model.Monitorization;
import com.bosch.de.tt.model.MonitorizationHeatingCircuit;
import com.bosch.de.tt.model.ObjectCountCallbackResult;
import com.bosch.de.tt.model.ValueRequestCallbackResult;
import com.bosch.de.tt.util.JSONParser;

/**
 * Provides a method to build the Monitorization DTO.
 */
public class MonitorizationHandler {

    /**
     * Default comlib identifier for the actual supply temperature set point.
     */
    public static String ACTUAL_SUPPLY_TEMP_SETPOINT_COMLIB_ID = "/heatSources/supplyTemperatureSetpoint";

    
    /**
     * Default comlib identifier for the modulation burner actual power.
     */
    public static String MODULATION_BURNER_ACTUAL_POWER_COMLIB_ID = "/heatSources/actualModulation";

        
    /**
     * Default comlib identifier for the hot water current set point.
     */
    public static String HOT_WATER_TEMP_SETPOINT_COMLIB_ID = "/dhwCircuits/dhw1/currentSetpoint";

    
    /**
     * Comlib identifier for the actual supply temperature set point on EMS1 gateways.
     */
    public static String ACTUAL_SUPPLY_TEMP_SETPOINT_COMLIB_EMS1_ID = "/system/sensors/temperatures/supply_t1_setpoint";

    
    /**
     * Comlib identifier for the modulation burner actual power on EMS1 gateways.
     */
    public static String MODULATION_BURNER_ACTUAL_POWER_COMLIB_EMS1_ID = "/heatSources/actualPower";

        
    /**
     * Comlib identifier for the hot water current set point on EMS1 gateways.
     */
    public static String HOT_WATER_TEMP_SETPOINT_COMLIB_EMS1_ID = "/dhwCircuits/dhw1/setTemperature";

    
    
    /**
     * Comlib identifier for outdoor temperature.
     */
    public static String OUTDOOR_TEMP_COMLIB_ID = "/system/sensors/temperatures/outdoor_t1";

    /**
     * Comlib identifier for burner modulation set point.
     */
    public static String BURNER_MODULATION_SETPOINT_COMLIB_ID = "/heatSources/burnerModulationSetpoint";

    /**
     * Comlib identifier for actual supply temperature.
     */
    public static String ACTUAL_SUPPLY_TEMP_ACTUAL_COMLIB_ID = "/heatSources/actualSupplyTemperature";

    /**
     * Comlib identifier for hot water temperature actual.
     */
    public static String HOT_WATER_TEMP_ACTUAL_COMLIB_ID = "/dhwCircuits/dhw1/actualTemp";

    /**
     * Comlib identifier for collector temperature.
     */
    public static String COLLECTOR_TEMP_COMLIB_ID = "/solarCircuits/sc1/collectorTemperature";

    /**
     * Comlib identifier for storage temperature.
     */
    public static String STORAGE_TEMP_COMLIB_ID = "/solarCircuits/sc1/dhwTankTemperature";

    /**
     * Comlib identifier for burner operating time.
     */
    public static String BURNER_OPERATING_TIME_COMLIB_ID = "/heatSources/workingTime/totalSystem";

    /**
     * Comlib identifier for burner starts.
     */
    public static String BURNER_STARTS_COMLIB_ID = "/heatSources/numberOfStarts";

    /**
     * Comlib identifier for solar circuits.
     */
    public static String SOLAR_CIRCUITS_COMLIB_ID = "/solarCircuits";

    /**
     * Number of the simple request to be sent to the gateway.
     */
    private static final int NUM_OF_SIMPLE_TASKS = 12;

    /**
     * Number of the necessary requests for one heating circuit object.
     */
    private static final int NUM_OF_NECESSARY_HC_DATA = 4;

    /**
     * HeatingCircuits' count value.
     */
    private int numOfHc;

    /**
     * numOfTasks counts the requests which have to be sent to fill all data in the Monitorization object.
     */
    private int numOfTasks;

    /**
     * Set once the heating circuit count callback has arrived.
     */
    private volatile boolean wakeUp;

    /**
     * Monitorization object for storing results.
     */
    private Monitorization monitorization;

    /**
     * Task counter.
     */
    private int taskCounter;

    /**
     * Set once the listener has received the DTO, so that it receives it only once.
     */
    private boolean resultSent;

    /**
     * Timeout signal.
     */
    private boolean timeOut;
    
    /**
     * Whether the EMS1 identifiers are used; cleared when the default hot water set point answers with 200.
     */
    private boolean EMS1=true;

    /**
     * Set once the hot water set point probe has answered and EMS1 holds its outcome.
     */
    private boolean probeAnswered;

    /**
     * Heating circuit paths are 1-based. Index 1 gives "/heatingCircuits/hc1/status", and the
     * three builders below follow the same pattern.
     */
    public String STATUS_COMLIB_ID(int hcIndex){
        return "/heatingCircuits/hc" + hcIndex + "/status";
    }

    
    public static String CONTROL_TYPE_COMLIB_ID(int hcIndex) {
        return "/heatingCircuits/hc" + hcIndex + "/operationMode";
    }

    
    public static String ROOM_ACTUAL_TEMP_COMLIB_ID(int hcIndex) {
        return "/heatingCircuits/hc" + hcIndex + "/roomtemperature";
    }

    
    public static String TEMPERATURE_ROOM_SETPOINT_COMLIB_ID(int hcIndex) {
        return "/heatingCircuits/hc" + hcIndex + "/temperatureRoomSetpoint";
    }
    /**
     * Userdata of the actual gateway.
     */
    private userdata_t userData;

    /**
     * Constructs the MonitorizationHandler object with the given userdata object.
     *
     * @param userData
     *            to be set.
     */
    public MonitorizationHandler(userdata_t userData) {
        this.userData = userData;
    }

    /**
     * Builds the Monitorization DTO with the received values and sends the result to onCallback() method.
     *
     * @param listener
     *            the callback, a SimpleJsonBasedCallback implementation.
     */
    public void buildData(final SimpleJsonBasedCallback listener) {
        // Resets the counter and the flags so that a second build on the same handler does not
        // skip the wait, report an old timeout or miss its final callback.
        wakeUp = false;
        timeOut = false;
        taskCounter = 0;
        resultSent = false;
        probeAnswered = false;
        boolean interrupted = false;

        final ObjectCountHandler objCount = new ObjectCountHandler(userData);
        monitorization = new Monitorization();
        // The callback may run on another thread. It stores the circuit count and the task total
        // before it wakes the waiting thread.
        objCount.sendHeatingCircuitCountRequest(new ObjectCountCallback() {

            @Override
            public void onCallback(ObjectCountCallbackResult result) {
                Logger.d("OnCallback called in MonitorizationHandler");
                // A failed count request, such as a 504 gateway timeout, ends the build. Its code is
                // stored in the DTO so the listener sees it in the JSON, and no value requests are sent.
                if (result.isError()) {
                    timeOut = true;
                    monitorization.addStatusCode("MonitorizationRequestCode", result.getException().geteCode());
                }
                // This is the total the last value callback must reach exactly: four requests per
                // heating circuit plus the twelve general values. Example: 2 circuits give 2 * 4 +
                // 12 = 20.
                numOfHc = result.getCount();
                numOfTasks = (numOfHc * NUM_OF_NECESSARY_HC_DATA) + NUM_OF_SIMPLE_TASKS;
                
                // The flag is set and notifyAll is sent under the same monitor that buildData
                // waits on, so the waiter cannot miss the signal between its check and wait().
                synchronized (MonitorizationHandler.this) {
                    wakeUp = true;
                    MonitorizationHandler.this.notifyAll();
                    Logger.d("NotifyAll signal sent");
                }

            }
        });
        Logger.d("Before wait");
        // The count callback may already have run while sendHeatingCircuitCountRequest was
        // blocking, so the flag is checked before waiting. The loop also absorbs spurious
        // wake-ups.
        synchronized (this) {
            while (!wakeUp && !interrupted) {
                try {
                    this.wait();
                } catch (InterruptedException e) {
                    interrupted = true;
                    JsonRequestCallbackResult callbackResult = new JsonRequestCallbackResult();
                    callbackResult.setError(true);
                    listener.onCallback(callbackResult);
                }
            }
        }

        // On timeout or another count error the DTO holding only its status is delivered as a
        // non-error result. On interrupt the listener has already been called, so nothing more is
        // sent.
        if (interrupted || timeOut) {
            if (timeOut) {
                try {
                    Logger.d("The gateway timedout, all data is generated");
                    JsonRequestCallbackResult callbackResult = new JsonRequestCallbackResult();
                    callbackResult.setResultJson(JSONParser.toJSON(monitorization));
                    callbackResult.setError(false);
                    listener.onCallback(callbackResult);
                } catch (JsonPaserException e) {
                    JsonRequestCallbackResult callbackResult = new JsonRequestCallbackResult();
                    callbackResult.setError(true);
                    listener.onCallback(callbackResult);
                    Logger.e("JSON parse exception in the monitorization");
                }

            }
            return;
        }

        Logger.d("HC data requests sent");
        // Heating circuit requests go first, so the hot water set point probe is sent before EMS1
        // is read in buildDataWithTasks.
        buildHcData(numOfHc, listener);
        buildDataWithTasks(listener);
    }

    /**
     * Increments taskCounter with one atomically.
     */
    private synchronized void incTaskCounter() {
        taskCounter++;
    }

    /**
     * Decrements taskCounter with one atomically.
     */
    private synchronized void decTaskCounter() {
        taskCounter--;
    }

    /**
     * Returns the value of taskCounter atomically.
     *
     * @return
     *          the value of taskCounter.
     */
    private synchronized int getTaskCounter() {
        return taskCounter;
    }

    /**
     * Checks if the number of finished tasks equals to the number of tasks to be finished,
     * then performs the listener's onCallback() method with the Monitorization DTO result.
     *
     * @param listener
     *          which's onCallback() method performs at the end with the Monitorization DTO object.
     */
    private synchronized void checkTaskCountAndSendCallbackIfEnabled(SimpleJsonBasedCallback listener) {
        // The DTO is sent once, by the first check that finds the counter equal to numOfTasks.
        // Callbacks that do not increment the counter, such as the EMS1 probe, never trigger it.
        if (getTaskCounter() == numOfTasks && !resultSent) {
            resultSent = true;
            JsonRequestCallbackResult result = new JsonRequestCallbackResult();
            try {
                Logger.d("http status: " + JSONParser.toJSON(monitorization));
                result.setResultJson(JSONParser.toJSON(monitorization));
                result.setError(false);
                listener.onCallback(result);
            } catch (JsonPaserException e) {
                result.setError(true);
                listener.onCallback(result);
                Logger.e("JSON parse exception in the monitorization");
            }
        } else {
            Logger.d("getTaskCounter(): == " + getTaskCounter());
        }
    }

    /**
     * Builds the first part of the Monitorization DTO which stores general data of a gateway.
     *
     * @param listener
     *          which's onCallback() method performs at the end with the Monitorization DTO object.
     */
    private void buildDataWithTasks(final SimpleJsonBasedCallback listener) {
        final ValueRequestHandler requestHandler = new ValueRequestHandler(userData);
        String hotWaterTempSetpointId = HOT_WATER_TEMP_SETPOINT_COMLIB_ID;
        String actualSupplyTempSetpointId = ACTUAL_SUPPLY_TEMP_SETPOINT_COMLIB_ID;
        String modulationBurnerActualPowerId = MODULATION_BURNER_ACTUAL_POWER_COMLIB_ID;

        // The probe's answer arrives on another thread, after its request has returned.
        synchronized (this) {
            while (!probeAnswered) {
                try {
                    this.wait();
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
    	// The swap applies to this handler's requests only; the static default identifiers stay.
    	if (EMS1) {
    		hotWaterTempSetpointId = HOT_WATER_TEMP_SETPOINT_COMLIB_EMS1_ID;
    		actualSupplyTempSetpointId = ACTUAL_SUPPLY_TEMP_SETPOINT_COMLIB_EMS1_ID;
    		modulationBurnerActualPowerId = MODULATION_BURNER_ACTUAL_POWER_COMLIB_EMS1_ID;
    	}


        // Each of the twelve requests below must increment the counter exactly once. Adding or
        // removing one means changing NUM_OF_SIMPLE_TASKS, or the final callback fires early or
        // never.
        requestHandler.sendRequestToApi(OUTDOOR_TEMP_COMLIB_ID, new ValueRequestCallback() {
            @Override
            public void onCallback(ValueRequestCallbackResult result) {
                monitorization.setOutdoorTemp(result.getResultValueOrHyphen(), result.getStatusCode());
                incTaskCounter();
                checkTaskCountAndSendCallbackIfEnabled(listener);
            }

        });

        requestHandler.sendRequestToApi(hotWaterTempSetpointId, new ValueRequestCallback() {
            @Override
            public void onCallback(ValueRequestCallbackResult result) {
                monitorization.setHotWaterCurrentSetPoint(result.getResultValueOrHyphen(), result.getStatusCode());
                incTaskCounter();
                checkTaskCountAndSendCallbackIfEnabled(listener);
            }
        });

        requestHandler.sendRequestToApi(ACTUAL_SUPPLY_TEMP_ACTUAL_COMLIB_ID, new ValueRequestCallback() {
            @Override
            public void onCallback(ValueRequestCallbackResult result) {
                monitorization.setActualSupplyTempActual(result.getResultValueOrHyphen(), result.getStatusCode());
                incTaskCounter();
                checkTaskCountAndSendCallbackIfEnabled(listener);
            }
        });

        requestHandler.sendRequestToApi(BURNER_MODULATION_SETPOINT_COMLIB_ID, new ValueRequestCallback() {
            @Override
            public void onCallback(ValueRequestCallbackResult result) {
                monitorization.setModulationBurnerSetPoint(result.getResultValueOrHyphen(), result.getStatusCode());
                incTaskCounter();
                checkTaskCountAndSendCallbackIfEnabled(listener);
            }
        });

        requestHandler.sendRequestToApi(BURNER_OPERATING_TIME_COMLIB_ID, new ValueRequestCallback() {
            @Override
            public void onCallback(ValueRequestCallbackResult result) {
                monitorization.setBurnerOperatingTime(result.getResultValueOrHyphen(), result.getStatusCode());
                incTaskCounter();
                checkTaskCountAndSendCallbackIfEnabled(listener);
            }
        });

        requestHandler.sendRequestToApi(BURNER_STARTS_COMLIB_ID, new ValueRequestCallback() {
            @Override
            public void onCallback(ValueRequestCallbackResult result) {
                monitorization.setBurnerStarts(result.getResultValueOrHyphen(), result.getStatusCode());
                incTaskCounter();
                checkTaskCountAndSendCallbackIfEnabled(listener);
            }
        });

        requestHandler.sendRequestToApi(HOT_WATER_TEMP_ACTUAL_COMLIB_ID, new ValueRequestCallback() {
            @Override
            public void onCallback(ValueRequestCallbackResult result) {
                monitorization.setHotWaterTempActual(result.getResultValueOrHyphen(), result.getStatusCode());
                incTaskCounter();
                checkTaskCountAndSendCallbackIfEnabled(listener);
            }
        });

        requestHandler.sendRequestToApi(modulationBurnerActualPowerId, new ValueRequestCallback() {
            @Override
            public void onCallback(ValueRequestCallbackResult result) {
                monitorization.setModulationBurnerActualPower(result.getResultValueOrHyphen(), result.getStatusCode());
                incTaskCounter();
                checkTaskCountAndSendCallbackIfEnabled(listener);
            }
        });

        requestHandler.sendRequestToApi(actualSupplyTempSetpointId, new ValueRequestCallback() {
            @Override
            public void onCallback(ValueRequestCallbackResult result) {
                monitorization.setActualSupplyTempSetPoint(result.getResultValueOrHyphen(), result.getStatusCode());
                incTaskCounter();
                checkTaskCountAndSendCallbackIfEnabled(listener);
            }
        });

        requestHandler.sendRequestToApi(COLLECTOR_TEMP_COMLIB_ID, new ValueRequestCallback() {
            @Override
            public void onCallback(ValueRequestCallbackResult result) {
                monitorization.setCollectorTemp(result.getResultValueOrHyphen(), result.getStatusCode());
                incTaskCounter();
                checkTaskCountAndSendCallbackIfEnabled(listener);
            }
        });

        requestHandler.sendRequestToApi(STORAGE_TEMP_COMLIB_ID, new ValueRequestCallback() {
            @Override
            public void onCallback(ValueRequestCallbackResult result) {
                monitorization.setStorageTemp(result.getResultValueOrHyphen(), result.getStatusCode());
                incTaskCounter();
                checkTaskCountAndSendCallbackIfEnabled(listener);
            }
        });
        
        /**
         * Requests the solar circuits.
         */
         requestHandler.sendRequestToApi(SOLAR_CIRCUITS_COMLIB_ID, new ValueRequestCallback() {
              @Override
              public void onCallback(ValueRequestCallbackResult result) {
            	  monitorization.setSolarCircuits(result.getResultValueOrHyphen(), result.getStatusCode());
            	  incTaskCounter();
            	  checkTaskCountAndSendCallbackIfEnabled(listener);
               }
          });
         
    }

    /**
     * Builds the second part of the Monitorization DTO which stores specific data of the heating
     * circuits of a gateway.
     *
     * @param numOfHc
     *          number of the heating circuits.
     * @param listener
     *          which's onCallback() method performs at the end with the Monitorization DTO object.
     */
    private void buildHcData(int numOfHc, final SimpleJsonBasedCallback listener) {
        final ValueRequestHandler requestHandler = new ValueRequestHandler(userData);
        // The array length equals the reported count. With zero circuits it is empty and only the
        // twelve general values are awaited.
        monitorization.setHeatingCircuits(new MonitorizationHeatingCircuit[numOfHc]);
        final MonitorizationHeatingCircuit[] hcs = monitorization.getHeatingCircuits();
        
        // This probes the hot water set point path; a 200 answer clears EMS1. It neither
        // increments the counter nor stores a value, so it is not one of the awaited tasks.
        // buildDataWithTasks waits for it under the same monitor.
        requestHandler.sendRequestToApi(HOT_WATER_TEMP_SETPOINT_COMLIB_ID, new ValueRequestCallback() {
            @Override
            public void onCallback(ValueRequestCallbackResult result) {
                synchronized (MonitorizationHandler.this) {
                    if (result.getStatusCode() == 200) EMS1=false;
                    probeAnswered = true;
                    MonitorizationHandler.this.notifyAll();
                }
            }
        });

        for (int i = 0; i < numOfHc; ++i) {
            hcs[i] = new MonitorizationHeatingCircuit();

            // Example: i = 0 requests "/heatingCircuits/hc1/status". The index is passed into the
            // callback object because the anonymous class cannot capture the changing loop
            // variable.
            requestHandler.sendRequestToApi(STATUS_COMLIB_ID(i + 1), new ArrayOrientedRequestCallback(i) {
                @Override
                public void onCallback(ValueRequestCallbackResult result) {
                    // Circuit values are stored without their status code, unlike the general
                    // values.
                    hcs[localArrayIndex].setStatus(result.getResultValueOrHyphen());
                    incTaskCounter();
                    checkTaskCountAndSendCallbackIfEnabled(listener);
                }
            });

            requestHandler.sendRequestToApi(CONTROL_TYPE_COMLIB_ID(i + 1), new ArrayOrientedRequestCallback(i) {
                @Override
                public void onCallback(ValueRequestCallbackResult result) {
                    hcs[localArrayIndex].setControlType(result.getResultValueOrHyphen());
                    incTaskCounter();
                    checkTaskCountAndSendCallbackIfEnabled(listener);
                }
            });

            requestHandler.sendRequestToApi(ROOM_ACTUAL_TEMP_COMLIB_ID(i + 1), new ArrayOrientedRequestCallback(i) {
                @Override
                public void onCallback(ValueRequestCallbackResult result) {
                    hcs[localArrayIndex].setRoomActualTemp(result.getResultValueOrHyphen());
                    incTaskCounter();
                    checkTaskCountAndSendCallbackIfEnabled(listener);
                }
            });

            requestHandler.sendRequestToApi(TEMPERATURE_ROOM_SETPOINT_COMLIB_ID(i + 1), new ArrayOrientedRequestCallback(i) {
                @Override
                public void onCallback(ValueRequestCallbackResult result) {
                    hcs[localArrayIndex].setTemperatureRoomSetPoint(result.getResultValueOrHyphen());
                    incTaskCounter();
                    checkTaskCountAndSendCallbackIfEnabled(listener);
                }
            });
        }
    }

}
