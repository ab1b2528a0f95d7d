package com.ralnoro.svcs.remoting.httpinvoker.stateful;

/** Stand-in for the platform class ObjectDoesntExistException: only the members the factory-mining code calls. */
public class ObjectDoesntExistException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public ObjectDoesntExistException() {
    }

    public ObjectDoesntExistException(String message) {
        super(message);
    }
}
