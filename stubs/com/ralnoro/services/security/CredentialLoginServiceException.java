// Stand-in for the platform's sign-in failure (com.ralnoro.services.security.CredentialLoginServiceException).
package com.ralnoro.services.security;

public class CredentialLoginServiceException extends LoginServiceException {
    public CredentialLoginServiceException(String message) { super(message); }
    public CredentialLoginServiceException(String message, Throwable cause) { super(message, cause); }
}
