/*
 * Checked exception raised by OmrConnectionManager when a connection factory error prevents it
 * from getting a server interface. Its constructors mirror the four forms of Exception.
 */
package com.ralnoro.analytics.crm.services.util;

public class OmrConnectionException extends Exception {

    public OmrConnectionException() {
    }

    public OmrConnectionException(String message) {
        super(message);
    }

    public OmrConnectionException(String message, Throwable cause) {
        super(message, cause);
    }

    public OmrConnectionException(Throwable cause) {
        super(cause);
    }

}
