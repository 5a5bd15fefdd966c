package com.bosch.de.tt.exception;

/**
 * Thrown when an object cannot be turned into JSON.
 */
public class JsonPaserException extends Exception {

    public JsonPaserException(Throwable cause) {
        super(cause);
    }
}
