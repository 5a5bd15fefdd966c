package com.bosch.de.tt.model;

/**
 * The outcome of a request for the number of objects of a kind.
 */
public class ObjectCountCallbackResult extends SimpleCallbackResult {

    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
