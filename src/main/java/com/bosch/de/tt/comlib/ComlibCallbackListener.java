/*
 * Java side of a native callback listener. Subclasses override OnSuccess and OnError, and the
 * no-argument constructor creates the native object and connects it back to this instance.
 * swigCMemOwn says whether Java frees the handle. From Java the handle is released only through
 * delete, and the ownership methods move that duty between Java and native code.
 */
package com.bosch.de.tt.comlib;

public class ComlibCallbackListener {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected ComlibCallbackListener(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ComlibCallbackListener obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ComLibJNI.delete_ComlibCallbackListener(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Clears ownership first, so delete only zeroes the handle and leaves the native object in
   * place.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    ComLibJNI.ComlibCallbackListener_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    ComLibJNI.ComlibCallbackListener_change_ownership(this, swigCPtr, true);
  }

  public void OnSuccess(String response) {
    // An exact ComlibCallbackListener uses the plain native entry. A subclass that reaches here
    // through super uses the explicit one, so the call does not loop back into its own override.
    if (getClass() == ComlibCallbackListener.class) ComLibJNI.ComlibCallbackListener_OnSuccess(swigCPtr, this, response); else ComLibJNI.ComlibCallbackListener_OnSuccessSwigExplicitComlibCallbackListener(swigCPtr, this, response);
  }

  public void OnError(String response) {
    if (getClass() == ComlibCallbackListener.class) ComLibJNI.ComlibCallbackListener_OnError(swigCPtr, this, response); else ComLibJNI.ComlibCallbackListener_OnErrorSwigExplicitComlibCallbackListener(swigCPtr, this, response);
  }

  public ComlibCallbackListener() {
    this(ComLibJNI.new_ComlibCallbackListener(), true);
    ComLibJNI.ComlibCallbackListener_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

}
