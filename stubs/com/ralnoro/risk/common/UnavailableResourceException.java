package com.ralnoro.risk.common;

/** Stand-in for the platform's exception for a resource that cannot be had (outside code). */
public class UnavailableResourceException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public UnavailableResourceException() {
    }

    public UnavailableResourceException(String message) {
        super(message);
    }
}
