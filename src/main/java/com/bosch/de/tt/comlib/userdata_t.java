/*
 * Holds connection and credential settings in a native struct that ComLib passes with each
 * request. Every accessor reads or writes the native field through the stored handle, and nothing
 * is kept on the Java side. The struct is freed by delete, or else by finalize once the object
 * becomes unreachable.
 */
package com.bosch.de.tt.comlib;

/**
 * User data parameter as passed to comlib.
 */
public class userdata_t {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected userdata_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(userdata_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Runs on garbage collection. If native code kept the handle beyond a single call, the Java
   * object would have to stay referenced, or this would free the struct underneath it.
   */
  protected void finalize() {
    delete();
  }

  /**
   * Idempotent: the first call frees the struct if Java owns it and then zeroes the handle, and
   * later calls, including the one from finalize, do nothing. A wrapper made with cMemoryOwn false
   * is only detached, never freed. After delete, the accessors hand native code a zero handle.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ComLibJNI.delete_userdata_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setGatewayId(String value) {
    ComLibJNI.userdata_t_gatewayId_set(swigCPtr, this, value);
  }

  public String getGatewayId() {
    return ComLibJNI.userdata_t_gatewayId_get(swigCPtr, this);
  }

  public void setGatewayPassword(String value) {
    ComLibJNI.userdata_t_gatewayPassword_set(swigCPtr, this, value);
  }

  public String getGatewayPassword() {
    return ComLibJNI.userdata_t_gatewayPassword_get(swigCPtr, this);
  }

  public void setUserPassword(String value) {
    ComLibJNI.userdata_t_userPassword_set(swigCPtr, this, value);
  }

  public String getUserPassword() {
    return ComLibJNI.userdata_t_userPassword_get(swigCPtr, this);
  }

  public void setUserAgent(String value) {
    ComLibJNI.userdata_t_userAgent_set(swigCPtr, this, value);
  }

  public String getUserAgent() {
    return ComLibJNI.userdata_t_userAgent_get(swigCPtr, this);
  }

  public void setServerHost(String value) {
    ComLibJNI.userdata_t_serverHost_set(swigCPtr, this, value);
  }

  public String getServerHost() {
    return ComLibJNI.userdata_t_serverHost_get(swigCPtr, this);
  }

  public void setJumpHost(String value) {
    ComLibJNI.userdata_t_jumpHost_set(swigCPtr, this, value);
  }

  public String getJumpHost() {
    return ComLibJNI.userdata_t_jumpHost_get(swigCPtr, this);
  }

  /**
   * The port is stored and passed as a string, not a number.
   */
  public void setJumpHostPort(String value) {
    ComLibJNI.userdata_t_jumpHostPort_set(swigCPtr, this, value);
  }

  public String getJumpHostPort() {
    return ComLibJNI.userdata_t_jumpHostPort_get(swigCPtr, this);
  }

  public void setUseSecureCommunication(boolean value) {
    ComLibJNI.userdata_t_useSecureCommunication_set(swigCPtr, this, value);
  }

  public boolean getUseSecureCommunication() {
    return ComLibJNI.userdata_t_useSecureCommunication_get(swigCPtr, this);
  }

  /**
   * Allocates a fresh native struct that this object owns and will free.
   */
  public userdata_t() {
    this(ComLibJNI.new_userdata_t(), true);
  }

}
