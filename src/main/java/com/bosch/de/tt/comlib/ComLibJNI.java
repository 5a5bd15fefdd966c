/*
 * Raw JNI declarations that every wrapper class in this package calls. Most native methods take an
 * object's native handle as a long, followed by the Java object itself so that the object stays
 * reachable during the call. The constant getters feed service_type_t, and the userdata_t
 * accessors read and write fields of a native struct. The listener and notifier entries create,
 * free and dispatch callback objects. Callbacks travel the other way through the two public static
 * SwigDirector methods, which native code invokes to reach Java overrides.
 */
package com.bosch.de.tt.comlib;

public class ComLibJNI {
  /**
   * Each getter returns the native int for one service type. service_type_t reads them once,
   * during its class initialization, so these values are fixed for as long as that class is
   * loaded.
   */
  public final static native int SERVICE_TYPE_REST_OVER_HTTP_get();
  public final static native int SERVICE_TYPE_REST_OVER_XMPP_get();
  public final static native int SERVICE_TYPE_GSERVICE_OVER_XMPP_get();
  public final static native int SERVICE_TYPE_GSERVICE_ALARM_get();
  public final static native int SERVICE_TYPE_GSERVICE_PROF_get();
  public final static native int SERVICE_TYPE_REST_AUTO_get();
  public final static native int SERVICE_TYPE_GSERVICE_TARIFF_get();
  public final static native int SERVICE_TYPE_RRC2_REST_OVER_XMPP_get();
  public final static native int SERVICE_TYPE_REST_OVER_HTTPS_get();
  public final static native int SERVICE_TYPE_REST_OVER_XMPP_TLS_get();
  public final static native int SERVICE_TYPE_GSERVICE_OVER_XMPP_TLS_get();
  public final static native int SERVICE_TYPE_GSERVICE_ALARM_TLS_get();
  public final static native int SERVICE_TYPE_GSERVICE_PROF_TLS_get();
  public final static native int SERVICE_TYPE_GSERVICE_TARIFF_TLS_get();
  public final static native int SERVICE_TYPE_RRC2_REST_OVER_XMPP_TLS_get();
  public final static native int SERVICE_TYPE_RRC2_REST_OVER_HTTP_get();
  public final static native int SERVICE_TYPE_RRC2_REST_OVER_HTTPS_get();
  public final static native int SERVICE_TYPE_RRC2_REST_AUTO_get();
  /**
   * new_userdata_t returns the handle that userdata_t stores. userdata_t.delete calls
   * delete_userdata_t at most once per handle, because it clears its ownership flag before the
   * call.
   */
  public final static native long new_userdata_t();
  public final static native void delete_userdata_t(long jarg1);
  /**
   * Every field accessor takes the handle and the owning Java object, and a setter also takes the
   * new value. Strings and booleans cross the boundary as Java types.
   */
  public final static native void userdata_t_gatewayId_set(long jarg1, userdata_t jarg1_, String jarg2);
  public final static native String userdata_t_gatewayId_get(long jarg1, userdata_t jarg1_);
  public final static native void userdata_t_gatewayPassword_set(long jarg1, userdata_t jarg1_, String jarg2);
  public final static native String userdata_t_gatewayPassword_get(long jarg1, userdata_t jarg1_);
  public final static native void userdata_t_userPassword_set(long jarg1, userdata_t jarg1_, String jarg2);
  public final static native String userdata_t_userPassword_get(long jarg1, userdata_t jarg1_);
  public final static native void userdata_t_userAgent_set(long jarg1, userdata_t jarg1_, String jarg2);
  public final static native String userdata_t_userAgent_get(long jarg1, userdata_t jarg1_);
  public final static native void userdata_t_serverHost_set(long jarg1, userdata_t jarg1_, String jarg2);
  public final static native String userdata_t_serverHost_get(long jarg1, userdata_t jarg1_);
  public final static native void userdata_t_jumpHost_set(long jarg1, userdata_t jarg1_, String jarg2);
  public final static native String userdata_t_jumpHost_get(long jarg1, userdata_t jarg1_);
  public final static native void userdata_t_jumpHostPort_set(long jarg1, userdata_t jarg1_, String jarg2);
  public final static native String userdata_t_jumpHostPort_get(long jarg1, userdata_t jarg1_);
  public final static native void userdata_t_useSecureCommunication_set(long jarg1, userdata_t jarg1_, boolean jarg2);
  public final static native boolean userdata_t_useSecureCommunication_get(long jarg1, userdata_t jarg1_);
  /**
   * change_ownership switches which side owns the native listener, with true handing ownership to
   * Java as swigTakeOwnership does. director_connect binds a Java listener to its native object so
   * that native virtual calls reach the Java overrides.
   */
  public final static native void ComlibCallbackListener_change_ownership(ComlibCallbackListener obj, long cptr, boolean take_or_release);
  public final static native void ComlibCallbackListener_director_connect(ComlibCallbackListener obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native long new_ComlibCallbackListener();
  public final static native void delete_ComlibCallbackListener(long jarg1);
  /**
   * Forwards a response string to a native notifier, for ComlibCallbackNotifier.Success; the Error
   * entry below does the same for ComlibCallbackNotifier.Error.
   */
  public final static native void ComlibCallbackNotifier_Success(long jarg1, ComlibCallbackNotifier jarg1_, String jarg2);
  /**
   * There are two entries per listener callback. The plain one is used when the object is exactly
   * ComlibCallbackListener. The SwigExplicit one is used when a subclass calls the base method, so
   * the base implementation runs directly instead of dispatching back into the Java override.
   */
  public final static native void ComlibCallbackListener_OnSuccess(long jarg1, ComlibCallbackListener jarg1_, String jarg2);
  public final static native void ComlibCallbackListener_OnSuccessSwigExplicitComlibCallbackListener(long jarg1, ComlibCallbackListener jarg1_, String jarg2);
  public final static native void ComlibCallbackNotifier_Error(long jarg1, ComlibCallbackNotifier jarg1_, String jarg2);
  public final static native void ComlibCallbackListener_OnError(long jarg1, ComlibCallbackListener jarg1_, String jarg2);
  public final static native void ComlibCallbackListener_OnErrorSwigExplicitComlibCallbackListener(long jarg1, ComlibCallbackListener jarg1_, String jarg2);
  /**
   * Builds a native notifier around the listener's handle; a null listener becomes handle 0.
   */
  public final static native long new_ComlibCallbackNotifier(long jarg1, ComlibCallbackListener jarg1_);
  public final static native void delete_ComlibCallbackNotifier(long jarg1);
  /**
   * Each request entry takes the URI, the userdata handle and object, any JSON body, the notifier
   * handle and object, and the service type as the int from swigValue().
   */
  public final static native void GetJSONFromURI(String jarg1, long jarg2, userdata_t jarg2_, long jarg3, ComlibCallbackNotifier jarg3_, int jarg4);
  public final static native void PutJSONToURI(String jarg1, long jarg2, userdata_t jarg2_, String jarg3, long jarg4, ComlibCallbackNotifier jarg4_, int jarg5);
  public final static native void PostJSONToURI(String jarg1, long jarg2, userdata_t jarg2_, String jarg3, long jarg4, ComlibCallbackNotifier jarg4_, int jarg5);
  public final static native void DeleteJSONFromURI(String jarg1, long jarg2, userdata_t jarg2_, long jarg3, ComlibCallbackNotifier jarg3_, int jarg4);
  public final static native void Head(long jarg1, userdata_t jarg1_, long jarg2, ComlibCallbackNotifier jarg2_, int jarg3);
  public final static native void OnConnectionChange(String jarg1, long jarg2, ComlibCallbackNotifier jarg2_);
  public final static native void Disconnect(long jarg1, userdata_t jarg1_, int jarg2);
  public final static native void Destroy(long jarg1, userdata_t jarg1_, int jarg2);
  public final static native void ConfigureAsJSON(String jarg1, long jarg2, ComlibCallbackNotifier jarg2_);
  public final static native void GetConfigurationAsJSON(long jarg1, ComlibCallbackNotifier jarg1_);
  public final static native void Init(long jarg1, ComlibCallbackNotifier jarg1_);
  public final static native void GetAvailableGateways(long jarg1, ComlibCallbackNotifier jarg1_);
  public final static native String GetComLibVersion();
  public final static native String GetMercurialChangeset();
  public final static native String GetBuildTimeStamp();

  /**
   * Native code calls this with the Java listener as jself. The ordinary virtual call then lands
   * in any subclass override, which is how a callback reaches user code.
   */
  public static void SwigDirector_ComlibCallbackListener_OnSuccess(ComlibCallbackListener jself, String jarg1) {
    jself.OnSuccess(jarg1);
  }

  public static void SwigDirector_ComlibCallbackListener_OnError(ComlibCallbackListener jself, String jarg1) {
    jself.OnError(jarg1);
  }

  /**
   * Runs once, when ComLibJNI is first initialized, which also happens when service_type_t loads
   * its constants. The native library has to be loaded by then, or the call fails with
   * UnsatisfiedLinkError.
   */
  private final static native void swig_module_init();
  static {
    swig_module_init();
  }
}
