/*
 * Callback whose timeoutOperation receives a boxed Boolean flag, which may be null, and an int
 * type.
 */
package com.branetra.gbdistribution.listener;

public interface TimeoutListener {

    public void timeoutOperation(Boolean b, int type);
}
