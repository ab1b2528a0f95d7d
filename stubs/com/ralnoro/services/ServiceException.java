// Stand-in for the platform's service exception (com.ralnoro.services.ServiceException).
package com.ralnoro.services;

public class ServiceException extends Exception {
    public ServiceException() {}
    public ServiceException(String message) { super(message); }
    public ServiceException(String message, Throwable cause) { super(message, cause); }
    public ServiceException(Throwable cause) { super(cause); }

    // ---- members used by the model-management parts (issue 19)
    public Throwable getRootException() { return getCause(); }
    public ServiceException(Throwable cause, String message) { super(message, cause); }
}
