// Stand-in for the platform's sign-in failure (com.ralnoro.services.security.ConnectRefusedLoginServiceException).
package com.ralnoro.services.security;

public class ConnectRefusedLoginServiceException extends LoginServiceException {
    public ConnectRefusedLoginServiceException(String message) { super(message); }
    public ConnectRefusedLoginServiceException(String message, Throwable cause) { super(message, cause); }
}
