package com.ralnoro.util;

/** Stand-in for the platform's unchecked wrapper of a checked exception (outside code). */
public class UncheckedException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public UncheckedException() {
    }

    public UncheckedException(Exception cause, Object context) {
        super(context == null ? String.valueOf(cause) : String.valueOf(context), cause);
    }
}
