package com.bosch.de.tt.callback;

import com.bosch.de.tt.comlib.ComlibCallbackListener;
import com.bosch.de.tt.comlib.ComlibCallbackNotifier;
import com.bosch.de.tt.logger.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * This class is responsible for keeping the references to the native callback notifier and listener.
 * If a library method is called the object should be kept as a reference to not getting cleared by the runtime
 * garbage collection.
 * An unique id is provided for keeping the reference of the notifier and listener and this id should be given as a 
 * parameter of the library call and the referecnes will be removed only if the callback is arrived.
 *
 */
public class NativeCallbackNotifierAndListenerReferences {
  /**
   * Created lazily. getInstance is synchronized, so concurrent first calls cannot build two
   * holders.
   */
  private  static NativeCallbackNotifierAndListenerReferences instance = null;
  /**
   * Pre-incremented before use, so the first id is 1 and 0 is never handed out.
   */
  private long referencesCounter;
  /**
   * Both maps are touched only inside synchronized methods of this instance, and they always share
   * the same key.
   */
  private Map<Long,ComlibCallbackNotifier> notifierReferences;
  private Map<Long,ComlibCallbackListener> listenerReferences;

  /**
   * Private constructor due to singleton pattern
   */
  private NativeCallbackNotifierAndListenerReferences() {
    super();
    this.notifierReferences = new HashMap<Long,ComlibCallbackNotifier>();
    this.listenerReferences = new HashMap<Long,ComlibCallbackListener>();
  }

  /**
   * Get the instance of the NativeCallbackNotifyAndListenerReferences
   * @return the singleton instance
   */
  public static synchronized NativeCallbackNotifierAndListenerReferences getInstance() {
    if (instance == null) {
      instance = new NativeCallbackNotifierAndListenerReferences();
    }
    return instance;
  }

  /**
   * Add the notifier and listener references to be kept until the callback arrives. After the callback arrives
   * the removeNativeCallbackNotifierAndListener operation should be called to remove the references.
   * @param callbackNotifier The native callback notifier
   * @param callbackListener The native callback listener
   * @return the identifier of the objects as a unique identifier and this id should be provided in the 
   * removeNativeCallbackNotifierAndListener operation after the callback arrives to remove the references.
   */
  public synchronized long addNativeCallbackNotifierAndListener(ComlibCallbackNotifier callbackNotifier,ComlibCallbackListener callbackListener) {
    // Increment first, so each call gets a fresh id (1, 2, 3, ...) even if earlier ids were
    // removed.
    referencesCounter++;
    notifierReferences.put(referencesCounter, callbackNotifier);
    listenerReferences.put(referencesCounter, callbackListener);
    Logger.d("References created to the callbackNotifier and callbackListener with id: "+referencesCounter);
    return referencesCounter;

  }

  /**
   * Remove the keep reference for the native callback objects if the callback arrives
   * @param callbackId The id of the notifier and listener objects
   */
  public synchronized void removeNativeCallbackNotifierAndListener(long callbackId) {
    // Removing an unknown or already removed id is a no-op on HashMap, so releasing twice does no
    // harm.
    notifierReferences.remove(callbackId);
    listenerReferences.remove(callbackId);
    Logger.d("The following native object references removed: " + callbackId);
  }
}
