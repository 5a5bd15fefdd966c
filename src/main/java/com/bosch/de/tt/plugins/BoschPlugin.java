/*
 * Bridges Cordova JavaScript calls to native gateway operations. execute answers the store version
 * on the calling thread and hands every other action to a new thread, so it returns true at once.
 * For most actions, argument 0 is a JSON user record. getUserDataFromArgs turns it into a
 * userdata_t and registers or locks its gateway in the shared GatewaySynchronization singleton
 * before dispatch. Each action builds a request, put or push-notification handler for that user,
 * and the handler's callback sends the reply through a SynchronizedCallbackContext. The
 * health-status check skips the user record and replies on the plain Cordova context.
 */
package com.bosch.de.tt.plugins;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.bosch.de.tt.callback.NativeCallbackNotifierAndListenerReferences;
import com.bosch.de.tt.callback.PushNotificationCallback;
import com.bosch.de.tt.callback.ResponseCode;
import com.bosch.de.tt.callback.SimpleJsonBasedCallback;
import com.bosch.de.tt.callback.SimplePutCallback;
import com.bosch.de.tt.callback.ValueRequestCallback;
import com.bosch.de.tt.comlib.userdata_t;
import com.bosch.de.tt.crypter.Crypter;
import com.bosch.de.tt.exception.CryptionException;
import com.bosch.de.tt.logger.Logger;
import com.bosch.de.tt.model.JsonRequestCallbackResult;
import com.bosch.de.tt.model.SimpleCallbackResult;
import com.bosch.de.tt.model.ValueRequestCallbackResult;
import com.bosch.de.tt.pushnotification.PushNotificationHandler;
import com.bosch.de.tt.puthandlers.SimplePutHandler;
import com.bosch.de.tt.requesthandlers.GatewaysHealthStatusHandler;
import com.bosch.de.tt.requesthandlers.MonitorizationHandler;
import com.bosch.de.tt.requesthandlers.ParametersHandler;
import com.bosch.de.tt.requesthandlers.ValueRequestHandler;
import com.bosch.de.tt.simplecomliboperations.SimpleComlibOperations;
import com.bosch.de.tt.sync.GatewaySynchronization;
import com.bosch.de.tt.sync.SynchronizedCallbackContext;

import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BoschPlugin extends CordovaPlugin {

    /**
     * Set as the user agent on every parsed user record and also embedded in the credential string
     * handed to external apps.
     */
    public static final String USER_AGENT = "InstallerPeer";
    /**
     * Process-wide gateway registry; getUserDataFromArgs uses it to lock a gateway it already
     * knows or to insert a new one.
     */
    private GatewaySynchronization sync;
    private NativeCallbackNotifierAndListenerReferences nativeCallbackNotifierAndListenerReferences;

    static {
        // Runs once, when the class is first loaded, so the native comlib library is loaded before
        // any instance handles a request.
        System.loadLibrary("comlib");
    }

    /**
     * Only fetches the shared singletons and keeps no per-request state, so all concurrent actions
     * share these two references.
     */
    public BoschPlugin() {
        sync = GatewaySynchronization.getInstance();
        nativeCallbackNotifierAndListenerReferences = NativeCallbackNotifierAndListenerReferences.getInstance();
    }

    @Override
    public boolean execute(final String action, final CordovaArgs args, final CallbackContext callbackContext) throws JSONException {
        Logger.d("Native execute called!");
        if (action.equals("getStoreVersion")) {
            try {
                // Reads the versionName of this app's own package with flags 0; a
                // NameNotFoundException becomes the error reply.
                PackageInfo pInfo = cordova.getActivity().getApplicationContext().getPackageManager().getPackageInfo(cordova.getActivity().getPackageName(), 0);
                callbackContext.success(pInfo.versionName);

            } catch (PackageManager.NameNotFoundException e) {
                callbackContext.error(e.getMessage());
            }
        } else if (action.equals("checkGatewaysHealthStatus")) {
            Logger.d("Actions is:  checkGatewaysHealthStatus ");
            // Argument 0 is a JSON array string of gateways; no user record is parsed, so no
            // gateway lock is taken for this action.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        checkGatewaysHealthStatus(args.getString(0), callbackContext);
                    } catch (JSONException e) {
                        Logger.e("The request finished with Undefined Json error");
                        callbackContext.error("Undefined JSON error");
                    }

                }
            }).start();
        } else {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        // Parses argument 0 as the user record and registers or locks its gateway
                        // before any action runs; each action's own arguments start at index 1.
                        userdata_t userData = getUserDataFromArgs(args, callbackContext, "Invalid user data");
                        SynchronizedCallbackContext syncCallbackContext = new SynchronizedCallbackContext(callbackContext, userData);
                        if (action.equals("getNotifications")) {
                            getNotifications(userData, syncCallbackContext);
                        } else if (action.equals("getMonitorizationData")) {
                            getMonitorizationData(userData, syncCallbackContext);
                        } else if (action.equals("getParameters")) {
                            getParameters(userData, syncCallbackContext);
                        } else if (action.equals("disconnect")) {
                            // disconnect takes no callback, so the success reply follows the
                            // synchronous call directly.
                            SimpleComlibOperations.disconnect(userData);
                            syncCallbackContext.success();
                        } else if (action.equals("setInternetTime")) {
                            setInternetTime(userData, args.getString(1), syncCallbackContext);
                        } else if (action.equals("setHcDesignTemp")) {
                            // Argument 1 carries the number as text and argument 2 the
                            // heating-circuit index, e.g. "1" for hc1.
                            setHcDesignTemp(userData, Double.parseDouble(args.getString(1)), args.getString(2), syncCallbackContext);
                        } else if (action.equals("setHcSuWiThreshold")) {
                            setHcSuWiThreshold(userData, Double.parseDouble(args.getString(1)), args.getString(2), syncCallbackContext);
                        } else if (action.equals("startApplication")) {
                            startApplication(userData, args, syncCallbackContext);
                        } else if (action.equals("changePassword")) {
                            changePassword(userData, args.getString(1), syncCallbackContext);
                        } else if (action.equals("registerGatewayOnBackendServer")) {
                            registerGatewayOnBackendServer(userData, args.getString(1), args.getString(2), syncCallbackContext);
                        } else if (action.equals("unregisterGatewayFromBackendServer")) {
                            unregisterGatewayFromBackendServer(userData, args.getString(1), args.getString(2), syncCallbackContext);
                        } else if (action.equals("updatePushNotificationTokenOnBackendServer")) {
                            // Arguments 1, 2 and 3 are the old key, the new key and the app id, in
                            // that order.
                            updatePushNotificationTokenOnBackendServer(userData, args.getString(1), args.getString(2), args.getString(3), syncCallbackContext);
                        } else if (action.equals("checkInstWriteAcces")) {
                            checkInstWriteAccess(userData, syncCallbackContext);
                        }
                    } catch (JSONException e) {
                        Logger.e("The request finished with Undefined Json error");
                        // These catches reply on the raw callbackContext because the wrapper is
                        // declared inside the try block; a failure in getUserDataFromArgs happens
                        // before the wrapper exists.
                        callbackContext.error("Undefined JSON error");
                    } catch (CryptionException e) {
                        Logger.e("Error in encryption");
                        callbackContext.error("Error in encryption");

                    } catch (InterruptedException e) {
                        Logger.e("Request interrupted");
                        callbackContext.error("Request interrupted");
                    }
                }
            }).start();
        }
        return true;
    }

    /**
     * Tries the launches in order: the store page when the package has no launch intent, otherwise
     * the new activity class and then the old one. The first launch that starts leads to a success
     * reply with an empty string. Only when every option in the chosen branch fails does it send
     * an error and return early.
     */
    private void findExternalApplication(String encryptedStringExtra, String appPackageName, String appOldActivityPackageName, String appNewActivityPackageName, SynchronizedCallbackContext callbackContext) {

        Activity activity = cordova.getActivity();
        PackageManager pm = activity.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(appPackageName);
        if (intent == null) {
            // App not installed: open its store page instead
            try {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + appPackageName));
                cordova.getActivity().startActivity(intent);
            } catch (ActivityNotFoundException e1) {
                Logger.e(appPackageName + " application missing!");
                callbackContext.error(appPackageName + " Application missing");
                return;
            }

        } else {
            try {
                // Replaces the launch intent's default component with the named activity and
                // passes the encrypted credentials as the encryptedString extra.
                intent.setClassName(appPackageName, appNewActivityPackageName);
                intent.putExtra("encryptedString", encryptedStringExtra);
                cordova.getActivity().startActivity(intent);
            } catch (ActivityNotFoundException e1) {
                // Fall back to the activity name used by older app versions
                try {
                    Logger.d(appNewActivityPackageName + " open failed " + e1.getMessage());
                    // The same intent is reused: setClassName replaces the component and putExtra
                    // overwrites the same key, so the retry differs only in the activity name.
                    intent.setClassName(appPackageName, appOldActivityPackageName);
                    intent.putExtra("encryptedString", encryptedStringExtra);
                    cordova.getActivity().startActivity(intent);

                } catch (ActivityNotFoundException e2) {
                    Logger.e(appPackageName + " activity missing!");
                    callbackContext.error("Could not start activity of application");
                    return;
                }
            }
        }
        Logger.d(appPackageName + " application opened");
        // Also reached after the store page opens, so a success reply does not mean the target app
        // itself was started.
        callbackContext.success("");

    }

    /**
     * Argument 1 selects the target: 1 picks the first package and any other number picks the
     * second. The credentials are joined as key=value pairs ending in '&', e.g.
     * personalPassword=p&gatewayId=g&gatewayPassword=x&userAgent=InstallerPeer&, and then
     * encrypted. A CryptionException propagates to execute's handler.
     */
    private void startApplication(userdata_t user, CordovaArgs args, SynchronizedCallbackContext callbackContext) throws CryptionException, JSONException {
        int appNr = args.getInt(1);
        Logger.d("gatewayId=" + user.getGatewayId() + "&userAgent=" + USER_AGENT + "&");
        String encryptedString = Crypter.encrypt("personalPassword=" + user.getUserPassword() + "&gatewayId=" + user.getGatewayId() + "&gatewayPassword=" + user.getGatewayPassword() + "&userAgent=" + USER_AGENT + "&");
        if (appNr == 1) {
            findExternalApplication(encryptedString, "com.bosch.tt.junkers", "com.bosch.tt.junkers.splashscreen.SplashScreenActivityJunkers", "com.bosch.de.tt.heathub.mvc.splashscreen.SplashScreenController", callbackContext);
        } else {
            findExternalApplication(encryptedString, "com.bosch.tt.buderus",
                    "com.bosch.tt.buderus.splashscreen.SplashScreenActivityBuderus", "com.bosch.de.tt.heathub.mvc.splashscreen.SplashScreenController", callbackContext);
            // Logged after findExternalApplication returns, whether it replied with success or
            // with an error.
            Logger.d("Buderus external application opened");
        }
    }

    /**
     * Reads /notifications and replies through success even when the read fails; the reply is an
     * object with statusCode, type and values.
     */
    private void getNotifications(userdata_t userData, final SynchronizedCallbackContext callbackContext) {
        Logger.d("getNotifications method called in plugin");
        ValueRequestHandler requestHandler = new ValueRequestHandler(userData);
        requestHandler.sendRequestToApi("/notifications", new ValueRequestCallback() {
            @Override
            public void onCallback(ValueRequestCallbackResult callbackResult) {
                Logger.d("getNotifications' onCallback called");
                JSONObject result = new JSONObject();
                try {
                    Map<String, Integer> statusCode = new HashMap<String, Integer>();
                    // Starts as ResponseCode.TIMED_OUT and is replaced by the real status only
                    // when a response body exists.
                    statusCode.put("values", ResponseCode.TIMED_OUT);
                    if (callbackResult.getResultJson() == null) {
                        result.put("statusCode", new JSONObject(statusCode));
                        result.put("type", "errorList");
                        // A missing body yields type "errorList", an empty values array and the
                        // timeout status, still sent as a success.
                        result.put("values", new JSONArray("[]"));
                        callbackContext.success(result);
                        Logger.d("The getNotifications request finished with error, message is: " + callbackResult.getException().geteMsg());
                    } else {
                        JSONObject callbackResultJson = new JSONObject(callbackResult.getResultJson());
                        statusCode.put("values", callbackResult.getStatusCode());
                        result.put("statusCode", new JSONObject(statusCode));
                        result.put("type", callbackResultJson.getString("type"));
                        // values is read as a string and parsed again, so it must hold JSON array
                        // text. Example: body {"type":"t","values":"[1]"} with status 200 gives
                        // {"statusCode":{"values":200},"type":"t","values":[1]}.
                        result.put("values", new JSONArray(callbackResultJson.getString("values")));

                        callbackContext.success(result);
                        Logger.d("The getNotifications request finished, result is: " + result);
                    }
                } catch (JSONException e) {
                    callbackContext.error("Undefined JSON error");
                    Logger.e("getNotifications' callback finished with Undefined json error");
                }
            }

        });
    }

    /**
     * MonitorizationHandler assembles the data and calls back with the result. An error flag
     * becomes an error reply; otherwise the result text must parse as a JSON object, and a parse
     * failure also replies with an error.
     */
    private void getMonitorizationData(userdata_t userData, final SynchronizedCallbackContext callbackContext) {
        Logger.d("getMonitorizationData method called");
        MonitorizationHandler handler = new MonitorizationHandler(userData);
        handler.buildData(new SimpleJsonBasedCallback() {
            @Override
            public void onCallback(JsonRequestCallbackResult result) {
                Logger.d("getMonitorizationData's onCallback called");
                if (result.isError()) {
                    Logger.e("getMonitorizationData' onCallback finished with Undefined Json error or thread interrupted");
                    callbackContext.error("Undefined JSON error or thread interrupted");
                } else {
                    Logger.d("getMonitorizationData's onCallback finished with the following result: " + result.getResultJson());
                    try {
                        callbackContext.success(new JSONObject(result.getResultJson()));
                    } catch (JSONException e) {
                        Logger.e("getMonitorizationData' onCallback finished with Undefined Json error");
                        callbackContext.error("Undefined JSON error");
                    }
                }
            }
        });
    }

    /**
     * Same flow as getMonitorizationData, but the data is built by ParametersHandler; the reply is
     * the parsed JSON object.
     */
    private void getParameters(userdata_t userData, final SynchronizedCallbackContext callbackContext) {
        Logger.d("getParameters method called");
        ParametersHandler handler = new ParametersHandler(userData);
        handler.buildData(new SimpleJsonBasedCallback() {
            @Override
            public void onCallback(JsonRequestCallbackResult result) {
                Logger.d("getParameters' onCallback called");
                if (result.isError()) {
                    Logger.e("getParameters' onCallback finished with Undefined Json error or thread interrupted");
                    callbackContext.error("Undefined JSON error or thread interrupted");
                } else {
                    try {
                        Logger.d("getParameters' onCallback finished with the following result: " + result.getResultJson());
                        callbackContext.success(new JSONObject(result.getResultJson()));
                    } catch (JSONException e) {
                        Logger.e("getMonitorizationData' onCallback finished with Undefined Json error");
                        callbackContext.error("Undefined JSON error");
                    }
                }
            }

        });
    }

    /**
     * Writes the string value unchanged to /gateway/DateTime and replies "OK" or the handler's
     * error message.
     */
    private void setInternetTime(userdata_t userData, String value, final SynchronizedCallbackContext callbackContext) {
        Logger.d("setInternetTime method called");
        SimplePutHandler handler = new SimplePutHandler(userData);
        handler.putValueWithComlib("/gateway/DateTime", value, new SimplePutCallback() {

            @Override
            public void onCallback(SimpleCallbackResult result) {
                Logger.d("setInternetTime's onCallback called");
                if (result.isError()) {
                    Logger.e("setInternetTime finished with error: " + result.getException().geteMsg());
                    callbackContext.error(result.getException().geteMsg());
                } else {
                    Logger.d("setInternetTime finished successfull");
                    callbackContext.success("OK");
                }
            }

        });
    }

    private void setHcDesignTemp(userdata_t userData, double value, String hcIndex, final SynchronizedCallbackContext callbackContext) {
        Logger.d("setHcDesignTemp method called");
        SimplePutHandler handler = new SimplePutHandler(userData);
        // The index is inserted as given, without checks; for example, hcIndex "2" writes to
        // /heatingCircuits/hc2/designTemp.
        handler.putValueWithComlib("/heatingCircuits/hc" + hcIndex + "/designTemp", value, new SimplePutCallback() {

            @Override
            public void onCallback(SimpleCallbackResult result) {
                Logger.d("setHcDesignTemp's onCallback called");
                if (result.isError()) {
                    Logger.e("setHcDesignTemp finished with error: " + result.getException().geteMsg());
                    callbackContext.error(result.getException().geteMsg());
                } else {
                    Logger.d("setHcDesignTemp finished successfull");
                    callbackContext.success("OK");
                }
            }

        });
    }

    /**
     * Works in two steps. It first reads /dhwCircuits/dhw1/currentSetpoint and, only on status
     * 200, writes value to /heatingCircuits/hc<index>/suWiThreshold; the value it read is not
     * used. Any other status replies with the read's error message and skips the write.
     */
    private void setHcSuWiThreshold(final userdata_t userData, final double value, final String hcIndex, final SynchronizedCallbackContext callbackContext) {
        Logger.d("setHcDesignTemp method called");
        final SimplePutHandler handler = new SimplePutHandler(userData);
        final ValueRequestHandler requestHandler = new ValueRequestHandler(userData);
        requestHandler.sendRequestToApi("/dhwCircuits/dhw1/currentSetpoint", new ValueRequestCallback() {
            @Override
            public void onCallback(ValueRequestCallbackResult result) {
                if(result.getStatusCode() == 200){
                    // The put runs on a new thread, so the read's callback returns without waiting
                    // for the write.
                    new Thread() {
                        public void run() {
                            handler.putValueWithComlib("/heatingCircuits/hc" + hcIndex + "/suWiThreshold", value, new SimplePutCallback() {

                                @Override
                                public void onCallback(SimpleCallbackResult result) {
                                    Logger.d("setHcDesignTemp's onCallback called");
                                    if (result.isError()) {
                                        Logger.e("setHcDesignTemp finished with error: " + result.getException().geteMsg());
                                        callbackContext.error(result.getException().geteMsg());
                                    } else {
                                        Logger.d("setHcDesignTemp finished successfull");
                                        callbackContext.success("OK");
                                    }
                                }

                            });
                        }
                    }.start();
                }else{
                    callbackContext.error(result.getException().geteMsg());
                }
            }
        });

    }

    /**
     * Parses input as a JSON array, so text that is not an array throws JSONException to the
     * caller's catch. The reply is the handler's result, parsed as a JSON array.
     */
    private void checkGatewaysHealthStatus(String input, final CallbackContext callbackContext) throws JSONException {
        JSONArray gateways = new JSONArray(input);
        Logger.d("The input array length is: " + gateways.length());
        GatewaysHealthStatusHandler handler = new GatewaysHealthStatusHandler(gateways);
        handler.buildData(new SimpleJsonBasedCallback() {
            @Override
            public void onCallback(JsonRequestCallbackResult result) {
                Logger.d("Health status list prepared: " + result.getResultJson());
                if (result.isError()) {
                    Logger.e("Health status request finished with json parse error");
                    callbackContext.error("Undefined json error");
                } else {
                    try {
                        Logger.d("Health status list prepared: " + result.getResultJson());
                        callbackContext.success(new JSONArray(result.getResultJson()));
                    } catch (JSONException e) {
                        Logger.e("getMonitorizationData' onCallback finished with Undefined Json error");
                        callbackContext.error("Undefined JSON error");
                    }
                }
            }
        });

    }

    /**
     * Writes the new password to /gateway/instPassword. A reported error is not final:
     * checkPassword then tries access with the new password, and its outcome becomes the reply.
     */
    private void changePassword(final userdata_t userData, final String value, final SynchronizedCallbackContext callbackContext) {
        Logger.d("changePassword method called");
        SimplePutHandler handler = new SimplePutHandler(userData);
        // Clears the stored user password before the put; checkPassword sets it to the new value
        // if verification is needed.
        userData.setUserPassword("");
        handler.putValueWithComlib("/gateway/instPassword", value, new SimplePutCallback() {

            @Override
            public void onCallback(final SimpleCallbackResult result) {
                // The reply work runs on a new thread, so this callback returns at once, including
                // when checkPassword starts a further request.
                new Thread() {
                    public void run() {
                        Logger.d("changePassword's onCallback called");
                        if (result.isError()) {
                            Logger.e("changePassword finished with error: " + result.getException().geteMsg());
                            // The put may report an error although the password changed; verify with the new one
                            checkPassword(userData, value, callbackContext);
                        } else {
                            Logger.d("changePassword finished successfull");
                            callbackContext.success("OK");
                        }
                        Logger.d("Plugin callback finished");
                    }
                }.start();
            }
        });
    }

    /**
     * Sets the new password on userData and reads /gateway/uuid with it. A successful read replies
     * "OK", showing the new password is accepted; otherwise the read's error message is sent.
     */
    private void checkPassword(final userdata_t userData, final String value, final SynchronizedCallbackContext callbackContext) {
        Logger.d("changePassword method called");
        userData.setUserPassword(value);
        ValueRequestHandler handler = new ValueRequestHandler(userData);
        handler.sendRequestToApi("/gateway/uuid", new ValueRequestCallback() {

            @Override
            public void onCallback(final ValueRequestCallbackResult result) {
                new Thread() {
                    public void run() {
                        Logger.d("checkPassword's onCallback called");
                        if (result.isError()) {
                            Logger.e("checkPassword finished with error: " + result.getException().geteMsg());
                            callbackContext.error(result.getException().geteMsg());
                        } else {
                            Logger.d("checkPassword finished successfull");
                            callbackContext.success("OK");
                        }
                        Logger.d("Plugin callback finished");
                    }
                }.start();
            }
        });
    }


    /**
     * Passes the device key and app id to the push handler and maps its result to "OK" or to the
     * error message.
     */
    private void registerGatewayOnBackendServer(userdata_t userData, String deviceIdentificationKey, String appId, final SynchronizedCallbackContext callbackContext) {
        PushNotificationHandler pushNotification = new PushNotificationHandler(userData);
        pushNotification.registerGatewayOnBackendServerWithGcmKey(deviceIdentificationKey, appId, new PushNotificationCallback() {

            @Override
            public void onCallback(SimpleCallbackResult result) {
                Logger.d("registerGatewayOnBackendServer's onCallback called");
                if (result.isError()) {
                    Logger.e("registerGatewayOnBackendServer finished with error: " + result.getException().geteMsg());
                    callbackContext.error(result.getException().geteMsg());
                } else {
                    Logger.d("registerGatewayOnBackendServer finished successfull");
                    callbackContext.success("OK");
                }
            }
        });
    }

    /**
     * Uses the unregister call with the same arguments and replies the same way as
     * registerGatewayOnBackendServer.
     */
    private void unregisterGatewayFromBackendServer(userdata_t userData, String deviceIdentificationKey, String appId, final SynchronizedCallbackContext callbackContext) {
        PushNotificationHandler pushNotification = new PushNotificationHandler(userData);
        pushNotification.unregisterGatewayFromBackendServerWithGcmKey(deviceIdentificationKey, appId, new PushNotificationCallback() {

            @Override
            public void onCallback(SimpleCallbackResult result) {
                Logger.d("unregisterGatewayOnBackendServer's onCallback called");
                if (result.isError()) {
                    Logger.e("unregisterGatewayOnBackendServer finished with error: " + result.getException().geteMsg());
                    callbackContext.error(result.getException().geteMsg());
                } else {
                    Logger.d("unregisterGatewayOnBackendServer finished successfull");
                    callbackContext.success("OK");
                }
            }
        });
    }

    /**
     * Reads /gateway/instWriteAccess and replies {"value": v}. A null value or an error flag
     * replies through error with {"value":"off"}.
     */
    private void checkInstWriteAccess(userdata_t userData, final SynchronizedCallbackContext callbackContext) {
        Logger.d("checkInstWriteAccess method called in plugin");
        ValueRequestHandler requestHandler = new ValueRequestHandler(userData);
        requestHandler.sendRequestToApi("/gateway/instWriteAccess", new ValueRequestCallback() {
            @Override
            public void onCallback(ValueRequestCallbackResult callbackResult) {
                Logger.d("checkInstWriteAcces' onCallback called");
                JSONObject result = new JSONObject();
                try {
                    if (callbackResult.getResultValue() == null || callbackResult.isError()) {
                        result.put("value", "off");
                        callbackContext.error(result);
                        Logger.d("The checkInstWriteAccess request finished with error, message is: " + callbackResult.getException().geteMsg());
                    } else {
                        // Throws if the response is not valid JSON
                        new JSONObject(callbackResult.getResultJson());
                        // The parsed object is discarded; only the raw value is sent. Example: a
                        // result value of "on" replies {"value":"on"}.
                        result.put("value", callbackResult.getResultValue());
                        callbackContext.success(result);
                        Logger.d("The checkInstWriteAccess request finished, result is: " + result);
                    }
                } catch (JSONException e) {
                    callbackContext.error("Undefined JSON error");
                    Logger.e("checkInstWriteAccess' callback finished with Undefined json error");
                }
            }

        });
    }

    private void updatePushNotificationTokenOnBackendServer(userdata_t userData, String oldDeviceIdentificationKey, String newDeviceIdentificationKey, String appId, final SynchronizedCallbackContext callbackContext) {
        PushNotificationHandler pushNotification = new PushNotificationHandler(userData);
        // The handler takes the new key before the old one, the reverse of this method's parameter
        // order, so the two must stay crossed here.
        pushNotification.updatePushNotificationTokenOnBackendServer(newDeviceIdentificationKey, oldDeviceIdentificationKey, appId, new PushNotificationCallback() {

            @Override
            public void onCallback(SimpleCallbackResult result) {
                Logger.d("updatePushNotificationTokenOnBackendServer's onCallback called");
                if (result.isError()) {
                    Logger.e("updatePushNotificationTokenOnBackendServer finished with error: " + result.getException().geteMsg());
                    callbackContext.error(result.getException().geteMsg());
                } else {
                    Logger.d("updatePushNotificationTokenOnBackendServer finished successfull");
                    callbackContext.success("OK");
                }
            }
        });
    }

    /**
     * Builds a userdata_t from the gatewayId, xmppPassword and userPassword fields of argument 0;
     * a missing field throws JSONException. Being synchronized on the plugin, it lets only one
     * request thread at a time check and insert a gateway id. A known gateway has its UI request
     * item locked, and a new one is inserted; these calls are where InterruptedException can come
     * from.
     */
    private synchronized userdata_t getUserDataFromArgs(CordovaArgs args, CallbackContext callbackContext, String errorMessage) throws JSONException, InterruptedException {
        JSONObject userDataJson = new JSONObject(args.getString(0));
        userdata_t user = new userdata_t();
        user.setGatewayId(userDataJson.getString("gatewayId"));
        user.setGatewayPassword(userDataJson.getString("xmppPassword"));
        user.setUserPassword(userDataJson.getString("userPassword"));
        user.setUserAgent(USER_AGENT);
        Logger.d("User date converted successfull");
        if (sync.checkExistence(user.getGatewayId())) {
            GatewaySynchronization.getInstance().lockUiRequestItemOfGateway(user.getGatewayId());
        } else {
            sync.insertNewGatewayId(user.getGatewayId());
        }
        return user;
    }
}
