// Stand-in for the platform's com.ralnoro.services.user.UserInitializationException (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.services.user;

public class UserInitializationException extends java.lang.RuntimeException
{
    public UserInitializationException() { }
    public UserInitializationException(java.lang.String message) { super(message); }
    public UserInitializationException(java.lang.String message, java.lang.Throwable cause) { super(message, cause); }
    public UserInitializationException(java.lang.Throwable cause) { super(cause); }
    public UserInitializationException(java.lang.Throwable cause, java.lang.String message) { super(message, cause); }

    // ---- members used by the CRM services
    /** The user as far as it was set up; the stand-in sets up none. */
    public com.ralnoro.services.user.UserContextInterface getUser() { return null; }
}
