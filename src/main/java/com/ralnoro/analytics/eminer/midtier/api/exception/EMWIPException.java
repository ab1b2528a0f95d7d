/*
 * A checked exception for mid-tier service errors; each constructor hands its message and cause
 * straight to Exception.
 */
package com.ralnoro.analytics.eminer.midtier.api.exception;

/**
 * An error of the mid tier's services.
 */
public class EMWIPException extends Exception {

    private static final long serialVersionUID = 1L;

    public EMWIPException() {
        super();
    }

    public EMWIPException(String message) {
        super(message);
    }

    public EMWIPException(Throwable cause) {
        super(cause);
    }

    public EMWIPException(String message, Throwable cause) {
        super(message, cause);
    }
}
