// Stand-in for the platform's service exception (com.ralnoro.services.ServiceException): one of the platform's chained
// exceptions, as its callers catch it.
package com.ralnoro.services;

public class ServiceException extends com.ralnoro.util.ChainedException {
    public ServiceException() {}
    public ServiceException(String message) { super(message); }
    public ServiceException(String message, Throwable cause) { super(message, cause); }
    public ServiceException(Throwable cause) { super(cause); }

    // ---- members used by the model-management parts
    public Throwable getRootException() { return getCause(); }
    public ServiceException(Throwable cause, String message) { super(message, cause); }
}
