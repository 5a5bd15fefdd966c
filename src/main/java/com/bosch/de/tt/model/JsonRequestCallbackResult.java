package com.bosch.de.tt.model;

/**
 * The outcome of a request handler that builds a JSON answer.
 */
public class JsonRequestCallbackResult extends SimpleCallbackResult {

    private String resultJson;

    public String getResultJson() {
        return resultJson;
    }

    public void setResultJson(String resultJson) {
        this.resultJson = resultJson;
    }
}
