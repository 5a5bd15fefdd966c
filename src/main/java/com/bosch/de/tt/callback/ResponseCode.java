package com.bosch.de.tt.callback;

/**
 * Helper class which is an aggreaged class containing the response codes.
 *
 */
public class ResponseCode {

  /**
   * Status code for a json parse error
   */
  public static final int JSON_PARSE_ERROR = 1;

  /**
   * Status code if the parallel mechanism is interrupted
   */
  public final static int THREAD_INTERRUPTED = 2;

  /**
   * Probably some authentication issue
   */
  public final static int AUTENTIFICATION_ERROR_CODE = 7;

  /**
   * The positive cases range
   */
  public static final int MIN_OK = 200;
  /**
   * Both bounds are inclusive: 200 through 210 count as success, so 204 passes and 304 fails.
   */
  public static final int MAX_OK = 210;
  
  /**
   * Code returned for the async requests by the comlib layer in case of timeout
   */
  public static final int TIMED_OUT = 504;

}
