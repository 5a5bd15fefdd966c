/*
 * Registers, unregisters and updates a device's push-notification key with a backend for one
 * gateway. Each method builds a JSON body and sends it through SimplePutHandler.putJsonWithComlib
 * to a gservice_alarm path, using the GSERVICE over XMPP service type. The register method builds
 * its body by serializing a PushNotificationDTO with JSONParser; the other two fill a JSONObject
 * by hand. The backend's answer reaches the caller's callback through the put handler. If building
 * the body throws, nothing is sent, and the callback gets an error result with JSON_PARSE_ERROR
 * instead.
 */
package com.bosch.de.tt.pushnotification;

import com.bosch.de.tt.callback.PushNotificationCallback;
import com.bosch.de.tt.callback.ResponseCode;
import com.bosch.de.tt.comlib.service_type_t;
import com.bosch.de.tt.comlib.userdata_t;
import com.bosch.de.tt.exception.JsonPaserException;
import com.bosch.de.tt.exception.ServerException;
import com.bosch.de.tt.model.SimpleCallbackResult;
import com.bosch.de.tt.puthandlers.SimplePutHandler;
import com.bosch.de.tt.util.JSONParser;

import org.json.JSONException;
import org.json.JSONObject;

public class PushNotificationHandler {
    /**
     * Supplies the gateway id for the uuid query parameter and is handed to each SimplePutHandler
     * these methods create.
     */
    private userdata_t userData;

    public PushNotificationHandler(userdata_t userData) {
        this.userData = userData;
    }

    public void registerGatewayOnBackendServerWithGcmKey(String deviceIdentificationKey, String appId, PushNotificationCallback callback) {
        PushNotificationDTO pushNotificationDTO = new PushNotificationDTO(deviceIdentificationKey, appId);
        // A new put handler is made per call. It registers its own native notifier for this
        // callback, so parallel calls do not share listener state.
        SimplePutHandler simplePutHandler = new SimplePutHandler(userData);
        try {
            String jsonPushNotificationDTO = JSONParser.toJSON(pushNotificationDTO);
            // The gateway id is appended to the query as it is, without encoding.
            // PushNotificationCallback is passed where a SimplePutCallback is expected, so it must
            // be that type or a subtype.
            simplePutHandler.putJsonWithComlib("/gservice_alarm/registerDevice?uuid=" + userData.getGatewayId(), jsonPushNotificationDTO, service_type_t.SERVICE_TYPE_GSERVICE_OVER_XMPP, callback);
        } catch (JsonPaserException e) {
            // Error path: the callback runs on the caller's thread before this method returns,
            // with no request made.
            SimpleCallbackResult result = new SimpleCallbackResult();
            result.setError(true);
            result.setException(new ServerException(ResponseCode.JSON_PARSE_ERROR, "Json parse error"));
            callback.onCallback(result);
        }
    }

    public void unregisterGatewayFromBackendServerWithGcmKey(String deviceIdentificationKey, String appId, PushNotificationCallback callback) {
        JSONObject unregisterJson = new JSONObject();
        SimplePutHandler simplePutHandler = new SimplePutHandler(userData);
        try {
            unregisterJson.put("appId", appId);
            unregisterJson.put("deviceIdentificationKey", deviceIdentificationKey);
            // The body carries the same two keys as registration, but the request goes to
            // unregisterDeviceGroup.
            simplePutHandler.putJsonWithComlib("/gservice_alarm/unregisterDeviceGroup?uuid=" + userData.getGatewayId(), unregisterJson.toString(), service_type_t.SERVICE_TYPE_GSERVICE_OVER_XMPP, callback);
        } catch (JSONException e) {
            SimpleCallbackResult result = new SimpleCallbackResult();
            result.setError(true);
            result.setException(new ServerException(ResponseCode.JSON_PARSE_ERROR, "Json parse error"));
            callback.onCallback(result);
        }
    }

    public void updatePushNotificationTokenOnBackendServer(String newDeviceIdentificationKey, String oldDeviceIdentificationKey, String appId, PushNotificationCallback callback) {
        JSONObject updateJson = new JSONObject();
        SimplePutHandler simplePutHandler = new SimplePutHandler(userData);
        try {
            updateJson.put("appId", appId);
            updateJson.put("deviceIdentificationKeyOld", oldDeviceIdentificationKey);
            updateJson.put("deviceIdentificationKeyNew", newDeviceIdentificationKey);
            // Unlike the other two requests, this path has no uuid parameter. The body names the
            // gateway's device only through the old and new keys.
            simplePutHandler.putJsonWithComlib("/gservice_alarm/updateDeviceGroup", updateJson.toString(), service_type_t.SERVICE_TYPE_GSERVICE_OVER_XMPP, callback);

        } catch (JSONException e) {
            SimpleCallbackResult result = new SimpleCallbackResult();
            result.setError(true);
            result.setException(new ServerException(ResponseCode.JSON_PARSE_ERROR, "Json parse error"));
            callback.onCallback(result);
        }
    }
}
