package com.ralnoro.analytics.eminer.exception;

/**
 * Metadata (libraries, tables, folders) could not be read from the metadata server.
 */
public class MetadataReadException extends PlatformException {

    private static final long serialVersionUID = 1L;

    public MetadataReadException() {
        super();
    }

    public MetadataReadException(String message) {
        super(message);
    }

    public MetadataReadException(Throwable cause) {
        super(cause);
    }

    public MetadataReadException(String message, Throwable cause) {
        super(message, cause);
    }
}
