/* Stand-in for the analytics server's client API (not available here). */
package com.ralnoro.iom.SASIOMDefs;

public class GenericError extends Exception {
    public GenericError(String message) {
        super(message);
    }
}
