// Stand-in for the platform's sign-in failure (com.ralnoro.services.security.LoginServiceException).
package com.ralnoro.services.security;

import com.ralnoro.services.ServiceException;

public class LoginServiceException extends ServiceException {
    public LoginServiceException(String message) { super(message); }
    public LoginServiceException(String message, Throwable cause) { super(message, cause); }
}
