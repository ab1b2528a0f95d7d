/* Stand-in for the platform's connection services to its workspace server (not available here; no server is reached). */
package com.ralnoro.services.connection;

/** The server refused the user's sign-in. */
public class LoginException extends ConnectionFactoryException {
    public LoginException(String message) {
        super(message);
    }
}
