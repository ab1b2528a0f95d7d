// Stand-in for the platform's service start-up exception (com.ralnoro.services.InitializationException).
package com.ralnoro.services;

public class InitializationException extends ServiceException {
    public InitializationException(String message) { super(message); }
    public InitializationException(String message, Throwable cause) { super(message, cause); }
}
