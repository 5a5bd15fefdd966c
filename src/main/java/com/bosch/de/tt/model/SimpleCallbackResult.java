package com.bosch.de.tt.model;

import com.bosch.de.tt.exception.ServerException;

/**
 * The outcome of a request: whether it failed, and with which error.
 */
public class SimpleCallbackResult {

    private boolean error;
    private ServerException exception;

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public ServerException getException() {
        return exception;
    }

    public void setException(ServerException exception) {
        this.exception = exception;
    }
}
