/*
 * Typesafe enum over native int constants. Each of the 18 instances pairs a name with a value that
 * is read from ComLibJNI when this class initializes. swigValue gives the int that ComLib hands to
 * native calls, and swigToEnum maps a native int back to its instance. Static fields initialize
 * top to bottom, so the constants are built before swigValues, which therefore holds all of them
 * and no nulls.
 */
package com.bosch.de.tt.comlib;

/**
 * Connection ID to distinguish between different connections.
 */
public final class service_type_t {
  public final static service_type_t SERVICE_TYPE_REST_OVER_HTTP = new service_type_t("SERVICE_TYPE_REST_OVER_HTTP", ComLibJNI.SERVICE_TYPE_REST_OVER_HTTP_get());
  public final static service_type_t SERVICE_TYPE_REST_OVER_XMPP = new service_type_t("SERVICE_TYPE_REST_OVER_XMPP", ComLibJNI.SERVICE_TYPE_REST_OVER_XMPP_get());
  public final static service_type_t SERVICE_TYPE_GSERVICE_OVER_XMPP = new service_type_t("SERVICE_TYPE_GSERVICE_OVER_XMPP", ComLibJNI.SERVICE_TYPE_GSERVICE_OVER_XMPP_get());
  public final static service_type_t SERVICE_TYPE_GSERVICE_ALARM = new service_type_t("SERVICE_TYPE_GSERVICE_ALARM", ComLibJNI.SERVICE_TYPE_GSERVICE_ALARM_get());
  public final static service_type_t SERVICE_TYPE_GSERVICE_PROF = new service_type_t("SERVICE_TYPE_GSERVICE_PROF", ComLibJNI.SERVICE_TYPE_GSERVICE_PROF_get());
  public final static service_type_t SERVICE_TYPE_REST_AUTO = new service_type_t("SERVICE_TYPE_REST_AUTO", ComLibJNI.SERVICE_TYPE_REST_AUTO_get());
  public final static service_type_t SERVICE_TYPE_GSERVICE_TARIFF = new service_type_t("SERVICE_TYPE_GSERVICE_TARIFF", ComLibJNI.SERVICE_TYPE_GSERVICE_TARIFF_get());
  public final static service_type_t SERVICE_TYPE_RRC2_REST_OVER_XMPP = new service_type_t("SERVICE_TYPE_RRC2_REST_OVER_XMPP", ComLibJNI.SERVICE_TYPE_RRC2_REST_OVER_XMPP_get());
  public final static service_type_t SERVICE_TYPE_REST_OVER_HTTPS = new service_type_t("SERVICE_TYPE_REST_OVER_HTTPS", ComLibJNI.SERVICE_TYPE_REST_OVER_HTTPS_get());
  public final static service_type_t SERVICE_TYPE_REST_OVER_XMPP_TLS = new service_type_t("SERVICE_TYPE_REST_OVER_XMPP_TLS", ComLibJNI.SERVICE_TYPE_REST_OVER_XMPP_TLS_get());
  public final static service_type_t SERVICE_TYPE_GSERVICE_OVER_XMPP_TLS = new service_type_t("SERVICE_TYPE_GSERVICE_OVER_XMPP_TLS", ComLibJNI.SERVICE_TYPE_GSERVICE_OVER_XMPP_TLS_get());
  public final static service_type_t SERVICE_TYPE_GSERVICE_ALARM_TLS = new service_type_t("SERVICE_TYPE_GSERVICE_ALARM_TLS", ComLibJNI.SERVICE_TYPE_GSERVICE_ALARM_TLS_get());
  public final static service_type_t SERVICE_TYPE_GSERVICE_PROF_TLS = new service_type_t("SERVICE_TYPE_GSERVICE_PROF_TLS", ComLibJNI.SERVICE_TYPE_GSERVICE_PROF_TLS_get());
  public final static service_type_t SERVICE_TYPE_GSERVICE_TARIFF_TLS = new service_type_t("SERVICE_TYPE_GSERVICE_TARIFF_TLS", ComLibJNI.SERVICE_TYPE_GSERVICE_TARIFF_TLS_get());
  public final static service_type_t SERVICE_TYPE_RRC2_REST_OVER_XMPP_TLS = new service_type_t("SERVICE_TYPE_RRC2_REST_OVER_XMPP_TLS", ComLibJNI.SERVICE_TYPE_RRC2_REST_OVER_XMPP_TLS_get());
  public final static service_type_t SERVICE_TYPE_RRC2_REST_OVER_HTTP = new service_type_t("SERVICE_TYPE_RRC2_REST_OVER_HTTP", ComLibJNI.SERVICE_TYPE_RRC2_REST_OVER_HTTP_get());
  public final static service_type_t SERVICE_TYPE_RRC2_REST_OVER_HTTPS = new service_type_t("SERVICE_TYPE_RRC2_REST_OVER_HTTPS", ComLibJNI.SERVICE_TYPE_RRC2_REST_OVER_HTTPS_get());
  public final static service_type_t SERVICE_TYPE_RRC2_REST_AUTO = new service_type_t("SERVICE_TYPE_RRC2_REST_AUTO", ComLibJNI.SERVICE_TYPE_RRC2_REST_AUTO_get());

  /**
   * This value comes from the native getter, not from the constant's position in the declaration
   * order.
   */
  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * The fast path assumes the value equals its array index: 3 returns swigValues[3] if that
   * entry's value is 3. Otherwise a linear scan returns the first match in declaration order, so
   * duplicate values resolve to the earlier constant. For example, 40 is past the 18 entries,
   * skips the fast path and goes to the scan. The bounds checks run before the index is used, so a
   * negative or large value falls through to the scan instead of throwing
   * ArrayIndexOutOfBoundsException.
   */
  public static service_type_t swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    // Any value with no matching constant, negative values included, ends here.
    throw new IllegalArgumentException("No enum " + service_type_t.class + " with value " + swigValue);
  }

  /**
   * Takes the next value after the last one assigned, as a C enum entry without an explicit value
   * would.
   */
  private service_type_t(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  /**
   * Stores value+1 as the next automatic value, so that a following one-argument constant would
   * continue from here.
   */
  private service_type_t(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private service_type_t(String swigName, service_type_t swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Must stay below the constant declarations; placed above them, it would capture 18 nulls.
   */
  private static service_type_t[] swigValues = { SERVICE_TYPE_REST_OVER_HTTP, SERVICE_TYPE_REST_OVER_XMPP, SERVICE_TYPE_GSERVICE_OVER_XMPP, SERVICE_TYPE_GSERVICE_ALARM, SERVICE_TYPE_GSERVICE_PROF, SERVICE_TYPE_REST_AUTO, SERVICE_TYPE_GSERVICE_TARIFF, SERVICE_TYPE_RRC2_REST_OVER_XMPP, SERVICE_TYPE_REST_OVER_HTTPS, SERVICE_TYPE_REST_OVER_XMPP_TLS, SERVICE_TYPE_GSERVICE_OVER_XMPP_TLS, SERVICE_TYPE_GSERVICE_ALARM_TLS, SERVICE_TYPE_GSERVICE_PROF_TLS, SERVICE_TYPE_GSERVICE_TARIFF_TLS, SERVICE_TYPE_RRC2_REST_OVER_XMPP_TLS, SERVICE_TYPE_RRC2_REST_OVER_HTTP, SERVICE_TYPE_RRC2_REST_OVER_HTTPS, SERVICE_TYPE_RRC2_REST_AUTO };
  /**
   * This initializer runs after every constant is built, so it resets whatever their constructors
   * left in swigNext back to 0.
   */
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
