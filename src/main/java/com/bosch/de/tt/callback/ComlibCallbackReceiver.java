package com.bosch.de.tt.callback;

import com.bosch.de.tt.comlib.ComlibCallbackListener;

/**
 * This is the abstract base class for the callbacks. A callback contains the comlib native callback
 * to process the json result and make abstraction from coder point of view and create a 
 * mapping between the gateway and the native callback handler.
 *
 */
public abstract class ComlibCallbackReceiver extends Callback {

  /**
   * The nativeCallback is the comlib java interface implementation object to be notified for the callback
   */
  protected ComlibCallbackListener nativeCallback;

  /**
   * The global identifier of the native callback object which provide the method to synchronize the 
   * request-response sequence
   */
  protected long nativeCallbackNotifierId;

  /**
   * The gatewayId of the gateway whom we send the request 
   */
  protected String gatewayId;

  /**
   * This is the synchronization object. Its value will be set to true as soon as the result arrives
   * This value will be checked to be sure that this result arrived from the particular gateway.
   */
  protected boolean resultArrived = false;

  /**
   * Set the value of the nativeCallbackNotifierId which is the
   * unique id for the callback object to find it in the mapping map
   * @param id The value of the object reference in the mapping map.
   */
  public void setNativeCallbackNotifierAndListenerId(long id) {
    // Must be set before the reply arrives. The listener hands this id back to the reference
    // holder to release the kept objects.
    this.nativeCallbackNotifierId = id;
  }

  /**
   * Set the gatewayId for the callback object
   * @param id Gateway identifier to reach the gateway
   */
  public void setGatewayId(String id) {
    // Must be set before the reply arrives, because the listeners look up the gateway lock object
    // by this id.
    this.gatewayId = id;
  }

  /**
   * Get the nativeCallback object reference for the custom callback
   * @return the reference of the native callback object within the custom callback 
   */
  abstract public ComlibCallbackListener getNativeCallback();

  /**
   * Check if the result is arrived from a particular gateway
   * @return true if yes, false otherwise
   */
  public boolean isResultArrived() {
    // Only the ObjectCountCallback and ValueRequestCallback listeners set this, and they never
    // reset it. SimplePut and PushNotification replies leave it false.
    return resultArrived;
  }
}
