/*
 * Issues PUT requests through the native ComLib layer on behalf of one gateway's userdata_t. Every
 * public method first wraps the callback's native callback in a ComlibCallbackNotifier. It then
 * registers that notifier and the native callback in the
 * NativeCallbackNotifierAndListenerReferences singleton and stores the returned id on the
 * callback. Only then does it call ComLib.PutJSONToURI and log the uri and payload. The two value
 * overloads wrap a single string or double as {"value":...} and always use REST over XMPP.
 * putJsonWithComlib sends a ready JSON string with whatever service type the caller passes.
 */
package com.bosch.de.tt.puthandlers;

import com.bosch.de.tt.callback.NativeCallbackNotifierAndListenerReferences;
import com.bosch.de.tt.callback.SimplePutCallback;
import com.bosch.de.tt.comlib.ComLib;
import com.bosch.de.tt.comlib.ComlibCallbackNotifier;
import com.bosch.de.tt.comlib.service_type_t;
import com.bosch.de.tt.comlib.userdata_t;
import com.bosch.de.tt.logger.Logger;

import org.json.JSONObject;

public class SimplePutHandler {
    private userdata_t userData;

    public SimplePutHandler(userdata_t userData) {
        this.userData = userData;
    }

    public void putValueWithComlib(String uri, String value, SimplePutCallback callback) {
        // Registration comes before the put, so the callback already holds its listener id when
        // the native layer may answer.
        ComlibCallbackNotifier nativeCallbackNotifier = new ComlibCallbackNotifier(callback.getNativeCallback());
        callback.setNativeCallbackNotifierAndListenerId(NativeCallbackNotifierAndListenerReferences.getInstance().addNativeCallbackNotifierAndListener(nativeCallbackNotifier,
                callback.getNativeCallback()));
        // The value overloads fix the service type to REST over XMPP; only putJsonWithComlib lets
        // the caller choose.
        ComLib.PutJSONToURI(uri, userData, createJsonObjectFromStringValue(value), nativeCallbackNotifier, service_type_t.SERVICE_TYPE_REST_OVER_XMPP);
        Logger.d("Native put called to the following uri: " + uri + " the wished value is: " + value);
    }

    public void putValueWithComlib(String uri, double value, SimplePutCallback callback) {
        ComlibCallbackNotifier nativeCallbackNotifier = new ComlibCallbackNotifier(callback.getNativeCallback());
        callback.setNativeCallbackNotifierAndListenerId(NativeCallbackNotifierAndListenerReferences.getInstance().addNativeCallbackNotifierAndListener(nativeCallbackNotifier,
                callback.getNativeCallback()));
        ComLib.PutJSONToURI(uri, userData, createJsonObjectFromDoubleValue(value), nativeCallbackNotifier, service_type_t.SERVICE_TYPE_REST_OVER_XMPP);
        // Logging happens after PutJSONToURI returns, so the log line follows the request rather
        // than preceding it.
        Logger.d("Native put called to the following uri: " + uri + " the wished value is: " + value);
    }

    public void putJsonWithComlib(String uri, String jsonObject, service_type_t argServiceType, SimplePutCallback callback) {
        ComlibCallbackNotifier nativeCallbackNotifier = new ComlibCallbackNotifier(callback.getNativeCallback());
        callback.setNativeCallbackNotifierAndListenerId(NativeCallbackNotifierAndListenerReferences.getInstance().addNativeCallbackNotifierAndListener(nativeCallbackNotifier,
                callback.getNativeCallback()));
        // The JSON string is passed through unchanged; this class neither parses nor checks it.
        ComLib.PutJSONToURI(uri, userData, jsonObject, nativeCallbackNotifier, argServiceType);
        Logger.d("Native put called to the following uri: " + uri + " the wished value is: " + jsonObject);
    }

    private String createJsonObjectFromStringValue(String value) {
        // quote() escapes the value so it cannot break out of the JSON string
        return "{\"value\":" + JSONObject.quote(value) + "}";
    }

    private String createJsonObjectFromDoubleValue(double value) {
        // Concatenation uses Java's double-to-string form: 21.5 gives {"value":21.5}, 20 gives
        // {"value":20.0}, and 1e10 gives {"value":1.0E10}.
        return "{\"value\":" + value + "}";
    }
}
