// Stand-in for the platform's com.ralnoro.svcs.resultsetviewing.client.IllegalArgumentExceptionHolder: a viewer was given a value it does not take.
package com.ralnoro.svcs.resultsetviewing.client;

public class IllegalArgumentExceptionHolder extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public IllegalArgumentExceptionHolder(String message) {
        super(message);
    }
}
