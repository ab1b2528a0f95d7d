package com.ralnoro.analytics.modelmanager;

/**
* A base class for exceptions in the Model Management Internal Infrastructure.
*/
public class ModelServerException extends com.ralnoro.util.ChainedException {

    /**
     * This is a fixed serialization version, kept constant for compatible serialized forms.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Creates an exception with no detail message.
     */
    public ModelServerException() {
        super();
    }

    /**
     * Creates an exception with the specified detail message.
     *
     * @param message detail message
     */
    public ModelServerException(String message) {
        super(message);
    }

    /**
     * Creates an exception with the specified throwable and detail message.
     *
     * @param cause exception that caused this exception
     * @param message detail message
     */
    public ModelServerException(Throwable cause, String message) {
        super(cause, message);
    }

    /**
     * Creates an exception with the specified cause.
     *
     * @param cause exception that caused this exception
     */
    public ModelServerException(Throwable cause) {
        // The cause's message is reused as this exception's message. A null cause therefore throws
        // NullPointerException here.
        super(cause, cause.getMessage());
    }
}
