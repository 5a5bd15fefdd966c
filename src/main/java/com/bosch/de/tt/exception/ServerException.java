package com.bosch.de.tt.exception;

/**
 * An error answer of a gateway or of the comlib layer: the status code with its message.
 */
public class ServerException extends Exception {

    private int eCode;
    private String eMsg;

    public ServerException(int eCode, String eMsg) {
        super(eMsg);
        this.eCode = eCode;
        this.eMsg = eMsg;
    }

    public int geteCode() {
        return eCode;
    }

    public String geteMsg() {
        return eMsg;
    }
}
