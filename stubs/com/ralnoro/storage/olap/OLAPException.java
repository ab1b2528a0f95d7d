package com.ralnoro.storage.olap;

/** Stand-in for the platform's OLAP storage exception (outside code). */
public class OLAPException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public OLAPException() {
    }

    public OLAPException(String message) {
        super(message);
    }

    public OLAPException(String message, Throwable cause) {
        super(message, cause);
    }
}
