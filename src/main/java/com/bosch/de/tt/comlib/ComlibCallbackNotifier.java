/*
 * Wraps a native notifier built around a ComlibCallbackListener. ComLib passes its handle with
 * each request, and Success or Error forward a response string to it. There is no finalizer, so
 * from Java the native object is freed only by calling delete while Java owns it.
 */
package com.bosch.de.tt.comlib;

public class ComlibCallbackNotifier {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected ComlibCallbackNotifier(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ComlibCallbackNotifier obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ComLibJNI.delete_ComlibCallbackNotifier(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public ComlibCallbackNotifier(ComlibCallbackListener listener) {
    this(ComLibJNI.new_ComlibCallbackNotifier(ComlibCallbackListener.getCPtr(listener), listener), true);
  }

  public void Success(String response) {
    ComLibJNI.ComlibCallbackNotifier_Success(swigCPtr, this, response);
  }

  public void Error(String response) {
    ComLibJNI.ComlibCallbackNotifier_Error(swigCPtr, this, response);
  }

}
