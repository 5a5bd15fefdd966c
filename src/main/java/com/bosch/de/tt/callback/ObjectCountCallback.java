package com.bosch.de.tt.callback;

import com.bosch.de.tt.comlib.ComlibCallbackListener;
import com.bosch.de.tt.exception.ServerException;
import com.bosch.de.tt.logger.Logger;
import com.bosch.de.tt.model.ObjectCountCallbackResult;
import com.bosch.de.tt.sync.GatewaySynchronization;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Generic callback class for getting the number of objects for a specific type.
 * Custom user level implementation of this class contains the handling of object count.
 * For example it can be used to get the number of halfCircuits of a gateway.
 *
 */
public abstract class ObjectCountCallback extends ComlibCallbackReceiver {

  /**
   * Constructor for the custom callback
   */
  public ObjectCountCallback() {
    // The inner listener reads this object's notifier id and gatewayId when the reply arrives, not
    // at construction.
    this.nativeCallback = new ComlibCallbackListenerImplementation();
  }

  /**
   * Local class for specifying the possible additional behaviour of the ComlbigCallbackListener
   *
   */
  private class ComlibCallbackListenerImplementation extends BaseComlibCallbackListener {

    /**
     * Success case of the callback. In this case the result json is a possitive response.
     * So the number of defined halfCircuits, meaning which ones are configured in the STG.
     */
    public void OnSuccess(String json) {
      //Create the result object
      ObjectCountCallbackResult value = new ObjectCountCallbackResult();
      // The outer catch covers a broken envelope and a missing "code" or "response". Each becomes
      // a JSON_PARSE_ERROR result.
      try {
        Logger.d("Native callback called, the result is :"+json);
        //The result is always a json so we create an object containing the result json
        JSONObject dataObject = new JSONObject(json);
        //Evaluating the result code
        int resultCode= Integer.parseInt(dataObject.getString("code"));
        //If the code is a possitive the references are counted
        if(resultCode>=ResponseCode.MIN_OK && resultCode <= ResponseCode.MAX_OK)
        {
          // A malformed body gives the same parse error as a malformed envelope, but the range
          // check has already passed.
          try {
            //The body string of the json object is an appropriate json which will be parsed again.
            JSONObject bodyJson = new JSONObject(dataObject.getString("body"));
            String reference=bodyJson.getString("references");
            //Get the array of references from the json json result.  In this case the
            //halfCircuit references are returned in a array.
            JSONArray references = new JSONArray(reference);
            //Get and  set the count value accordingly !
            value.setCount(references.length());
            Logger.d("Number of Hc is: " + value.getCount());
          } catch (JSONException e1) {
            //Json parsing error
            value.setError(true);
            value.setException(new ServerException(ResponseCode.JSON_PARSE_ERROR,"Json parse error"));
          }    
        }
        else
        {
          //Error case, we setting the appropriate exception object with the error message.
          value.setError(true);
          // For example, code 404 carries the "response" text. If "response" is missing, the outer
          // catch replaces this with a parse error.
          value.setException(new ServerException(resultCode,dataObject.getString("response")));
        }
      } catch (JSONException e) {
        //Json parsing error
        value.setError(true);
        value.setException(new ServerException(ResponseCode.JSON_PARSE_ERROR,"Json parse error"));
      }
      //Free the reference of the native callback objects keeping the references
      NativeCallbackNotifierAndListenerReferences.getInstance().removeNativeCallbackNotifierAndListener(nativeCallbackNotifierId);
      //The overrided onCallback method should be called which is overridable in the derived classes
      //in any case if the result is arrived or not.
      //Notify the parent gateway to unlock itself to execute other requests
      Logger.d("Before get padlock object in callback");
      // Order matters: the native references are released first, then waiting senders are woken,
      // then onCallback runs.
      Object padLock = GatewaySynchronization.getInstance().getItemByGatewayId(gatewayId);
      Logger.d("After get padlock object in callback");            
      synchronized (padLock) {
        // The flag is set under the same lock as notifyAll, so a waiter that checks it while
        // holding the lock cannot miss the wake-up.
        resultArrived=true;
        padLock.notifyAll();
        Logger.d("Gateway ("+gatewayId+") unlock notification sent");
      }

      // onCallback runs outside the lock, so a slow handler does not hold up the gateway.
      onCallback(value);
    }

  }

  /**
   * Get the native callback object. Needed from outside the class to pass the native callback object to the
   * comlib interface.
   */
  public ComlibCallbackListener getNativeCallback() {
    return this.nativeCallback;
  }

  /**
   * The method which is overrideable in the child classes to be able to call specific operations in the callbacks.
   * The negative and positive cases should be handled here.
   * Normally it works only with the positive results but if there is a
   * need to handle the negative responses it should be implemented in the callbacks level.
   * @param value
   */
  public abstract void onCallback(ObjectCountCallbackResult value); 
}
