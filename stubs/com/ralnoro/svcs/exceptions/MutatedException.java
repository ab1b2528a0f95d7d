// Stand-in for the platform's com.ralnoro.svcs.exceptions.MutatedException: a remote call's object was changed on the way.
package com.ralnoro.svcs.exceptions;

public class MutatedException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public MutatedException(String message) {
        super(message);
    }
}
