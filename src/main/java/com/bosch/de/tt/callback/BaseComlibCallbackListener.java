package com.bosch.de.tt.callback;

import com.bosch.de.tt.comlib.ComlibCallbackListener;

/**
 * Base callback class for the comlib callbacks, the error case is processed as the success case
 *
 */
public class BaseComlibCallbackListener extends ComlibCallbackListener {
  
 public void OnError(String data)
 {
   // Error payloads go through the same parser as successes, so OnSuccess must cope with both.
   OnSuccess(data);
 }
  
}
