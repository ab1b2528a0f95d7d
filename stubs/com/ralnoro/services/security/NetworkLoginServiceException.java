// Stand-in for the platform's sign-in failure (com.ralnoro.services.security.NetworkLoginServiceException).
package com.ralnoro.services.security;

public class NetworkLoginServiceException extends LoginServiceException {
    public NetworkLoginServiceException(String message) { super(message); }
    public NetworkLoginServiceException(String message, Throwable cause) { super(message, cause); }
}
