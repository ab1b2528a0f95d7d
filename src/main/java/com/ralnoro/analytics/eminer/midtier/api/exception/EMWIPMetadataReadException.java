/*
 * A checked subtype of EMWIPException, so a handler for EMWIPException also catches metadata read
 * failures; its constructors only pass their message and cause on.
 */
package com.ralnoro.analytics.eminer.midtier.api.exception;

/**
 * The mid tier could not read metadata (folders, projects, profiles).
 */
public class EMWIPMetadataReadException extends EMWIPException {

    private static final long serialVersionUID = 1L;

    public EMWIPMetadataReadException() {
        super();
    }

    public EMWIPMetadataReadException(String message) {
        super(message);
    }

    public EMWIPMetadataReadException(Throwable cause) {
        super(cause);
    }

    public EMWIPMetadataReadException(String message, Throwable cause) {
        super(message, cause);
    }
}
