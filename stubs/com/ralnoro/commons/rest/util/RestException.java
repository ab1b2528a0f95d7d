package com.ralnoro.commons.rest.util;

/** Stand-in for the platform's REST exception (outside code): an error that a controller answers with. */
public class RestException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final Error error;

    public RestException() {
        this(new Error());
    }

    public RestException(Error error) {
        super(error == null ? null : error.getMessage());
        this.error = error;
    }

    public Error getError() {
        return error;
    }
}
