// Stand-in for the platform's sign-in failure (com.ralnoro.services.security.BadHostLoginServiceException).
package com.ralnoro.services.security;

public class BadHostLoginServiceException extends LoginServiceException {
    public BadHostLoginServiceException(String message) { super(message); }
    public BadHostLoginServiceException(String message, Throwable cause) { super(message, cause); }
}
