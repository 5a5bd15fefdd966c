/*
 * Static facade over ComLibJNI. Each method turns its wrapper arguments into raw native handles
 * with getCPtr and converts the service_type_t to its int with swigValue(), then forwards
 * everything to the native entry of the same name. The request, configuration, gateway and Init
 * calls return void, so their outcome can reach the caller only through the ComlibCallbackNotifier
 * passed in. Only the three string getters at the end return a value directly.
 */
package com.bosch.de.tt.comlib;

public class ComLib {
  public static void GetJSONFromURI(String uri, userdata_t userData, ComlibCallbackNotifier callback, service_type_t serviceTech) {
    // Each Java object is passed beside its handle, so it stays reachable for the whole native
    // call. This matters because userdata_t frees its native struct in finalize, which cannot run
    // while the call still holds the object. A null userData or callback becomes handle 0. A null
    // serviceTech throws NullPointerException in Java before any native code runs.
    ComLibJNI.GetJSONFromURI(uri, userdata_t.getCPtr(userData), userData, ComlibCallbackNotifier.getCPtr(callback), callback, serviceTech.swigValue());
  }

  public static void PutJSONToURI(String uri, userdata_t userData, String json, ComlibCallbackNotifier callback, service_type_t serviceTech) {
    ComLibJNI.PutJSONToURI(uri, userdata_t.getCPtr(userData), userData, json, ComlibCallbackNotifier.getCPtr(callback), callback, serviceTech.swigValue());
  }

  public static void PostJSONToURI(String uri, userdata_t userData, String json, ComlibCallbackNotifier callback, service_type_t serviceTech) {
    ComLibJNI.PostJSONToURI(uri, userdata_t.getCPtr(userData), userData, json, ComlibCallbackNotifier.getCPtr(callback), callback, serviceTech.swigValue());
  }

  public static void DeleteJSONFromURI(String uri, userdata_t userData, ComlibCallbackNotifier callback, service_type_t serviceTech) {
    ComLibJNI.DeleteJSONFromURI(uri, userdata_t.getCPtr(userData), userData, ComlibCallbackNotifier.getCPtr(callback), callback, serviceTech.swigValue());
  }

  /**
   * Unlike the other requests, this one takes no URI, so the target comes only from userData and
   * serviceTech.
   */
  public static void Head(userdata_t userData, ComlibCallbackNotifier callback, service_type_t serviceTech) {
    ComLibJNI.Head(userdata_t.getCPtr(userData), userData, ComlibCallbackNotifier.getCPtr(callback), callback, serviceTech.swigValue());
  }

  public static void OnConnectionChange(String connectionName, ComlibCallbackNotifier callback) {
    ComLibJNI.OnConnectionChange(connectionName, ComlibCallbackNotifier.getCPtr(callback), callback);
  }

  /**
   * Disconnect and Destroy take no notifier, so no outcome can reach the caller through a
   * callback.
   */
  public static void Disconnect(userdata_t userData, service_type_t serviceType) {
    ComLibJNI.Disconnect(userdata_t.getCPtr(userData), userData, serviceType.swigValue());
  }

  public static void Destroy(userdata_t userData, service_type_t serviceType) {
    ComLibJNI.Destroy(userdata_t.getCPtr(userData), userData, serviceType.swigValue());
  }

  public static void ConfigureAsJSON(String json, ComlibCallbackNotifier callbackNotifier) {
    ComLibJNI.ConfigureAsJSON(json, ComlibCallbackNotifier.getCPtr(callbackNotifier), callbackNotifier);
  }

  public static void GetConfigurationAsJSON(ComlibCallbackNotifier callbackNotifier) {
    ComLibJNI.GetConfigurationAsJSON(ComlibCallbackNotifier.getCPtr(callbackNotifier), callbackNotifier);
  }

  /**
  * Initialize the communication library.
  */
  public static void Init(ComlibCallbackNotifier callback) {
    ComLibJNI.Init(ComlibCallbackNotifier.getCPtr(callback), callback);
  }

  public static void GetAvailableGateways(ComlibCallbackNotifier callback) {
    ComLibJNI.GetAvailableGateways(ComlibCallbackNotifier.getCPtr(callback), callback);
  }

  public static String GetComLibVersion() {
    return ComLibJNI.GetComLibVersion();
  }

  // changeset the native library was built from
  public static String GetMercurialChangeset() {
    return ComLibJNI.GetMercurialChangeset();
  }

  public static String GetBuildTimeStamp() {
    return ComLibJNI.GetBuildTimeStamp();
  }

}
