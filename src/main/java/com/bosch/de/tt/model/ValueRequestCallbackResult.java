package com.bosch.de.tt.model;

/**
 * The outcome of a value request: the status code, the answer's JSON and its value with the
 * optional minimum and maximum.
 */
public class ValueRequestCallbackResult extends JsonRequestCallbackResult {

    private static final String HYPHEN = "-";

    private int statusCode;
    private String resultValue;
    private String resultMinValue;
    private String resultMaxValue;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getResultValue() {
        return resultValue;
    }

    public void setResultValue(String resultValue) {
        this.resultValue = resultValue;
    }

    public void setResultMinValue(String resultMinValue) {
        this.resultMinValue = resultMinValue;
    }

    public void setResultMaxValue(String resultMaxValue) {
        this.resultMaxValue = resultMaxValue;
    }

    /**
     * The value, or "-" when the gateway gave none.
     */
    public String getResultValueOrHyphen() {
        return orHyphen(resultValue);
    }

    public String getResultMinValueOrHyphen() {
        return orHyphen(resultMinValue);
    }

    public String getResultMaxValueOrHyphen() {
        return orHyphen(resultMaxValue);
    }

    private static String orHyphen(String value) {
        return value == null ? HYPHEN : value;
    }
}
