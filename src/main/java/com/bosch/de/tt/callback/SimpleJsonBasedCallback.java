package com.bosch.de.tt.callback;

import com.bosch.de.tt.model.JsonRequestCallbackResult;

/**
 * General class to present general functionality.
 *
 */
public abstract class SimpleJsonBasedCallback extends Callback {

  /**
   * The json based method implemented by the derivatives of this class representing the method
   * what should be called in the callbacks.
   * @param result The callback result object which will fully represent the query result sent to the server
   */
  public abstract void onCallback(JsonRequestCallbackResult result); 
}
