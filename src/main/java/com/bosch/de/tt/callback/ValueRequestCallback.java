package com.bosch.de.tt.callback;

import com.bosch.de.tt.comlib.ComlibCallbackListener;
import com.bosch.de.tt.exception.ServerException;
import com.bosch.de.tt.logger.Logger;
import com.bosch.de.tt.model.ValueRequestCallbackResult;
import com.bosch.de.tt.sync.GatewaySynchronization;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract Generic callback class which contains processing of the any incoming value.
 * The way how the incoming value will be processed depends on the specific implementation
 * Low level class which provide parse functionality for the value nodes.
 *
 */
public abstract class ValueRequestCallback extends ComlibCallbackReceiver {

  /**
   * The uri which used for sending the request
   * Needed to have for the debugging purposes
   */
  private String uri;

  /**
   * The constructor of the custom Json Request Callback
   */
  public ValueRequestCallback() {
    this.nativeCallback = new ComlibCallbackListenerImplementation();
  }

  /**
   * Local class for specifying the possible additional behaviour of the ComlbigCallbackListener
   *
   */
  private class ComlibCallbackListenerImplementation extends BaseComlibCallbackListener {
    /**
     * Error case of the callback, the data is logged and processed as the success case
     */
    @Override
    public void OnError(String data) {
      // Logged separately, because OnSuccess logs the payload without saying it came from the
      // error path.
      Logger.d("On error called: "+data);
      //Call the success case to finish the overall login operation.
      OnSuccess(data);
    }

    /**
     * Success case of the callback. In this case the result json is a possitive response.
     * So the value and the maxValue and minValue of the result object will be set/
     */
    public void OnSuccess(String json) {
      ValueRequestCallbackResult value = new ValueRequestCallbackResult();
      try {
        Logger.d("Native callback called, the result is :"+ json+"Request was: "+uri);
        //The result is a json so we create an object containing the result json
        JSONObject dataObject = new JSONObject(json);
        //Evaluating the result code
        int resultCode= Integer.parseInt(dataObject.getString("code"));
        // The code is recorded before the range check, so handlers see it on error replies too,
        // but not when the envelope fails to parse.
        value.setStatusCode(resultCode);
        //If the code is a possitive then the parent callback will be called
        if(resultCode>=ResponseCode.MIN_OK && resultCode <= ResponseCode.MAX_OK)
        {
          //we creating the result json object, further operations will be successed only in case of positive responses,
          //otherwise the custom implementation should provide functionality.
          value.setResultJson(dataObject.getString("body"));
          // "body" must itself be JSON object text with an "id". A missing "id" ends in a parse
          // error through the outer catch.
          JSONObject resultJson = new JSONObject(value.getResultJson());
			//in case of querying the /solarCircuits list we parse the reference field because it is needed for further
	        //optional usage of this value, e.g for getting the Hc Id
		if(resultJson.getString("id").equals("/solarCircuits"))
		{
			// For the solar circuit list only "references" is required, and the min and max values
			// stay unset.
			value.setResultValue(convertValue("references",true,resultJson,value));
        }
	       	else
		{
	          	//we get the values from the returned json
          		//and set the appropriate values in the callback object
	          	//exclude queries where min and max value is not available
          		value.setResultValue(convertValue("value",true,resultJson,value));
          		// min and max are optional. If they are absent they stay null and the result is
          		// not marked as an error.
          		value.setResultMinValue(convertValue("minValue",false,resultJson,value));
          		value.setResultMaxValue(convertValue("maxValue",false,resultJson,value));
	        }
        }
        else
        {
          //Error case, we setting the appropriate exception object with the error message.
          value.setError(true);
          value.setException(new ServerException(resultCode,dataObject.getString("response")));

        }
      } catch (JSONException e) {
        //Json parsing error
        value.setError(true);
        value.setException(new ServerException(ResponseCode.JSON_PARSE_ERROR,"Json parse error"));
      }
      //Free the reference of the native callback objects keeping the references
      NativeCallbackNotifierAndListenerReferences.getInstance().removeNativeCallbackNotifierAndListener(nativeCallbackNotifierId);
      //Notify the parent gateway to unlock itself to execute other requests
      Object padLock = GatewaySynchronization.getInstance().getItemByGatewayId(gatewayId);
      // Same order as the other counting callbacks: release the references, wake the waiters, then
      // call onCallback outside the lock.
      Logger.d("padLock object is : "+padLock+" gatewayId:"+gatewayId);
      synchronized (padLock) {
        resultArrived=true;
        padLock.notifyAll();
        Logger.d("Gateway ("+gatewayId+") unlock notification sent");
      }
      //The overrided onCallback method should be called which is overridable in the derived classes
      //in any case if the result is arrived or not.
      onCallback(value);
    }


  }

  /**
   * A required field clears the error flag and then sets a parse error if the
   * field is missing. An optional field leaves the flag alone. Both return null when the field is
   * missing.
   */
  private  String convertValue(String field,boolean required,JSONObject resultJson,ValueRequestCallbackResult value)
  {
    String result = null;
    try {
      // Clearing first means a later successful required field would hide an earlier failure. Each
      // reply reads only one required field.
      if(required)
        value.setError(false);
      result=resultJson.getString(field);
    } catch (JSONException e) {
      //Json parsing error
      if(required)
      {
      value.setError(true);
      value.setException(new ServerException(ResponseCode.JSON_PARSE_ERROR,"Json parse error"));
      }
    }    
    return result;
  }

  /**
   * Get the native callback object. Needed from outside the class to pass the native callback object to the
   * comlib interface.
   */
  public ComlibCallbackListener getNativeCallback() {
    return this.nativeCallback;
  }

  /**
   * Set the uri which used for sending the request
   * @param uri The uri of the path
   */
  public void setUri(String uri) {
    // Used only in the log output of OnSuccess.
    this.uri = uri;
  }

  /**
   * The method which is overrideable in the child classes to be able to call specific operations in the callbacks.
   * The negative and positive cases should be handled here.
   * Normally it works only with the positive results but if there is a
   * need to handle the negative responses it should be implemented in the callbacks level.
   * @param value
   */
  public abstract void onCallback(ValueRequestCallbackResult value); 
}
