package com.bosch.de.tt.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A model that reports, beside its values, the status code of each request that filled it.
 */
public abstract class StatusCodeModel {

    private final Map<String, Integer> statusCode = new LinkedHashMap<String, Integer>();

    public synchronized Map<String, Integer> getStatusCode() {
        return statusCode;
    }

    public synchronized void addStatusCode(String name, int code) {
        statusCode.put(name, code);
    }
}
