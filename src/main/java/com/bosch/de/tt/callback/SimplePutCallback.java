package com.bosch.de.tt.callback;

import com.bosch.de.tt.comlib.ComlibCallbackListener;
import com.bosch.de.tt.exception.ServerException;
import com.bosch.de.tt.logger.Logger;
import com.bosch.de.tt.model.SimpleCallbackResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract class for the json based put callbacks.
 *
 */
public abstract class SimplePutCallback extends ComlibCallbackReceiver {

  /**
   * The constructor of the callback
   */
  public SimplePutCallback() {
    // Subclasses may replace this listener after super() returns, as PushNotificationCallback
    // does.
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

    /**
     * Error replies also arrive here through BaseComlibCallbackListener.OnError, so every reply is
     * judged by its "code".
     */
    public void OnSuccess(String json) {
      Logger.d("Native json callback called, result is:"+ json);
      SimpleCallbackResult value = new SimpleCallbackResult();
      try {
        JSONObject dataObject = new JSONObject(json);
        int resultCode = Integer.parseInt(dataObject.getString("code"));
        Logger.d("Simple put callback, result code is: " + resultCode);
        //If the code is a possitive then the parent callback will be called on success
        if(resultCode>=ResponseCode.MIN_OK && resultCode <= ResponseCode.MAX_OK)
        {
          // A success carries no payload, only the flag.
          value.setError(false);
        }
        else
        {
          value.setError(true);
          // If "response" is missing, the catch below replaces this with a parse error.
          value.setException(new ServerException(resultCode,dataObject.getString("response")));

        }
      } catch (JSONException e) {
        Logger.d("Native callback, json parse error in the onCallback");
        value.setError(true);
        value.setException(new ServerException(ResponseCode.JSON_PARSE_ERROR,"Json parse error"));
      }
  //Free the reference of the native callback objects keeping the references
      NativeCallbackNotifierAndListenerReferences.getInstance().removeNativeCallbackNotifierAndListener(nativeCallbackNotifierId);
      // There is no gateway lock notification and resultArrived is not set, so a sender waiting on
      // the gateway is not woken by this callback.
      Logger.d("SimplePutCallback Override onCallback calling");
      onCallback(value);
    }
  }

  /**
   * The json based method implemented by the derivatives of this class representing the method
   * what should be called in the callbacks.
   * @param value The callback result object which will fully represent the query result sent to the server
   */
  public abstract void onCallback(SimpleCallbackResult value); 
}
