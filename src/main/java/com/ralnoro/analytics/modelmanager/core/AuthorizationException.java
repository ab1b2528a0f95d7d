package com.ralnoro.analytics.modelmanager.core;

import com.ralnoro.services.ServiceException;

import java.util.MissingResourceException;

/**
 * Thrown when an authorization problem has been detected.
 *
 */
public class AuthorizationException extends ServiceException {
    private static final long serialVersionUID = 1L;
    
    private static String DEFAULT_MESSAGE = "";
    static {
    	try {
    		// If the resource key is missing, the message falls back to empty instead of failing
    		// class initialization.
    		DEFAULT_MESSAGE = RB.getStringResource("AuthorizationException.default.message.txt");
    		} catch (MissingResourceException e) {
    			DEFAULT_MESSAGE = "";
    		}
    }

    /**
     * Creates a new instance of the class 'AuthorizationException'.
     */
    public AuthorizationException() {
        // This uses the message resolved once when the class loaded.
        super( DEFAULT_MESSAGE );
    }

    /**
     * Creates a new instance of the class 'com.ralnoro.analytics.modelmanager.core.AuthorizationException'.
     * 
     * @param message the exception message
     */
    public AuthorizationException(String message) {
        super( message );
    }

    /**
     * Creates a new instance of the class 'com.ralnoro.analytics.modelmanager.core.AuthorizationException'.
     * 
     * @param cause initial cause for this exception
     * @param message the exception message
     */
    public AuthorizationException(Throwable cause, String message) {
        // The cause comes first and the message second, unlike many exception constructors.
        super( cause, message );
    }
}
