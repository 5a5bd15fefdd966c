package com.bosch.de.tt.exception;

/**
 * Thrown when a text cannot be encrypted.
 */
public class CryptionException extends Exception {

    public CryptionException(Throwable cause) {
        super(cause);
    }
}
