package com.bosch.de.tt.callback;

/**
 * The general interface description for the callback mechanism
 *
 */
public abstract class Callback {
}
