package com.bosch.de.tt.callback;

import com.bosch.de.tt.comlib.ComlibCallbackListener;
import com.bosch.de.tt.exception.ServerException;
import com.bosch.de.tt.logger.Logger;
import com.bosch.de.tt.model.SimpleCallbackResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SimplePutCallback constructor runs first and installs its own listener. The constructor
 * below replaces it.
 */
public abstract class PushNotificationCallback extends SimplePutCallback {

  /**
   * The constructor of the push notification callback
   */
  public PushNotificationCallback() {
    this.nativeCallback = new ComlibCallbackListenerImplementation();
  }
  
  /**
   * Class for the json based callback used in the communication
   * @return The callback object for the custom callback
   */
  public ComlibCallbackListener getNativeCallback() {
    return this.nativeCallback;
  }

  /**
   * Local class for specifying the possible additional behaviour of the ComlbigCallbackListener
   *
   */
  private class ComlibCallbackListenerImplementation extends BaseComlibCallbackListener {

    public void OnSuccess(String json) {
      Logger.d("Native callback called, result is:"+ json);
      SimpleCallbackResult value = new SimpleCallbackResult();
      try {
        JSONObject dataObject = new JSONObject(json);
        // Unlike the other callbacks, "body" is read here as a nested object rather than as JSON
        // text.
        String status = dataObject.getJSONObject("body").getString("status");
        Logger.d("Push notifcation callback status is: " + status);
        // The literal "OK" means success. Any other status is taken as the numeric error code,
        // with the text from the top-level "msg".
        if(status.equals("OK"))
        {
          value.setError(false);
        }
        else
        {
          value.setError(true);
          value.setException(new ServerException(Integer.parseInt(status),dataObject.getString("msg")));
        }
      } catch (JSONException e) {
        Logger.d("Native callback, json parse error in the onCallback");
        value.setError(true);
        value.setException(new ServerException(ResponseCode.JSON_PARSE_ERROR,"Json parse error"));
      }
      //Free the reference of the native callback objects keeping the references
      NativeCallbackNotifierAndListenerReferences.getInstance().removeNativeCallbackNotifierAndListener(nativeCallbackNotifierId);
      Logger.d("Push notification callback's overrided onCallback calling");
      // The gateway lock is not notified here and resultArrived stays false, so no waiting sender
      // is woken by this reply.
      onCallback(value);
    }
  }
  
  /**
   * The method which is overrideable in the child classes to be able to call specific operations in the callbacks.
   * The negative and positive cases should be handled here.
   * Normally it works only with the positive results but if there is a
   * need to handle the negative responses it should be implemented in the callbacks level.
   * @param value
   */
  public abstract void onCallback(SimpleCallbackResult value);
}
