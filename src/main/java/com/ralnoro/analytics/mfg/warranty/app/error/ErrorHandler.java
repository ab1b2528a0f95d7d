package com.ralnoro.analytics.mfg.warranty.app.error;

/**
 * Specifies behavior for handling exceptions thrown in the client.
 */
public abstract class ErrorHandler {

    /**
     * ErrorHandlerFactory chooses the implementation by exception type, so implementations may
     * cast e to that type.
     */
    public abstract void handleException(Exception e);

}
