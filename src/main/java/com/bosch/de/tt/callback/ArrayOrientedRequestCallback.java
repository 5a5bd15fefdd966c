/*
 * Value request callback that also carries an array index for subclasses to read.
 */
package com.bosch.de.tt.callback;

public abstract class ArrayOrientedRequestCallback extends ValueRequestCallback  {

protected int localArrayIndex;

public ArrayOrientedRequestCallback(int localArrayIndex)
{
	// The implicit superclass constructor has already installed the native listener here.
	this.localArrayIndex=localArrayIndex;
}

}
